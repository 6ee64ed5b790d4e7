/*
 * Follows a first launch from the launcher activity through the onboarding pages to the main
 * screen, then checks that a later launch goes straight to the main screen. launch() resolves the
 * manifest's launcher, builds the splash screen and returns the intent it started. Finishing
 * onboarding clears the session's first-time flag, and the second launch then opens the main
 * screen instead.
 */
package com.obnotra.netflix.activities;

import static com.obnotra.netflix.activities.Views.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.app.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class OnboardingTest {

    @Test
    public void firstLaunchOnboardsThenLaterLaunchesOpenTheMainScreen() {
        Intent started = launch();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, started).setup().get();
        View root = onboarding.getWindow().getDecorView();
        // There are three pages. Next moves to the following page, and only the last page shows
        // Finish in place of Next.
        assertNotNull(shown(root, "Maximum Speed"));
        assertNull(shown(root, "Finish"));
        shown(root, "Next").performClick();
        assertNotNull(shown(root, "Quickly access blocked and censored websites and apps"));
        shown(root, "Next").performClick();
        assertNotNull(shown(root, "Secure your digital life"));
        assertNull(shown(root, "Next"));
        shown(root, "Finish").performClick();

        // Finishing clears the first-time flag, starts the main screen and closes onboarding.
        assertFalse(AppController.getInstance().getSessionManager().isFirstTime());
        assertEquals(MainActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());

        // With the flag cleared, the splash now opens the main screen directly.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** Starts the manifest's launcher activity and returns the screen it opens. */
    private static Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.obnotra.netflix");
        // The launcher is resolved from the manifest's MAIN/LAUNCHER filter, so the assertion
        // below fails if the splash screen is no longer the entry point.
        String launcher = AppController.getInstance().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), launcher);
        // The splash screen finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
