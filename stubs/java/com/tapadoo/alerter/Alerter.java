// Stand-in for the Alerter library: a title and text on a colour at the top of the activity's
// window, hidden again after a few seconds.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class Alerter {

    /** How long an alert stays on screen, in milliseconds. */
    private static final long DURATION = 3000;

    private final Activity activity;
    private final LinearLayout alertView;
    private final TextView titleView;
    private final TextView textView;

    private Alerter(Activity activity) {
        this.activity = activity;
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        alertView = new LinearLayout(activity);
        alertView.setOrientation(LinearLayout.VERTICAL);
        alertView.setPadding(pad, pad * 2, pad, pad);
        alertView.setClickable(true);
        alertView.setOnClickListener(v -> hide());
        titleView = new TextView(activity);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        textView = new TextView(activity);
        textView.setTextColor(0xFFFFFFFF);
        titleView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        alertView.addView(titleView);
        alertView.addView(textView);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public Alerter setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        alertView.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    /** Puts the alert over the top of the window, in place of an earlier one, and hides it later. */
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View earlier = decor.findViewWithTag(Alerter.class);
        if (earlier != null) {
            decor.removeView(earlier);
        }
        alertView.setTag(Alerter.class);
        // The alert is added at once with no animation, whereas the library slides its alert in
        // from the top and out again.
        decor.addView(alertView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        new Handler(Looper.getMainLooper()).postDelayed(this::hide, DURATION);
    }

    private void hide() {
        ViewGroup parent = (ViewGroup) alertView.getParent();
        if (parent != null) {
            parent.removeView(alertView);
        }
    }
}
