package com.obnotra.netflix;

import org.junit.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * The one runner of every test class, so that all of them share one Robolectric sandbox and
 * ObjectBox's native library is loaded once. The Application opens the store, and that library
 * is served for x86-64 Linux only: elsewhere each test is skipped before the Application starts.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final boolean STORE_NATIVE = AppTestRunner.class
            .getResource("/native/libobjectbox-jni-linux-x64.so") != null
            && System.getProperty("os.arch").matches("amd64|x86_64");

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        if (STORE_NATIVE) {
            super.runChild(method, notifier);
            return;
        }
        Description description = describeChild(method);
        notifier.fireTestStarted(description);
        notifier.fireTestAssumptionFailed(new Failure(description,
                new AssumptionViolatedException("ObjectBox's native library is served for x86-64 Linux only")));
        notifier.fireTestFinished(description);
    }
}
