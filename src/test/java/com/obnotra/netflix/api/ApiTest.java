/*
 * Drives each API class against the local backend and checks what its delegate hears and what
 * lands in the session and ObjectBox. Every test starts with the trust step in @Before and ends by
 * stopping the backend. The trust step also checks that the IP lookup is answered locally with
 * 127.0.0.1. The call helper turns a callback-style API into a returned string by recording the
 * outcome and polling until it is set. APIs with their own delegate types (connection, order,
 * purchase) write into small arrays that the test polls.
 */
package com.obnotra.netflix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.Entities.AdsTable;
import com.obnotra.netflix.Entities.ConnectionTO;
import com.obnotra.netflix.Entities.NodesTable;
import com.obnotra.netflix.Entities.PlansTable;
import com.obnotra.netflix.TestBackend;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.backend.Backend;
import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.obnotra.netflix.utils.SessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.function.Consumer;

@RunWith(AppTestRunner.class)
public class ApiTest {

    /**
     * Read once per test instance from the app singleton; tests inspect its state after the calls.
     */
    private final SessionManager session = AppController.getInstance().getSessionManager();
    private Backend backend;

    /** Records the delegate's answer: "ok", "error: message", "invalid token" or "no connection". */
    private static class Outcome implements BaseApiDelegate {
        /**
         * Null until some callback fires; each callback overwrites it, so the value read after the
         * poll is the latest one.
         */
        String result;

        public void onSuccess() { result = "ok"; }

        public void onError(String error) { result = "error: " + error; }

        public void onInvalidToken() { result = "invalid token"; }

        public void onConnectionError() { result = "no connection"; }
    }

    /**
     * The consumer receives a fresh Outcome to use as the delegate, and the helper waits until one
     * of its callbacks has set result before returning it.
     */
    private static String call(Consumer<Outcome> call) {
        Outcome outcome = new Outcome();
        call.accept(outcome);
        TestBackend.waitFor(() -> outcome.result != null);
        return outcome.result;
    }

