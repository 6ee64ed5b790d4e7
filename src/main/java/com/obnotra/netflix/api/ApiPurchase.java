/*
 * Forwards a purchase's fields to /purchase as form parameters and reports the result to its own
 * PurchaseDelegate; the answer's body is not read. The base delegate is null, so a refused token
 * reaches onError through the base class's fallback.
 */
package com.obnotra.netflix.api;

import org.json.JSONObject;

/**
 * Sends a store purchase to the server against its order, which then grants the plan's days.
 */
public class ApiPurchase extends ApiRequest {

    public interface PurchaseDelegate {
        void onSuccess();

        void onError(String error);

        void onConnectionError();
    }

    private final PurchaseDelegate delegate;

    public ApiPurchase(PurchaseDelegate delegate) {
        super(null);
        this.delegate = delegate;
    }

    public void call(String orderId, String accountIdentifiers, String developerPayload, String originalJson,
                     String packageName, String purchaseState, String purchaseTime, String purchaseToken,
                     String signature, String sku) {
        // post reads its varargs two at a time as name, value. The strings must stay in pairs:
        // dropping one shifts every later name onto a value.
        post("/purchase", "order_id", orderId, "account_identifiers", accountIdentifiers,
                "developer_payload", developerPayload, "original_json", originalJson,
                "package_name", packageName, "purchase_state", purchaseState, "purchase_time", purchaseTime,
                "purchase_token", purchaseToken, "signature", signature, "sku", sku);
    }

    @Override
    void onAnswer(JSONObject answer) {
        delegate.onSuccess();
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
