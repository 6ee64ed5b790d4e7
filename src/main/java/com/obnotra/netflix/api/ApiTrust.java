package com.obnotra.netflix.api;

import com.obnotra.netflix.interfaces.BaseApiDelegate;

import org.json.JSONObject;

/**
 * Registers this device (its ip address and FCM id) and stores the device token it gets back.
 */
public class ApiTrust extends ApiRequest {

    public ApiTrust(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call() {
        post("/trust", "ip", session.getIpAddress(), "fcm_id", session.getFcmId());
    }

    @Override
    void onAnswer(JSONObject answer) {
        session.setToken(answer.optString("token", ""));
        super.onAnswer(answer);
    }
}
