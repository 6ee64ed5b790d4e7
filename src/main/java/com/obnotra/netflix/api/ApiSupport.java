package com.obnotra.netflix.api;

import com.obnotra.netflix.interfaces.BaseApiDelegate;

/**
 * Sends one support-chat message to the server.
 */
public class ApiSupport extends ApiRequest {

    public ApiSupport(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call(String content) {
        post("/support", "content", content);
    }
}
