package com.obnotra.netflix.api;

import com.obnotra.netflix.interfaces.BaseApiDelegate;

/**
 * Asks the server to mail a password reset to a registered email.
 */
public class ApiRecover extends ApiRequest {

    public ApiRecover(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call(String email) {
        post("/recover", "email", email);
    }
}
