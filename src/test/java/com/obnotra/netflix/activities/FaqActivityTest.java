/*
 * Checks that the FAQ screen builds its list from the question and answer string arrays, and that
 * its back button closes the screen.
 */
package com.obnotra.netflix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class FaqActivityTest {

    @Test
    public void showsQuestionsWithAnswersAndGoesBack() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        String[] questions = activity.getResources().getStringArray(R.array.faq_questions);
        String[] answers = activity.getResources().getStringArray(R.array.faq_answers);
        LinearLayout list = activity.findViewById(R.id.faq_list);

        // Each question is followed by its answer, so the list holds two views per question:
        // question i sits at child 2i and its answer at 2i+1. For example, the second pair is at
        // children 2 and 3.
        assertEquals(2 * questions.length, list.getChildCount());
        assertEquals(questions[1], ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(answers[1], ((TextView) list.getChildAt(3)).getText().toString());

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
