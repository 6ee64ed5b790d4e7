package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import de.blinkt.openvpn.VpnProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the OpenVPN engine's profile store: each profile is a Java-serialized file
 * "&lt;uuid&gt;.vp" in the app's files dir, the list of uuids is kept in shared preferences, and
 * the engine's settings record the last used and the connected profile.
 */
public class ProfileManager {

    private static final String PREFS_NAME = "VPNList";
    private static final String LIST_KEY = "vpnlist";
    private static final String LAST_USED_KEY = "lastUsedProfile";
    private static final String CONNECTED_KEY = "lastConnectedProfile";

    private static ProfileManager instance;

    private final Context context;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    private ProfileManager(Context context) {
        this.context = context;
        Set<String> uuids = prefs(context).getStringSet(LIST_KEY, Collections.<String>emptySet());
        for (String uuid : uuids) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(profileFile(context, uuid)))) {
                profiles.put(uuid, (VpnProfile) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                VpnStatus.logException("Loading profile " + uuid, e);
            }
        }
    }

    /** The one manager of the application, its profiles read from storage when first asked for. */
    public static synchronized ProfileManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new ProfileManager(app);
        return instance;
    }

    public static VpnProfile get(Context context, String uuid) {
        return getInstance(context).profiles.get(uuid);
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(profileFile(context, profile.getUUIDString())))) {
            out.writeObject(profile);
        } catch (IOException e) {
            VpnStatus.logException("Saving profile " + profile.getUUIDString(), e);
        }
    }

    public void saveProfileList(Context context) {
        prefs(context).edit().putStringSet(LIST_KEY, new HashSet<>(profiles.keySet())).apply();
    }

    public void removeProfile(Context context, VpnProfile profile) {
        String uuid = profile.getUUIDString();
        profiles.remove(uuid);
        profileFile(context, uuid).delete();
        saveProfileList(context);
    }

    /** Records profile as the last used one. */
    public static void updateLRU(Context context, VpnProfile profile) {
        Preferences.getDefaultSharedPreferences(context).edit()
                .putString(LAST_USED_KEY, profile.getUUIDString()).apply();
    }

    /** Records profile as connected (OpenVPNService, once its remote answers). */
    static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        Preferences.getDefaultSharedPreferences(context).edit()
                .putString(CONNECTED_KEY, profile.getUUIDString()).apply();
    }

    /** Clears the connected profile: the user ended the connection. */
    public static void setConntectedVpnProfileDisconnected(Context context) {
        Preferences.getDefaultSharedPreferences(context).edit().remove(CONNECTED_KEY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static File profileFile(Context context, String uuid) {
        return new File(context.getFilesDir(), uuid + ".vp");
    }
}
