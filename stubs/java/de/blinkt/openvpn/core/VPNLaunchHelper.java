package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the OpenVPN engine's launcher: starts OpenVPNService for a profile.
 */
public class VPNLaunchHelper {

    public static void startOpenVpn(VpnProfile profile, Context context) {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE, profile);
        context.startService(intent);
    }
}
