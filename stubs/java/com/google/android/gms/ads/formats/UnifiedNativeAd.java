// Stand-in for the ad service: a plain placeholder native ad that names its unit and carries one
// plain colour image.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {

    private final String unitId;
    private final List<NativeAd.Image> images;

    public UnifiedNativeAd(String unitId) {
        this.unitId = unitId;
        this.images = Collections.singletonList(new NativeAd.Image(new ColorDrawable(Color.rgb(0xF5, 0xA6, 0x23))));
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "Placeholder for ad unit " + unitId;
    }

    /** Nothing outside this object is held for the placeholder, so there is nothing to release. */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
