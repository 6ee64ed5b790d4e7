package com.obnotra.netflix.activities;

import android.app.Activity;

/**
 * The screens' base. {@code active} is true only while the screen is in front, so callbacks that
 * arrive later leave its views alone.
 */
public class BaseActivity extends Activity {

    public boolean active = false;

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }
}
