package com.androidnetworking.error;

/**
 * Stand-in for the Fast Android Networking library: why a request failed.
 */
public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }
}
