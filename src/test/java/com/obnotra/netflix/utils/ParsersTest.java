/*
 * Checks that Parsers writes nodes and plans to ObjectBox keyed by their JSON id, so parsing the
 * same id again replaces the stored row. A field missing from the later JSON comes out as an empty
 * string rather than keeping the earlier value.
 */
package com.obnotra.netflix.utils;

import static org.junit.Assert.assertEquals;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.Entities.NodesTable;
import com.obnotra.netflix.Entities.PlansTable;
import com.obnotra.netflix.app.ObjectBox;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class ParsersTest {

    @Test
    public void nodeIsStoredAndUpdatedById() throws Exception {
        // Both objects carry id "7", giving one row with the second object's values. The second
        // has no "Encription" key, so Encryption ends up "".
        Parsers.parseNode(new JSONObject("{\"id\":\"7\",\"Flag\":\"US\",\"Country_name\":\"USA\",\"Encription\":\"AES\",\"Type\":\"Free\"}"));
        Parsers.parseNode(new JSONObject("{\"id\":\"7\",\"Flag\":\"DE\",\"Country_name\":\"Germany\",\"Type\":\"Premium\"}"));

        List<NodesTable> nodes = ObjectBox.get().boxFor(NodesTable.class).getAll();
        assertEquals(1, nodes.size());
        assertEquals("Germany", nodes.get(0).Country_name);
        assertEquals("Premium", nodes.get(0).Type);
        assertEquals("", nodes.get(0).Encryption);
    }

    @Test
    public void planIsStoredAndUpdatedById() throws Exception {
        // Two plans share Plain_iD "6months", so three parses give two rows. The first row has the
        // later $24 price and an empty Is_btc_available, and with no name in any JSON, Plain_Name
        // is "".
        Parsers.parsePlan(new JSONObject("{\"Plain_iD\":\"6months\",\"Price\":\"$30\",\"Period\":\"6\",\"Is_btc_available\":\"1\"}"));
        Parsers.parsePlan(new JSONObject("{\"Plain_iD\":\"6months\",\"Price\":\"$24\",\"Period\":\"6\"}"));
        Parsers.parsePlan(new JSONObject("{\"Plain_iD\":\"1month\",\"Price\":\"$6\",\"Period\":\"1\"}"));

        List<PlansTable> plans = ObjectBox.get().boxFor(PlansTable.class).getAll();
        assertEquals(2, plans.size());
        assertEquals("$24", plans.get(0).Price);
        assertEquals("", plans.get(0).Is_btc_available);
        assertEquals("", plans.get(1).Plain_Name);
    }
}
