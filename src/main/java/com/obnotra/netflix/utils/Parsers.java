/*
 * Static helpers that map server JSON onto local records. parseNode and parsePlan upsert: each
 * looks up an ObjectBox row by the JSON id, creates one if none matches, overwrites every mapped
 * field and puts it back. parseConnection builds a ConnectionTO and returns it without saving it.
 * Every field is read with optString, so a missing key becomes an empty string rather than an
 * error.
 */
package com.obnotra.netflix.utils;

import android.text.TextUtils;

import com.obnotra.netflix.Entities.ConnectionTO;
import com.obnotra.netflix.Entities.NodesTable;
import com.obnotra.netflix.Entities.NodesTable_;
import com.obnotra.netflix.Entities.PlansTable;
import com.obnotra.netflix.Entities.PlansTable_;
import com.obnotra.netflix.app.ObjectBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parsers {


    public static void parseNode(JSONObject jsonObject) {
        // Matching on the "id" string keeps one row per node; nodes without an id all map to the
        // row whose node_id is the empty string.
        NodesTable nodesTable = ObjectBox.get().boxFor(NodesTable.class)
                .query().equal(NodesTable_.node_id, jsonObject.optString("id", "")).build().findFirst();
        if (nodesTable == null)
            nodesTable = new NodesTable();
        nodesTable.node_id = jsonObject.optString("id", "");
        nodesTable.Flag = jsonObject.optString("Flag", "");
        nodesTable.Country_name = jsonObject.optString("Country_name", "");
        nodesTable.Bandwidth = jsonObject.optString("Bandwidth", "");
        // The value comes from the JSON key spelled "Encription", not from a key matching the
        // field name.
        nodesTable.Encryption = jsonObject.optString("Encription", "");
        nodesTable.Latency = jsonObject.optString("Latency", "");
        nodesTable.Rating = jsonObject.optString("Rating", "");
        nodesTable.Type = jsonObject.optString("Type", "");
        ObjectBox.get().boxFor(NodesTable.class).put(nodesTable);
    }

    public static void parsePlan(JSONObject jsonObject) {
        // Same upsert as parseNode, keyed on "Plain_iD", so plans without that key all share the
        // one row whose id is empty.
        PlansTable plansTable = ObjectBox.get().boxFor(PlansTable.class)
                .query().equal(PlansTable_.Plain_iD, jsonObject.optString("Plain_iD", "")).build().findFirst();
        if (plansTable == null)
            plansTable = new PlansTable();
        plansTable.Plain_iD = jsonObject.optString("Plain_iD", "");
        plansTable.Plain_Name = jsonObject.optString("Plain_Name", "");
        plansTable.Price = jsonObject.optString("Price", "");
        plansTable.Discountedـprices = jsonObject.optString("Discounted_prices", "");
        plansTable.Period = jsonObject.optString("Period", "");
        plansTable.Description = jsonObject.optString("Description", "");
        plansTable.Is_btc_available = jsonObject.optString("Is_btc_available", "");
        ObjectBox.get().boxFor(PlansTable.class).put(plansTable);

    }


    /**
     * A null input returns null and never touches the store.
     */
    public static ConnectionTO parseConnection(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        //returned as array
        ConnectionTO connectionTO = new ConnectionTO();
        // For example, ["IKEv2","L2TP"] becomes "IKEv2,L2TP"; a missing or empty array leaves
        // vpnProtocols at the ConnectionTO default.
        JSONArray vpnProtocol = jsonObject.optJSONArray("vpnProtocol");
        if (vpnProtocol != null && vpnProtocol.length() > 0) {
            List<String> vpnProtocols = new ArrayList<>();
            for (int i = 0; i < vpnProtocol.length(); i++) {
                vpnProtocols.add(vpnProtocol.optString(i));
            }
            connectionTO.vpnProtocols = TextUtils.join(",", vpnProtocols);
        }

        // The node id comes from the same "id" key that parseNode uses, which allows matching
        // against NodesTable.
        connectionTO.node_id = jsonObject.optString("id", "");
        connectionTO.vpnDedicatedIp = jsonObject.optString("vpnDedicatedIp", "");
        connectionTO.vpnHostName = jsonObject.optString("vpnHostName", "");
        connectionTO.vpnUsername = jsonObject.optString("vpnUsername", "");
        connectionTO.vpnPassword = jsonObject.optString("vpnPassword", "");


        // These two fields come from separate "_Cisco" keys and sit next to the plain host and IP
        // values.
        connectionTO.vpnPort_number_Cisco = jsonObject.optString("vpnPort_number_Cisco", "");
        connectionTO.vpnDedicatedIp_Cisco = jsonObject.optString("vpnDedicatedIp_Cisco", "");

        connectionTO.vpnSecretKey = jsonObject.optString("vpnSecretKey", "");
        connectionTO.vpnRemote_ID = jsonObject.optString("vpnRemote_ID", "");
        connectionTO.vpnLocal_ID = jsonObject.optString("vpnLocal_ID", "");

        // Nothing is persisted here; saving the result is left to the caller.
        return connectionTO;
    }



}
