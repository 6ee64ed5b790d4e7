/*
 * Drives the log-in and password-recovery screens against the local backend. It covers input
 * checks that must alert without sending a request, registration of a new email, a wrong password,
 * an unreachable server, and recovery mail for known emails only. Each test starts a fresh backend
 * and first gets a device token, as the main screen does before log-in can be reached. The helpers
 * type into the form, press submit and wait for the loading view to hide, then look for the
 * alert's title and message in the window.
 */
package com.obnotra.netflix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.R;
import com.obnotra.netflix.TestBackend;
import com.obnotra.netflix.api.ApiLoginRegister;
import com.obnotra.netflix.api.ApiTrust;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.backend.Backend;
import com.obnotra.netflix.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /**
     * This is the app-wide session, so the token and log-in flag stored by the API calls are seen
     * by the screens under test.
     */
    private final SessionManager session = AppController.getInstance().getSessionManager();
    private Backend backend;

    /** The backend, and a device token as the main screen gets one before log-in can be reached. */
    @Before
    public void start() {
        backend = TestBackend.start();
        new ApiTrust(null).call();
        TestBackend.waitFor(() -> !session.getToken().isEmpty());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Types the email (and password, if the screen has one), submits and waits for the answer. */
    private static <T extends Activity> T submit(T screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.emailEt)).setText(email);
        // The recovery screen has only an email field, so callers pass null for the password
        // there.
        if (password != null)
            ((EditText) screen.findViewById(R.id.passwordEt)).setText(password);
        screen.findViewById(R.id.submitBtn).performClick();
        View loading = screen.findViewById(R.id.submitLoading);
        // If the input is rejected before sending and the loading view stays GONE, the wait ends
        // at once.
        TestBackend.waitFor(() -> loading.getVisibility() == View.GONE);
        return screen;
    }

    /**
     * findViewsWithText matches a part of a view's text, ignoring case, so a fragment such as
     * "Airplane mode" is enough. A result of exactly two means the title and the message were each
     * found in one view.
     */
    private static boolean alerted(Activity screen, String title, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size() == 2;
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Creates the account through the API as the log-in screen would, then clears the logged-in
     * flag, so the next screen starts logged out while the backend keeps the account.
     */
    private void register(String email, String password) {
        new ApiLoginRegister(null).call(email, password);
        TestBackend.waitFor(session::isLoggedIn);
        session.setLoggedIn(false);
    }

    @Test
    public void emptyOrBadInputAlertsAndSendsNothing() {
        LoginActivity screen = login();
        View loading = screen.findViewById(R.id.submitLoading);
        screen.findViewById(R.id.submitBtn).performClick();
        assertTrue(alerted(screen, "Please enter your email", "Email can not be empty"));
        // The spaces around this email do not hide the missing domain, and a password of only
        // spaces counts as empty.
        submit(screen, " ann@example ", "secret");
        assertTrue(alerted(screen, "The entered email is invalid", "Please enter a valid email address"));
        submit(screen, "ann@example.com", "  ");
        assertTrue(alerted(screen, "Please enter your password", "Password can not be empty"));
        // None of these inputs sent a request, so the loading view stayed hidden and the session
        // stayed logged out.
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(session.isLoggedIn());
        assertFalse(screen.isFinishing());

        // The recovery screen runs the same email checks with its single field.
        ForgetPasswordActivity recover = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        submit(recover, "  ", null);
        assertTrue(alerted(recover, "Please enter your email", "Email can not be empty"));
        submit(recover, "ann.example.com", null);
        assertTrue(alerted(recover, "The entered email is invalid", "Please enter a valid email address"));
        assertEquals(View.GONE, recover.findViewById(R.id.submitLoading).getVisibility());
    }

    @Test
    public void newEmailRegistersStoresTheLoginAndCloses() {
        // Spaces around a valid email are accepted. An email the backend does not know creates an
        // account, logs in and closes the screen.
        LoginActivity screen = submit(login(), " ann@example.com ", "secret");
        assertTrue(session.isLoggedIn());
        assertTrue(session.getUserId() > 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The account must exist first, so that the backend rejects the password rather than
        // registering a new user.
        register("ann@example.com", "secret");
        LoginActivity screen = submit(login(), "ann@example.com", "guess");
        assertTrue(alerted(screen, "There was an Error!", "Wrong password"));
        assertFalse(session.isLoggedIn());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void stoppedBackendShowsTheConnectionAlert() {
        // The backend is stopped before the screen is built, so the request fails to connect
        // instead of getting a server reply.
        backend.stop();
        LoginActivity screen = submit(login(), "ann@example.com", "secret");
        assertTrue(alerted(screen, "There was an error connecting to the server!", "Airplane mode"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgotPasswordOpensRecoveryThatMailsOnlyKnownEmails() {
        LoginActivity screen = login();
        // The tap only starts the recovery screen. The test then builds that screen from the
        // started intent, as the system would.
        screen.findViewById(R.id.forgetPassowrd).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgetPasswordActivity recover = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();

        // Before registration the backend answers that no account exists. After register() the
        // same email, sent from the same screen, gets the mail-sent alert.
        submit(recover, "bob@example.com", null);
        assertTrue(alerted(recover, "There was an Error!", "No account with this email"));
        register("bob@example.com", "secret");
        submit(recover, "bob@example.com", null);
        assertTrue(alerted(recover, "Email Sent!", "Please check your inbox"));
    }
}
