package com.obnotra.netflix.app;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;
import com.obnotra.netflix.utils.SessionManager;

import java.lang.ref.WeakReference;

/**
 * The application: opens the ObjectBox store, initialises networking and keeps the one session
 * for every screen.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ObjectBox.init(this);
        AndroidNetworking.initialize(this);
        sessionManager = new SessionManager(new WeakReference<>(this));
    }

    public static AppController getInstance() {
        return mInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
