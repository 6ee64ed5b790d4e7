/*
 * Posts to /plans and passes each element of "plans" to Parsers.parsePlan before the base reports
 * success. If the array is missing, nothing is parsed, but the delegate still gets onSuccess.
 */
package com.obnotra.netflix.api;

import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.obnotra.netflix.utils.Parsers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the premium plans and stores each one (upserted by Plain_iD).
 */
public class ApiPlans extends ApiRequest {

    public ApiPlans(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call() {
        post("/plans");
    }

    @Override
    void onAnswer(JSONObject answer) {
        JSONArray plans = answer.optJSONArray("plans");
        for (int i = 0; plans != null && i < plans.length(); i++)
            Parsers.parsePlan(plans.optJSONObject(i));
        super.onAnswer(answer);
    }
}
