/*
 * Builds the FAQ screen in code. For each index it adds a bold question view and then its answer
 * view to the faq_list container, and the back button returns through onBackPressed.
 */
package com.obnotra.netflix.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotra.netflix.R;

/**
 * Questions and answers, from the string arrays faq_questions and faq_answers (same order).
 */
public class FaqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        LinearLayout list = findViewById(R.id.faq_list);
        // The loop runs over questions.length and reads answers with the same index, so
        // faq_answers needs at least as many entries as faq_questions. Any extra answers are not
        // shown.
        for (int i = 0; i < questions.length; i++) {
            TextView question = new TextView(this);
            question.setText(questions[i]);
            question.setTypeface(Typeface.DEFAULT_BOLD);
            // The padding is in raw pixels. 24 above separates each pair from the one before it,
            // and 8 below keeps the question close to its answer.
            question.setPadding(0, 24, 0, 8);
            list.addView(question);
            TextView answer = new TextView(this);
            answer.setText(answers[i]);
            list.addView(answer);
        }
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());
    }
}