    /** As the main screen starts: the IP lookup (answered by the backend), then the device token. */
    @Before
    public void trust() {
        backend = TestBackend.start();
        // A one-element array lets the anonymous listener hand its response back, since it can
        // only capture effectively final locals.
        JSONObject[] ip = new JSONObject[1];
        AndroidNetworking.get("https://api.myip.com/").build().getAsJSONObject(new JSONObjectRequestListener() {
            public void onResponse(JSONObject response) { ip[0] = response; }

            public void onError(ANError anError) { }
        });
        TestBackend.waitFor(() -> ip[0] != null);
        assertEquals("127.0.0.1", ip[0].optString("ip"));
        assertEquals("ok", call(o -> new ApiTrust(o).call()));
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void loginRegistersChecksPasswordAndRecovers() {
        // Recovering an email with no account is an error. Logging in with an unknown email is
        // expected to register it and log in, with the user name ann matching the part before the
        // @.
        assertEquals("error: No account with this email", call(o -> new ApiRecover(o).call("ann@example.com")));
        assertEquals("ok", call(o -> new ApiLoginRegister(o).call("ann@example.com", "secret")));
        assertTrue(session.isLoggedIn());
        assertEquals("ann", session.getUserName());

        session.logOutUser(null);
        // After logout, the same email with another password is refused and the session stays
        // logged out. Recovery now succeeds because the account exists.
        assertEquals("error: Wrong password", call(o -> new ApiLoginRegister(o).call("ann@example.com", "guess")));
        assertEquals(false, session.isLoggedIn());
        assertEquals("ok", call(o -> new ApiRecover(o).call("ann@example.com")));
    }

    @Test
    public void nodesPlansAndAdsAreStoredOnceAndTheNodeConfigIsServed() {
        // Each load runs twice, so the counts below (2 nodes, 3 plans, 2 ads) show that repeating
        // a load does not add duplicate rows.
        for (int i = 0; i < 2; i++) {
            assertEquals("ok", call(o -> new ApiLoadNode(o).call()));
            assertEquals("ok", call(o -> new ApiPlans(o).call()));
            assertEquals("ok", call(o -> new ApiAds(o).call()));
        }
        assertEquals(2, ObjectBox.get().boxFor(NodesTable.class).count());
        assertEquals(3, ObjectBox.get().boxFor(PlansTable.class).count());
        assertEquals(2, ObjectBox.get().boxFor(AdsTable.class).count());

        ConnectionTO[] connection = new ConnectionTO[1];
        String[] config = new String[1];
        new ApiConnection(new ApiConnection.ConnectionDelegate() {
            public void onSuccess(ConnectionTO connectionTO) {
                connection[0] = connectionTO;
                // vpnRemote_ID is used as a URL, and the config is fetched from it inside the
                // success callback, so config is set only after both requests end. The error path
                // writes "failed" so the wait still ends.
                AndroidNetworking.get(connectionTO.vpnRemote_ID).build().getAsString(new StringRequestListener() {
                    public void onResponse(String response) { config[0] = response; }

                    public void onError(ANError anError) { config[0] = "failed"; }
                });
            }

            public void onError(String error) { }

            public void onConnectionError() { }
        }).call("2");
        TestBackend.waitFor(() -> config[0] != null);
        assertEquals("2", connection[0].node_id);
        assertTrue(config[0], config[0].contains("\nproto tcp\nremote " + backend.url().substring(7).replace(':', ' ') + "\n"));
    }

    @Test
    public void purchaseOfAnOrderAddsTheDaysAccountInfoReports() {
        // Slot 0 receives the order id on success and slot 1 the error text, so one array tracks
        // both outcomes.
        String[] order = new String[2];
        ApiOrder.OrderDelegate orderDelegate = new ApiOrder.OrderDelegate() {
            public void onSuccess(String url, String orderId) { order[0] = orderId; }

            public void onError(String error) { order[1] = error; }

            public void onConnectionError() { }
        };
        // Ordering before login is refused with the error checked just below.
        new ApiOrder(orderDelegate).call("6months");
        TestBackend.waitFor(() -> order[1] != null);
        assertEquals("Please log in first", order[1]);

        call(o -> new ApiLoginRegister(o).call("bob@example.com", "pw"));
        new ApiOrder(orderDelegate).call("6months");
        TestBackend.waitFor(() -> order[0] != null);
        assertEquals("ok", call(o -> new ApiAccountInfo(o).call()));
        // Creating an order alone adds no days; account info still reports 0.
        assertEquals(0, session.getRemainingDays());

        String[] paid = new String[2];
        for (int i = 0; i < 2; i++) {
            // attempt copies i because the anonymous delegate needs an effectively final index.
            // The same order is paid twice: the first succeeds and the second is refused as
            // already paid.
            int attempt = i;
            new ApiPurchase(new ApiPurchase.PurchaseDelegate() {
                public void onSuccess() { paid[attempt] = "ok"; }

                public void onError(String error) { paid[attempt] = error; }

                public void onConnectionError() { }
            }).call(order[0], null, null, "{}", "com.obnotra.netflix", "1", "0", "token-1", "sig", "6months");
            TestBackend.waitFor(() -> paid[attempt] != null);
        }
        assertEquals("ok", paid[0]);
        assertEquals("This order is already paid", paid[1]);

        // No delegate is passed; instead the session is polled until the paid 6months plan shows
        // 180 remaining days.
        new ApiAccountInfo(null).call();
        TestBackend.waitFor(() -> session.getRemainingDays() == 180);
    }

    @Test
    public void refusedTokenAndStoppedBackendReachTheirCallbacks() {
        // A forged token is expected to reach onInvalidToken. Once the backend is stopped, the
        // next call reaches onConnectionError rather than onError.
        session.setToken("forged");
        assertEquals("invalid token", call(o -> new ApiLoadNode(o).call()));
        backend.stop();
        assertEquals("no connection", call(o -> new ApiPlans(o).call()));
    }
}
