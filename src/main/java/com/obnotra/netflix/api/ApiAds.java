/*
 * Replaces the stored ad units with the server's list. On a successful answer, onAnswer empties
 * the AdsTable box, puts one row per entry of "ads" with defaults for missing fields, and then
 * lets ApiRequest report success to the delegate.
 */
package com.obnotra.netflix.api;

import com.obnotra.netflix.Entities.AdsTable;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.interfaces.BaseApiDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

import io.objectbox.Box;

/**
 * Loads the ad units; they replace the stored ones.
 */
public class ApiAds extends ApiRequest {

    public ApiAds(BaseApiDelegate delegate) {
        super(delegate);
    }

    public void call() {
        post("/ads");
    }

    @Override
    void onAnswer(JSONObject answer) {
        Box<AdsTable> box = ObjectBox.get().boxFor(AdsTable.class);
        // The box is emptied before the array is read. An answer without "ads" therefore leaves no
        // ad units stored, yet it is still reported as a success.
        box.removeAll();
        JSONArray ads = answer.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            AdsTable adsTable = new AdsTable();
            adsTable.ad_provider = ad.optInt("ad_provider", 0);
            adsTable.format = ad.optString("format", "");
            adsTable.unitID = ad.optString("unitID", "");
            box.put(adsTable);
        }
        super.onAnswer(answer);
    }
}
