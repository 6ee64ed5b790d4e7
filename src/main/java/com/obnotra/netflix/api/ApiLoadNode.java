/*
 * Posts to /nodes and, on success, passes each element of "nodes" to Parsers.parseNode before the
 * base reports success. If the array is missing, nothing is parsed, but onSuccess is still called.
 */
package com.obnotra.netflix.api;

import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.obnotra.netflix.utils.Parsers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the VPN nodes and stores each one (upserted by id).
 */
public class ApiLoadNode extends ApiRequest {

    public ApiLoadNode(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call() {
        post("/nodes");
    }

    @Override
    void onAnswer(JSONObject answer) {
        JSONArray nodes = answer.optJSONArray("nodes");
        for (int i = 0; nodes != null && i < nodes.length(); i++)
            Parsers.parseNode(nodes.optJSONObject(i));
        super.onAnswer(answer);
    }
}
