// Stand-in for the ad service: the frame a native ad is shown in; it keeps the ad and its parts.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private UnifiedNativeAd nativeAd;
    private View bodyView, callToActionView, headlineView, imageView;
    private AdChoicesView adChoicesView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad is only stored here, whereas the service's view also uses it to record impressions
     * and clicks.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setAdChoicesView(AdChoicesView view) {
        adChoicesView = view;
    }
}
