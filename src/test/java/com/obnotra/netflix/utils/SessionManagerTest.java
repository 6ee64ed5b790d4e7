/*
 * Checks SessionManager against the app's session, with each test expecting an untouched session
 * at its start: 0 remaining days and first time still true.
 */
package com.obnotra.netflix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.app.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SessionManagerTest {

    private final SessionManager session = AppController.getInstance().getSessionManager();

    @Test
    public void remainingDaysAreParsedFromText() {
        assertEquals(0, session.getRemainingDays());
        session.setRemainingDays("12");
        assertEquals(12, session.getRemainingDays());
        session.setRemainingDays("abc");
        assertEquals(0, session.getRemainingDays());
    }

    @Test
    public void firstTimeHoldsUntilCleared() {
        assertTrue(session.isFirstTime());
        session.setFirstTime(false);
        assertFalse(session.isFirstTime());
    }

    @Test
    public void logOutResetsOnlyLoginDaysAndPSession() {
        // Every field is set before logout, so the asserts show which ones logOutUser clears:
        // login, days and p-session are cleared, while token, user id and FCM id keep their
        // values.
        session.setLoggedIn(true);
        session.setRemainingDays("30");
        session.setPSession("p1");
        session.setToken("t1");
        session.setUserId(5);
        session.setFcmId("f1");

        session.logOutUser(null);

        assertFalse(session.isLoggedIn());
        assertEquals(0, session.getRemainingDays());
        assertEquals("", session.getPSession());
        assertEquals("t1", session.getToken());
        assertEquals(5, session.getUserId());
        assertEquals("f1", session.getFcmId());
    }
}
