/*
 * Cards change only through the Prev and Next buttons, because no pager is used, whereas the
 * library's screen also lets the user swipe from card to card.
 */
package com.codemybrainsout.onboarder;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the onboarder library's screen: shows the cards one at a time (icon, title and
 * description on the card's colour) over the background, with Prev / Next controls and, on the
 * last card, the finish button, which calls {@link #onFinishButtonPressed()}. Its views are built
 * in code.
 */
public abstract class AhoyOnboarderActivity extends Activity {

    private final List<AhoyOnboarderCard> pages = new ArrayList<>();
    private int current;
    private boolean navigationControls = true;
    private LinearLayout root;
    private LinearLayout card;
    private ImageView icon;
    private TextView title, description;
    private Button prev, next, finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(this);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        card.addView(icon);
        title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        card.addView(title);
        description = new TextView(this);
        description.setGravity(Gravity.CENTER);
        card.addView(description);
        root.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout controls = new LinearLayout(this);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        prev = new Button(this);
        prev.setText("Prev");
        prev.setOnClickListener(v -> showPage(current - 1));
        next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(v -> showPage(current + 1));
        finish = new Button(this);
        finish.setText("Finish");
        finish.setOnClickListener(v -> onFinishButtonPressed());
        controls.addView(prev);
        controls.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1));
        controls.addView(next);
        controls.addView(finish);
        root.addView(controls);
        setContentView(root);
    }

    public abstract void onFinishButtonPressed();

    public void setOnboardPages(List<AhoyOnboarderCard> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        showPage(0);
    }

    public void setFinishButtonTitle(CharSequence title) {
        finish.setText(title);
    }

    public void setFinishButtonDrawableStyle(Drawable drawable) {
        finish.setBackground(drawable);
    }

    public void showNavigationControls(boolean show) {
        navigationControls = show;
        showPage(current);
    }

    public void setGradientBackground(int drawableId) {
        root.setBackgroundResource(drawableId);
    }

    public void setFont(Typeface typeface) {
        title.setTypeface(typeface);
        description.setTypeface(typeface);
        finish.setTypeface(typeface);
    }

    private void showPage(int index) {
        if (index < 0 || index >= pages.size())
            return;
        current = index;
        AhoyOnboarderCard page = pages.get(index);
        boolean last = index == pages.size() - 1;
        prev.setVisibility(navigationControls && index > 0 ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(navigationControls && !last ? View.VISIBLE : View.GONE);
        finish.setVisibility(last ? View.VISIBLE : View.GONE);

        card.setBackgroundColor(page.backgroundColor != 0 ? getResources().getColor(page.backgroundColor, null) : 0);
        icon.setImageResource(page.iconId);
        LinearLayout.LayoutParams params = page.hasIconLayoutParams
                ? new LinearLayout.LayoutParams(page.iconWidth, page.iconHeight)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(page.marginLeft, page.marginTop, page.marginRight, page.marginBottom);
        icon.setLayoutParams(params);
        title.setText(page.title);
        description.setText(page.description);
        if (page.titleColor != 0)
            title.setTextColor(getResources().getColor(page.titleColor, null));
        if (page.descriptionColor != 0)
            description.setTextColor(getResources().getColor(page.descriptionColor, null));
        if (page.titleTextSize > 0)
            title.setTextSize(page.titleTextSize);
        if (page.descriptionTextSize > 0)
            description.setTextSize(page.descriptionTextSize);
    }
}
