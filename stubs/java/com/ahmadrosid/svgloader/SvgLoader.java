package com.ahmadrosid.svgloader;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;

/**
 * Stand-in for the svgloader library: loads an SVG from the app's assets (a
 * file:///android_asset/... URI) into an ImageView; AndroidSVG parses and renders it.
 */
public class SvgLoader {

    private static final String ASSET_PATH = "/android_asset/";
    private Activity activity;

    public static SvgLoader pluck() {
        return new SvgLoader();
    }

    public SvgLoader with(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * A URI outside the assets or a file that is missing or not SVG leaves the view as it was.
     */
    public void load(Uri uri, ImageView imageView) {
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) || path == null || !path.startsWith(ASSET_PATH)) {
            Log.e("SvgLoader", "not an asset: " + uri);
            return;
        }
        try {
            SVG svg = SVG.getFromAsset(activity.getAssets(), path.substring(ASSET_PATH.length()));
            // A Picture is drawn by the software renderer only
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setImageDrawable(new PictureDrawable(svg.renderToPicture()));
        } catch (IOException | SVGParseException e) {
            Log.e("SvgLoader", "cannot load " + uri, e);
        }
    }
}
