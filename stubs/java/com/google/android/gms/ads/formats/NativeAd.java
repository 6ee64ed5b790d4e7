// Stand-in for the ad service: the image of a native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public static class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
