/*
 * Shows a full-screen, see-through prompt asking the user to rate the app, set up the same way as
 * the exit dialog. The "later" button and taps on the container only dismiss. The rate button and
 * the stars layout both run the caller's listener with the clicked view and then dismiss. The
 * active flag is cleared on dismiss and on detach.
 */
package com.obnotra.netflix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.obnotra.netflix.R;

public class RateUsDialog extends Dialog {

    private View.OnClickListener onRateUsClickedListener;

    /**
     * Cleared by dismiss and by detach; nothing in this class sets it to true.
     */
    public boolean active = false;

    public RateUsDialog(@NonNull Context context) {
        super(context, R.style.full_screen_dialog);
    }


    public View.OnClickListener getOnRateUsClickedListener() {
        return onRateUsClickedListener;
    }

    public void setOnRateUsClickedListener(View.OnClickListener onRateUsClickedListener) {
        this.onRateUsClickedListener = onRateUsClickedListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Must come before setContentView, as Android rejects feature requests after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rate_us, null);
        setContentView(v);

        findViewById(R.id.later_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping the backdrop container closes the prompt, as "later" does.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.rate_us_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null is allowed; the dialog still dismisses without any rating action.
                if (onRateUsClickedListener != null) {
                    onRateUsClickedListener.onClick(v);
                }
                dismiss();
            }
        });

        // Acts like the rate button, but the listener receives the stars layout as its view.
        findViewById(R.id.startsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRateUsClickedListener != null) {
                    onRateUsClickedListener.onClick(v);
                }
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        active = false;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        active = false;
        super.onDetachedFromWindow();
    }
}
