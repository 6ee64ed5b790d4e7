/*
 * Shows a full-screen, see-through exit prompt whose layout may also hold a native ad. onCreate
 * sets up the window, inflates the layout and wires the buttons, then calls initBanner. Cancel and
 * taps on the container only dismiss, while the exit button first runs the caller's listener and
 * then dismisses. An ad is requested only when the session reports no remaining days and the
 * ObjectBox store holds an ad unit of format "Native Advanced". The loaded ad is kept in a field
 * so that it can be destroyed when the dialog leaves the window.
 */
package com.obnotra.netflix.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.obnotra.netflix.Entities.AdsTable;
import com.obnotra.netflix.Entities.AdsTable_;
import com.obnotra.netflix.R;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;

public class ExitDialog extends Dialog {

    /**
     * Optional, and read only when the exit button is clicked, so it can be set after the dialog
     * is shown; null just skips the call.
     */
    private View.OnClickListener onExitClicked;

    /**
     * Cleared by dismiss and by detach; nothing in this class sets it to true.
     */
    public boolean active = false;

    /**
     * Holds the last loaded ad so onDetachedFromWindow can destroy it; stays null if no ad
     * arrived.
     */
    private UnifiedNativeAd nativeAd;

    public ExitDialog(@NonNull Context context) {
        super(context, R.style.full_screen_dialog);
    }

    public void setOnExitClicked(View.OnClickListener onExitClicked) {
        this.onExitClicked = onExitClicked;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Filling the screen with a transparent, undimmed window leaves all visible backdrop
        // drawing to the inflated layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null);
        setContentView(view);

        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The root container also dismisses, so a tap anywhere outside the inner controls closes
        // the prompt.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.exitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's action runs before dismiss, while the dialog is still showing.
                if (onExitClicked != null) {
                    onExitClicked.onClick(v);
                }
                dismiss();
            }
        });
        initBanner();

    }

    @Override
    public void dismiss() {
        active = false;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        active = false;
        // Frees the native ad's resources; an ad whose load finishes after this point is not
        // destroyed here.
        if (nativeAd != null)
            nativeAd.destroy();
        super.onDetachedFromWindow();
    }

    private void initBanner() {
        // For example, 3 remaining days returns here with no request; 0 or a negative count goes
        // on to load an ad.
        if (AppController.getInstance().getSessionManager().getRemainingDays() > 0)
            return;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only the first matching row is used; with no such row no ad is requested at all.
        AdsTable adsTable = ObjectBox.get().boxFor(AdsTable.class).query().equal(AdsTable_.format, "Native Advanced").build().findFirst();
        if (adsTable == null) return;
        AdLoader adLoader = new AdLoader.Builder(getContext(), adsTable.unitID)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // Runs when the load succeeds and fills the placeholder inside this dialog's
                    // layout.
                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                    @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_native_exit, null);
                    ImageView logoImage = adView.findViewById(R.id.ad_app_icon);
                    AdChoicesView choicesView = adView.findViewById(R.id.adchoice_image);
                    ImageView ctaView = adView.findViewById(R.id.callToAction);
                    TextView adHeadline = adView.findViewById(R.id.ad_headline);
                    TextView adText = adView.findViewById(R.id.ad_body);
                    // The ad's first image is used as the icon; with no images the icon view keeps
                    // its layout default.
                    if (unifiedNativeAd.getImages().size() > 0) {
                        logoImage.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }
                    adHeadline.setText(unifiedNativeAd.getHeadline());
                    adText.setText(unifiedNativeAd.getBody());
                    adView.setBodyView(adText);
                    adView.setCallToActionView(ctaView);
                    adView.setHeadlineView(adHeadline);
                    adView.setImageView(logoImage);
                    adView.setAdChoicesView(choicesView);
                    // Set after the asset views, so the ad registers them all.
                    adView.setNativeAd(unifiedNativeAd);
                    nativeAd = unifiedNativeAd;
                    // Clearing first makes a later ad replace the earlier one instead of stacking
                    // under it.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }).build();

        adLoader.loadAd(adRequest);
    }
}
