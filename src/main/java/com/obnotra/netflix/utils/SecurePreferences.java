/*
 * Wraps one SharedPreferences file opened in MODE_PRIVATE, with a single editor created when the
 * instance is built. Each put goes into that editor and is written only by commit; the getters
 * read the file's committed values. Each getInstance call returns a new instance with its own
 * editor.
 */
package com.obnotra.netflix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences of the app under one name. Values put are written by commit().
 */
public class SecurePreferences {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private SecurePreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        // The editor lives as long as the instance. Values put are not seen by the getters until
        // commit succeeds.
        this.editor = preferences.edit();
    }

    public static SecurePreferences getInstance(Context context, String name) {
        return new SecurePreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public boolean commit() {
        // commit writes synchronously on the calling thread and returns true when the values
        // reached storage.
        return editor.commit();
    }
}
