/*
 * Tests the premium screen's plan slots, payment buttons and purchase flow against the local
 * backend and the plan table kept in ObjectBox. trust() gets a device token and, given an email,
 * logs in. open() builds the screen and waits until the backend's plans are shown. Monthly prices
 * are derived from each plan's price and period. Paying while logged out leads to log-in, and
 * Google Pay succeeds only once a test purchase is set on the billing client.
 */
package com.obnotra.netflix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.Entities.PlansTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.TestBackend;
import com.obnotra.netflix.api.ApiLoginRegister;
import com.obnotra.netflix.api.ApiTrust;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.backend.Backend;
import com.obnotra.netflix.utils.SessionManager;
import com.tapadoo.alerter.Alerter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PremiumActivityTest {

    private final SessionManager session = AppController.getInstance().getSessionManager();
    private Backend backend;

    @Before
    public void startBackend() {
        backend = TestBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Gets a device token and, with an email, logs in, as the main and log-in screens do. */
    private void trust(String email) {
        new ApiTrust(null).call();
        TestBackend.waitFor(() -> !session.getToken().isEmpty());
        if (email != null) {
            new ApiLoginRegister(null).call(email, "pw");
            TestBackend.waitFor(session::isLoggedIn);
        }
    }

    /** Starts the screen and waits until the backend's three plans fill it. */
    private PremiumActivity open() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // The third slot's month field reads "12" once the backend's plans are shown, so the tests
        // never read the slots half-filled.
        TestBackend.waitFor(() -> text(activity, R.id.p3_month).equals("12"));
        return activity;
    }

    private static String text(PremiumActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alert(PremiumActivity activity) {
        // The alert view is found by its tag. When no alert is shown this returns an empty string,
        // so the waits below keep polling instead of failing.
        View alert = activity.getWindow().getDecorView().findViewWithTag(Alerter.class);
        return alert == null ? "" : ((TextView) ((ViewGroup) alert).getChildAt(0)).getText().toString();
    }

    @Test
    public void backendPlansFillTheSlotsAndATapMovesTheHighlight() {
        trust(null);
        PremiumActivity activity = open();
        assertEquals("10.00$", text(activity, R.id.p1_monthly_price));
        assertEquals("5.00$", text(activity, R.id.p2_monthly_price));
        assertEquals("$48", text(activity, R.id.p3_total_price));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_via_bitcoin).getVisibility());
        // Before any tap, the first slot is the highlighted one and has a background.
        assertNotNull(activity.findViewById(R.id.p1_container).getBackground());

        // Tapping the third slot moves the highlight: the first slot loses its background and
        // total price, and the third slot shows both.
        activity.findViewById(R.id.p3_container).performClick();
        assertNull(activity.findViewById(R.id.p1_container).getBackground());
        assertNotNull(activity.findViewById(R.id.p3_container).getBackground());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.p3_total_price).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.p1_total_price).getVisibility());
    }

    @Test
    public void monthlyPriceAndBitcoinButtonFollowTheStoredPlans() {
        // Each row holds a plan id, a price and a period. "$7" over 2 months gives 3.50$ and "$12"
        // over 3 gives 4.00$. The period "x" is not a number, so the second slot's monthly price
        // stays empty. No plan has bitcoin enabled, so the bitcoin button is hidden.
        String[][] rows = {{"a", "$7", "2"}, {"b", "$9", "x"}, {"c", "$12", "3"}};
        for (String[] row : rows) {
            PlansTable plan = new PlansTable();
            plan.Plain_iD = row[0];
            plan.Price = row[1];
            plan.Period = row[2];
            plan.Is_btc_available = "0";
            ObjectBox.get().boxFor(PlansTable.class).put(plan);
        }
        // no device token: the refresh is refused, the stored plans stay
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals("3.50$", text(activity, R.id.p1_monthly_price));
        assertEquals("", text(activity, R.id.p2_monthly_price));
        assertEquals("4.00$", text(activity, R.id.p3_monthly_price));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_via_bitcoin).getVisibility());
    }

    @Test
    public void restoreAndPayingWhileLoggedOutOpenLogIn() {
        trust(null);
        PremiumActivity activity = open();
        // Each of the three buttons, tapped while logged out, starts the log-in screen.
        for (int id : new int[]{R.id.restore_purchase, R.id.pay_via_google, R.id.pay_via_bitcoin}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void googlePayIsUnpaidUntilATestSetsAPurchaseThenAddsDays() {
        trust("ann@example.com");
        PremiumActivity activity = open();
        // No purchase is set for the test yet, so the billing flow ends in the error alert and no
        // days are added.
        activity.findViewById(R.id.pay_via_google).performClick();
        TestBackend.waitFor(() -> alert(activity).startsWith("There was an Error!"));
        assertEquals(0, session.getRemainingDays());

        // With a purchase token set, the next tap completes the purchase. The remaining days rise
        // and the success alert replaces the earlier one.
        BillingClient.setNextPurchaseForTest("token-1");
        activity.findViewById(R.id.pay_via_google).performClick();
        TestBackend.waitFor(() -> session.getRemainingDays() > 0);
        assertEquals("Your purchase was successful!", alert(activity));
    }

    @Test
    public void bitcoinPayOpensTheOrderUrl() {
        trust("bob@example.com");
        PremiumActivity activity = open();
        // The second plan is chosen before the bitcoin button is tapped.
        activity.findViewById(R.id.p2_container).performClick();
        activity.findViewById(R.id.pay_via_bitcoin).performClick();
        Intent[] opened = new Intent[1];
        // The view intent is started only after the backend answers, and getNextStartedActivity
        // takes it off the queue, so the one-slot array keeps it outside the lambda.
        TestBackend.waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The order URL opened is on the backend's own address, with the path "/pay/1".
        assertEquals(backend.url() + "/pay/1", opened[0].getDataString());
    }
}
