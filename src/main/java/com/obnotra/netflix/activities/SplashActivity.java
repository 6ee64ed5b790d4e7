package com.obnotra.netflix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obnotra.netflix.app.AppController;

/**
 * The launcher: onboarding on the first run, the main screen after it.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean firstTime = AppController.getInstance().getSessionManager().isFirstTime();
        startActivity(new Intent(this, firstTime ? OnboardingActivity.class : MainActivity.class));
        finish();
    }
}
