/*
 * Exercises the main screen against the local backend. It covers the start-up sync that lists
 * nodes and stores the free node's VPN profile, premium gating of nodes and ads, the connect
 * button driven through the real VPN service, the drawer entries, and the order in which back
 * closes things. Each test starts a fresh backend, and @After tears down any screen built through
 * the controller before stopping it. open() waits for the sync to store a selected node. logIn()
 * can first get a token, log in and buy a plan, so the screen opens as a premium user.
 */
package com.obnotra.netflix.activities;

import static com.obnotra.netflix.TestBackend.waitFor;
import static com.obnotra.netflix.activities.Views.settle;
import static com.obnotra.netflix.activities.Views.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.R;
import com.obnotra.netflix.TestBackend;
import com.obnotra.netflix.api.ApiLoginRegister;
import com.obnotra.netflix.api.ApiTrust;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.backend.Backend;
import com.obnotra.netflix.dialogs.ExitDialog;
import com.obnotra.netflix.dialogs.LogoutDialog;
import com.obnotra.netflix.dialogs.RateUsDialog;
import com.obnotra.netflix.utils.SessionManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = AppController.getInstance().getSessionManager();
    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startBackend() {
        backend = TestBackend.start();
    }

    @After
    public void stopBackend() {
        // The controller is null when a test never called open(), for example when the screen is
        // built directly with the backend stopped.
        if (controller != null)
            controller.pause().stop().destroy();
        backend.stop();
    }

    /** Starts the main screen and waits until the start-up sync has stored a node's profile. */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The selected node id stays empty until the sync stores a node, so it serves as the
        // signal that start-up has finished.
        waitFor(() -> !session.getSelectedNodeId().isEmpty());
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Idling first runs any pending layout; a row that has not been laid out has no holder,
        // and the lookup would return null.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The connect button's ring that shows {@code drawable}. */
    private static View ring(View connect, int drawable) {
        // The search looks for the child image whose drawable was created from the given resource.
        // It throws rather than returning null, so a missing ring fails the test where it is
        // looked up.
        for (int i = 0; i < ((ViewGroup) connect).getChildCount(); i++) {
            View child = ((ViewGroup) connect).getChildAt(i);
            if (child instanceof ImageView
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawable)
                return child;
        }
        throw new AssertionError("no ring");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start;
        // if nothing was started it returns null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in through the backend, and with buy buys a plan through the premium screen. */
    private void logIn(boolean buy) {
        // Logging in needs the device token, so the token is obtained and awaited first.
        new ApiTrust(null).call();
        waitFor(() -> !session.getToken().isEmpty());
        new ApiLoginRegister(null).call("ann@example.com", "pw");
        waitFor(session::isLoggedIn);
        if (buy) {
            PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
            // A third-slot month value of "12" means the backend's plans are shown, so a plan is
            // chosen before paying.
            waitFor(() -> ((TextView) premium.findViewById(R.id.p3_month)).getText().toString().equals("12"));
            // Without a purchase set for the test, the billing flow ends in an error, as
            // PremiumActivityTest shows. Success is detected by the remaining days rising above
            // zero.
            BillingClient.setNextPurchaseForTest("token-1");
            premium.findViewById(R.id.pay_via_google).performClick();
            waitFor(() -> session.getRemainingDays() > 0);
        }
    }

    @Test
    public void startUpListsTheBackendsNodesAndKeepsTheFreeNodesProfile() {
        open();
        // The backend's node 1 (United States, free) is selected at start-up, and its profile is
        // saved under the uuid the session keeps.
        assertEquals("1", session.getSelectedNodeId());
        assertFalse(session.getFcmId().isEmpty());
        assertNotNull(ProfileManager.get(activity, session.getVpnProfileUuid()));
        assertEquals("United States", text(R.id.current_location_title));
        assertNotNull(((ImageView) activity.findViewById(R.id.current_location_flag)).getDrawable());

        // Row 0 is the free node and row 1 is the premium node; the premium row must not carry the
        // "Free" label.
        ViewGroup free = (ViewGroup) row(0).itemView, premium = (ViewGroup) row(1).itemView;
        assertNotNull(shown(free, "United States"));
        assertNotNull(shown(free, "Free"));
        assertNotNull(shown(premium, "Germany"));
        assertNotNull(shown(premium, "Premium"));
        assertNull(shown(premium, "Free"));

        ViewGroup ad = activity.findViewById(R.id.fl_adplaceholder);
        // A free user gets one ad view in the placeholder, which arrives asynchronously, along
        // with the Go Premium entries.
        waitFor(() -> ad.getChildCount() == 1);
        assertEquals("Go Premium", text(R.id.nav_go_premium_textview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_layout).getVisibility());
    }

    @Test
    public void aPremiumNodeOpensThePremiumScreenForAFreeUser() {
        open();
        // A free user's tap on the premium row starts the premium screen and leaves the current
        // location unchanged.
        row(1).itemView.performClick();
        assertEquals(PremiumActivity.class.getName(), nextStarted());
        assertEquals("United States", text(R.id.current_location_title));
    }

    @Test
    public void aPurchasedUserIsPremiumWithoutAdsAndSelectsPremiumNodes() {
        // The purchase is made before the screen opens, so it starts with the premium state.
        logIn(true);
        open();
        assertEquals("You are Premium", text(R.id.nav_go_premium_textview));
        assertEquals(View.GONE, activity.findViewById(R.id.premium_layout).getVisibility());

        row(1).itemView.performClick();
        assertEquals("Germany", text(R.id.current_location_title));
        // The title changes at the tap, but the stored node id changes only after background work,
        // so it is awaited.
        waitFor(() -> session.getSelectedNodeId().equals("2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void connectViewConnectsThroughTheVpnAndDisconnectsOnASecondTapOrIntent() throws Exception {
        // frames only as the clock moves on, so that the button's endless animations let idling end
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        // the VPN service, bound by the screen as the system would
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class).create().get();
        // The screen binds the service itself; handing Robolectric this binder lets that bind
        // reach the real service instance.
        IBinder binder = service.onBind(new Intent(OpenVPNService.START_SERVICE));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), binder);
        open();

        // the user declines the VPN consent: the button goes back to idle
        View button = activity.findViewById(R.id.connectView);
        // The tap asks for VPN consent through an activity started for a result. Answering
        // RESULT_CANCELED and then letting 1.1 s of clock pass shows that no connecting step is
        // left running.
        button.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotNull(shown(button, "Tap to"));
        assertNull(shown(button, "ING"));

        // There are four rounds, each ending in a different way of disconnecting: a second tap, a
        // DISCONNECT_VPN intent sent to the running screen, a new screen launched with that
        // intent, and the tunnel stopping while a new screen sits between create and resume.
        for (int round = 0; round < 4; round++) {
            // The view is looked up again each round because rounds 2 and 3 replace the screen.
            View connect = activity.findViewById(R.id.connectView);
            connect.performClick();
            // the user grants the VPN consent
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            // Robolectric only records started services, so the latest start intent is delivered
            // to the service by hand to bring the tunnel up.
            List<Intent> started = shadowOf(app).getAllStartedServices();
            service.onStartCommand(started.get(started.size() - 1), 0, 1);
            waitFor(() -> shown(connect, "CONNECTED") != null);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.connectedLayout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.best_location_layout).getVisibility());
            // the connecting steps queued at the tap do not run after CONNECTED
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertNull(shown(connect, "ING"));
            assertEquals(View.INVISIBLE, ring(connect, R.drawable.neon_yellow).getVisibility());
            assertEquals(View.INVISIBLE, ring(connect, R.drawable.neon_blue).getVisibility());

            if (round == 0) {
                // the tunnel's byte counts: half of each change is shown
                VpnStatus.updateByteCount(1000, 1000);
                VpnStatus.updateByteCount(1000 + 4096, 1000 + 2048);
                ShadowLooper.idleMainLooper();
                assertEquals("2.0 KB", text(R.id.downloadText));
                assertEquals("1.0 KB", text(R.id.uploadText));
                connect.performClick();
            } else if (round == 1) {
                // newIntent delivers the disconnect action to the screen that is already running.
                controller.newIntent(new Intent("de.blinkt.openvpn.DISCONNECT_VPN"));
            } else if (round == 2) {
                // a new screen first created by the disconnect action, before it is bound
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class,
                        new Intent("de.blinkt.openvpn.DISCONNECT_VPN")).setup();
                activity = controller.get();
            } else {
                // the tunnel drops after a new screen is created and before it resumes
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class).create();
                // The VPN is stopped through the binder's interface while the new screen is
                // created but not yet started.
                IOpenVPNServiceInternal.Stub.asInterface(binder).stopVPN(false);
                activity = controller.start().resume().visible().get();
            }
            View now = activity.findViewById(R.id.connectView);
            // Every path must bring the button back to its idle text, leave the VPN inactive and
            // hide the connected layout.
            waitFor(() -> shown(now, "Tap to") != null);
            assertNotNull(shown(now, "CONNECT"));
            assertFalse(VpnStatus.isVPNActive());
            assertEquals(View.GONE, activity.findViewById(R.id.connectedLayout).getVisibility());
        }
    }

    @Test
    public void withNoServerTheTapSaysNoServerSelected() {
        // With the backend stopped before the screen opens, the IP lookup fails and shows a toast.
        // No node gets stored, so the tap reports that no server is selected.
        backend.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "Failed to get ip address".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.connectView).performClick();
        assertEquals("No Server Selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndDialogs() {
        // The user logs in without buying, so the logout entry is shown in the drawer.
        logIn(false);
        open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Each entry pairs with the screen at the same index: go_faster and premium_layout both
        // lead to the premium screen.
        int[] ids = {R.id.nav_customer_support, R.id.nav_faq, R.id.nav_apps, R.id.go_faster, R.id.premium_layout};
        Class<?>[] screens = {SupportActivity.class, FaqActivity.class, AppFilterActivity.class,
                PremiumActivity.class, PremiumActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
        activity.findViewById(R.id.nav_go_premium).performClick();
        // This entry starts the premium screen only after some clock time, so 200 ms is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(PremiumActivity.class.getName(), nextStarted());

        activity.findViewById(R.id.nav_tell_friends).performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.nav_rateus).performClick();
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_us_btn).performClick();
        assertEquals("market://details?id=com.obnotra.netflix",
                shadowOf(activity).getNextStartedActivity().getDataString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_logout).getVisibility());
        // Confirming in the logout dialog clears the session's log-in and hides the logout entry.
        activity.findViewById(R.id.nav_logout).performClick();
        ((LogoutDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.logoutBtn).performClick();
        assertFalse(session.isLoggedIn());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_logout).getVisibility());
    }

    @Test
    public void backClosesThePanelThenTheDrawerThenAsksToExit() {
        // Each back press undoes one layer in turn: the expanded panel, then the open drawer, then
        // the exit dialog. Only the dialog's exit button finishes the screen.
        open();
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.best_location_layout).performClick();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        activity.findViewById(R.id.menu).performClick();
        settle(drawer);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        exit.findViewById(R.id.exitBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
