/*
 * Sets up the window in onCreate before adding content: no title, full-screen size, no dimming and
 * a transparent background. The visible backdrop is therefore dialog_logout's own container. The
 * listener is read when the button is clicked, so it can be set any time before then.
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

/**
 * Full-screen log-out prompt. The log-out button calls the listener, then closes; cancel and the
 * outer container only close.
 */
public class LogoutDialog extends Dialog {

    private View.OnClickListener onLogoutClicked;

    public LogoutDialog(@NonNull Context context) {
        super(context, R.style.full_screen_dialog);
    }

    public void setOnLogoutClicked(View.OnClickListener onLogoutClicked) {
        this.onLogoutClicked = onLogoutClicked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen's normal limits, under
        // the system bars.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // requestWindowFeature has to be called before setContentView, which is why it comes ahead
        // of the inflate below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_logout, null);
        setContentView(v);

        // The container acts as the backdrop: a tap on it closes the dialog without logging out.
        findViewById(R.id.cancelBtn).setOnClickListener(view -> dismiss());
        findViewById(R.id.container).setOnClickListener(view -> dismiss());

        findViewById(R.id.logoutBtn).setOnClickListener(view -> {
            if (onLogoutClicked != null) {
                onLogoutClicked.onClick(view);
            }
            // dismiss runs after the listener, so the listener acts while the dialog is still
            // showing. With no listener set, the button only closes the dialog.
            dismiss();
        });
    }
}
