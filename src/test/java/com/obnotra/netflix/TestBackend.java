package com.obnotra.netflix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For tests that reach the backend: {@code Backend backend = TestBackend.start();} runs the backend
 * replacement (stubs/backend) and points the app at it (session api url, and networking through its
 * client, which also answers the IP lookup); {@code backend.stop()} in @After. {@code waitFor(...)}
 * runs the main looper, the clock moving on, until the condition holds; it fails after 5 s.
 */
public final class TestBackend {

    public static Backend start() {
        Backend backend = Backend.start();
        AppController.getInstance().getSessionManager().setApiUrl(backend.url());
        AndroidNetworking.initialize(AppController.getInstance(), backend.client());
        return backend;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
