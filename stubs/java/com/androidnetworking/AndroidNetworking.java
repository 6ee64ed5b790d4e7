package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the Fast Android Networking library: GET and form POST requests whose HTTP work
 * OkHttp does on its own threads, answered on the main thread.
 */
public class AndroidNetworking {

    private static OkHttpClient client;

    public static void initialize(Context context) {
        initialize(context, new OkHttpClient());
    }

    /**
     * Every later request goes through this client.
     */
    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(url, false);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url, true);
    }

    static OkHttpClient getClient() {
        return client;
    }
}
