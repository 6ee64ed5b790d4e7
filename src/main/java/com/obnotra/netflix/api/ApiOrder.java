package com.obnotra.netflix.api;

import org.json.JSONObject;

/**
 * Places an order for a plan for the logged-in user; the answer gives its id and a payment url.
 */
public class ApiOrder extends ApiRequest {

    public interface OrderDelegate {
        void onSuccess(String url, String orderId);

        void onError(String error);

        void onConnectionError();
    }

    private final OrderDelegate delegate;

    public ApiOrder(OrderDelegate delegate) {
        super(null);
        this.delegate = delegate;
    }

    public void call(String planId) {
        post("/order", "plan_id", planId);
    }

    @Override
    void onAnswer(JSONObject answer) {
        delegate.onSuccess(answer.optString("url", ""), answer.optString("order_id", ""));
    }

    @Override
    void onError(String message) {
        delegate.onError(message);
    }

    @Override
    void onConnectionError() {
        delegate.onConnectionError();
    }
}
