package com.obnotra.netflix.api;

import com.androidnetworking.ANRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.obnotra.netflix.utils.SessionManager;

import org.json.JSONObject;

/**
 * Shared part of the api calls: a form POST to the backend at the session's api url, carrying the
 * device token and the login's p-session. An answer with "status" true goes to onAnswer, a
 * refused token ("invalid_token" true) to onInvalidToken, any other answer to onError with its
 * "message", and no answer to onConnectionError. Each of them tells the delegate, if there is one.
 */
abstract class ApiRequest {

    final SessionManager session = AppController.getInstance().getSessionManager();
    private final BaseApiDelegate delegate;

    ApiRequest(BaseApiDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * params are name, value pairs.
     */
    void post(String path, String... params) {
        ANRequest.Builder request = AndroidNetworking.post(session.getApiUrl() + path)
                .addBodyParameter("token", session.getToken())
                .addBodyParameter("p_session", session.getPSession());
        for (int i = 0; i < params.length; i += 2)
            request.addBodyParameter(params[i], params[i + 1]);
        request.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("status", false))
                    onAnswer(response);
                else if (response.optBoolean("invalid_token", false))
                    onInvalidToken(response.optString("message", "Invalid token"));
                else
                    ApiRequest.this.onError(response.optString("message", "Unknown error"));
            }

            @Override
            public void onError(ANError anError) {
                onConnectionError();
            }
        });
    }

    /**
     * Stores what the answer brings, then reports success.
     */
    void onAnswer(JSONObject answer) {
        if (delegate != null)
            delegate.onSuccess();
    }

    void onError(String message) {
        if (delegate != null)
            delegate.onError(message);
    }

    /**
     * Calls whose delegate has no onInvalidToken report a refused token as an error.
     */
    void onInvalidToken(String message) {
        if (delegate != null)
            delegate.onInvalidToken();
        else
            onError(message);
    }

    void onConnectionError() {
        if (delegate != null)
            delegate.onConnectionError();
    }
}
