// Stand-in for the ad service: the callbacks of an interstitial load.
package com.google.android.gms.ads;

/**
 * Told when an ad load answers. Both callbacks do nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
