package com.obnotra.netflix.api;

import com.obnotra.netflix.interfaces.BaseApiDelegate;

import org.json.JSONObject;

/**
 * Reads the logged-in user's remaining premium days into the session. The delegate may be null.
 */
public class ApiAccountInfo extends ApiRequest {

    public ApiAccountInfo(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call() {
        post("/account");
    }

    @Override
    void onAnswer(JSONObject answer) {
        session.setRemainingDays(answer.optString("remaining_days", "0"));
        super.onAnswer(answer);
    }
}
