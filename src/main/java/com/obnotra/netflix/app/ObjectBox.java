/*
 * Holds the store in a static field. init, which AppController.onCreate calls, must run before
 * get; until then get returns null.
 */
package com.obnotra.netflix.app;

import android.content.Context;

import com.obnotra.netflix.Entities.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's one ObjectBox store, opened by AppController.
 */
public class ObjectBox {

    private static BoxStore boxStore;

    public static void init(Context context) {
        // The store is built from the application context, so it never holds on to an Activity
        // that was passed in.
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public static BoxStore get() {
        return boxStore;
    }
}
