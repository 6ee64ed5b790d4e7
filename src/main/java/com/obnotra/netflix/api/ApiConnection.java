/*
 * Posts the chosen node id to /connection and gives the parsed "connection" object to its own
 * ConnectionDelegate. It passes null to ApiRequest, so the overrides below carry the results that
 * the base class would otherwise send to a delegate.
 */
package com.obnotra.netflix.api;

import com.obnotra.netflix.Entities.ConnectionTO;
import com.obnotra.netflix.utils.Parsers;

import org.json.JSONObject;

/**
 * Asks how to connect to a node; the answer names the node's OpenVPN config in vpnRemote_ID.
 */
public class ApiConnection extends ApiRequest {

    public interface ConnectionDelegate {
        void onSuccess(ConnectionTO connectionTO);

        void onError(String error);

        void onConnectionError();
    }

    private final ConnectionDelegate delegate;

    public ApiConnection(ConnectionDelegate delegate) {
        super(null);
        this.delegate = delegate;
    }

    public void call(String nodeId) {
        post("/connection", "node_id", nodeId);
    }

    /**
     * There is no invalid-token callback here. A refused token still reaches delegate.onError,
     * because the base onInvalidToken falls back to the overridden onError when its own delegate
     * is null.
     */
    @Override
    void onAnswer(JSONObject answer) {
        delegate.onSuccess(Parsers.parseConnection(answer.optJSONObject("connection")));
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
