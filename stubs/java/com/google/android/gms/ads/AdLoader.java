// Stand-in for the ad service: a native ad load answers later on the main thread with a plain
// placeholder ad naming the unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final String unitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(String unitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    /**
     * The ad is handed over on the main thread once the caller's current work is done.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(unitId));
            }
        });
    }

    public static class Builder {

        private final String unitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(unitId, listener);
        }
    }
}
