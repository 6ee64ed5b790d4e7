/*
 * Turns OpenVPN config text into VpnProfile objects with ProfileConverter and checks what the
 * parse keeps and when it gives up.
 */
package de.blinkt.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obnotra.netflix.AppTestRunner;
import com.obnotra.netflix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class ProfileConverterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ProfileConverter converter = new ProfileConverter(context);

    @Test
    public void goodConfigGivesProfileNamedAfterRegion() {
        // Lines starting with # or ; are skipped, and a trailing "; main" is cut from the first
        // remote. The second remote loses its quotes and keeps its own udp, while the file-wide
        // tcp-client shows as tcp on the first. The name comes from the second argument and the ca
        // block is kept by tag.
        VpnProfile profile = converter.convert("client\n# comment\nproto tcp-client\n"
                + "remote vpn.example 443 ; main\n;remote old.example\nremote \"backup.example\" 1195 udp\n"
                + "<ca>\n-----BEGIN CERTIFICATE-----\nAAAA\n-----END CERTIFICATE-----\n</ca>\n", "de");

        assertEquals("de", profile.name);
        assertEquals(2, profile.remotes.size());
        VpnProfile.Remote main = profile.remotes.get(0), backup = profile.remotes.get(1);
        assertEquals("vpn.example 443 tcp", main.host + " " + main.port + " " + main.proto);
        assertEquals("backup.example 1195 udp", backup.host + " " + backup.port + " " + backup.proto);
        assertTrue(profile.inlineBlocks.get("ca").contains("AAAA"));
        assertEquals(R.string.no_error_found, profile.checkProfile(context));
    }

    @Test
    public void brokenConfigGivesNullAndLogs() {
        // An unclosed ca block, a config with no remote and a non-numeric port each give null. The
        // tag "bloop" is expected to hold six log entries in total across the three.
        assertNull(converter.convert("client\nremote vpn.example 443\n<ca>\nAAAA\n", "de"));
        assertNull(converter.convert("client\nproto udp\n", "de"));
        assertNull(converter.convert("remote vpn.example port\n", "de"));
        assertEquals(6, ShadowLog.getLogsForTag("bloop").size());
    }
}
