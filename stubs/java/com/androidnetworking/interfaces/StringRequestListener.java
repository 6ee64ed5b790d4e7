package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Stand-in for the Fast Android Networking library: answer of a request read as text.
 */
public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
