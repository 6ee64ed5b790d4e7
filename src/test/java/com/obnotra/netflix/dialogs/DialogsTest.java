/*
 * Exercises the exit, rate-us and logout dialogs on a bare Robolectric activity. The ids of
 * clicked views that reach a dialog's listener are collected in the shared clicked list, in click
 * order. Tests check which buttons close a dialog and which of them also fire its listener. They
 * also check that the exit dialog puts a native ad view in its placeholder only while the session
 * has no remaining days.
 */
package com.obnotra.netflix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.Entities.AdsTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DialogsTest {

    /**
     * A fresh host activity and an empty click record come with each test instance, so the tests
     * don't see each other's clicks.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicked = new ArrayList<>();

    /** Opens an exit dialog, clicks the view with the given id and tells whether it closed. */
    private boolean exitClosesOn(int id) {
        // A new dialog per call keeps each check separate; the listener records the clicked view's
        // id.
        ExitDialog dialog = new ExitDialog(activity);
        dialog.setOnExitClicked(v -> clicked.add(v.getId()));
        dialog.show();
        dialog.findViewById(id).performClick();
        return !dialog.isShowing();
    }

    @Test
    public void exitRunsItsListenerWhileCancelAndBackdropOnlyClose() {
        assertTrue(exitClosesOn(R.id.cancelBtn));
        assertTrue(exitClosesOn(R.id.container));
        // Cancel and the container close the dialog without reaching the listener; only exitBtn
        // adds its id.
        assertTrue(clicked.isEmpty());
        assertTrue(exitClosesOn(R.id.exitBtn));
        assertEquals(List.of(R.id.exitBtn), clicked);
    }

    @Test
    public void exitShowsTheNativeAdOnlyToFreeUsers() {
        AdsTable unit = new AdsTable();
        unit.format = "Native Advanced";
        unit.unitID = "unit-1";
        // The stored unit with format "Native Advanced" is what the exit dialog is expected to
        // load. Idling the main looper lets that load finish before the placeholder is read.
        ObjectBox.get().boxFor(AdsTable.class).put(unit);

        ExitDialog free = new ExitDialog(activity);
        free.show();
        ShadowLooper.idleMainLooper();
        ViewGroup placeholder = free.findViewById(R.id.fl_adplaceholder);
        assertTrue(placeholder.getChildAt(0) instanceof UnifiedNativeAdView);

        // With 5 remaining days in the session, the same dialog leaves the placeholder empty.
        AppController.getInstance().getSessionManager().setRemainingDays("5");
        ExitDialog premium = new ExitDialog(activity);
        premium.show();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) premium.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void rateAndStarsCallTheListenerLaterDoesNotAndLogoutRunsItsListener() {
        // All three buttons close the rate-us dialog, but the final assert shows that later_btn
        // did not reach the listener while rate_us_btn and startsLayout did.
        for (int id : new int[]{R.id.later_btn, R.id.rate_us_btn, R.id.startsLayout}) {
            RateUsDialog dialog = new RateUsDialog(activity);
            dialog.setOnRateUsClickedListener(v -> clicked.add(v.getId()));
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        LogoutDialog logout = new LogoutDialog(activity);
        logout.setOnLogoutClicked(v -> clicked.add(v.getId()));
        logout.show();
        logout.findViewById(R.id.logoutBtn).performClick();
        assertFalse(logout.isShowing());
        assertEquals(List.of(R.id.rate_us_btn, R.id.startsLayout, R.id.logoutBtn), clicked);
    }
}
