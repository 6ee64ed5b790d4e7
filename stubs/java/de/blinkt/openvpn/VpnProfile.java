package de.blinkt.openvpn;

import android.content.Context;

import com.obnotra.netflix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the OpenVPN engine's profile: what ConfigParser read from a config, named after
 * the region it was imported for. ProfileManager keeps it (Java-serialized), OpenVPNService runs it.
 */
public class VpnProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String name;
    /** The config's remotes, in the order the service tries them. */
    public final List<Remote> remotes;
    /** Every directive read, as its name followed by its arguments, in file order. */
    public final List<String[]> directives;
    /** Inline blocks (e.g. ca, cert, key) by tag. */
    public final LinkedHashMap<String, String> inlineBlocks;
    private final UUID uuid = UUID.randomUUID();

    public VpnProfile(String name, List<Remote> remotes, List<String[]> directives,
                      LinkedHashMap<String, String> inlineBlocks) {
        this.name = name;
        this.remotes = new ArrayList<>(remotes);
        this.directives = new ArrayList<>(directives);
        this.inlineBlocks = new LinkedHashMap<>(inlineBlocks);
    }

    /**
     * R.string.no_error_found when the profile has a remote and every remote has a host and a
     * port the service can connect to, else R.string.error_reading_config_file.
     */
    public int checkProfile(Context context) {
        if (remotes.isEmpty())
            return R.string.error_reading_config_file;
        for (Remote remote : remotes) {
            if (remote.host.isEmpty() || remote.port < 1 || remote.port > 65535)
                return R.string.error_reading_config_file;
        }
        return R.string.no_error_found;
    }

    public String getUUIDString() {
        return uuid.toString();
    }

    /**
     * One `remote` line: host, port and protocol ("udp" or "tcp").
     */
    public static class Remote implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String host;
        public final int port;
        public final String proto;

        public Remote(String host, int port, String proto) {
            this.host = host;
            this.port = port;
            this.proto = proto;
        }
    }
}
