package com.obnotra.netflix.api;

import com.obnotra.netflix.interfaces.BaseApiDelegate;

import org.json.JSONObject;

/**
 * Logs in, or registers an email the server does not know, and stores the login in the session.
 */
public class ApiLoginRegister extends ApiRequest {

    public ApiLoginRegister(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call(String email, String password) {
        post("/login", "email", email, "password", password);
    }

    @Override
    void onAnswer(JSONObject answer) {
        session.setUserId(answer.optInt("user_id", 0));
        session.setUserName(answer.optString("user_name", ""));
        session.setRemainingDays(answer.optString("remaining_days", "0"));
        session.setPSession(answer.optString("p_session", ""));
        session.setLoggedIn(true);
        super.onAnswer(answer);
    }
}
