/*
 * Callback an API call reports its result through: success, an error message, an invalid token or
 * a connection failure.
 */
package com.obnotra.netflix.interfaces;

public interface BaseApiDelegate {
    void onSuccess();

    void onError(String error);

    void onInvalidToken();

    void onConnectionError();
}
