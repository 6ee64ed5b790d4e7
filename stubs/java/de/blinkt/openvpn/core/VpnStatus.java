package de.blinkt.openvpn.core;

import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the OpenVPN engine's status hub: keeps the current connection state, the last
 * connected profile and the byte counts, delivers them to listeners, and logs errors.
 */
public class VpnStatus {

    private static final String TAG = "VpnStatus";

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId = 0;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static Intent lastIntent;
    private static String lastConnectedVpn;
    private static long lastIn, lastOut;

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    /** Adds the listener and gives it the current state. */
    public static synchronized void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            listener.updateState(lastState, lastMessage, lastResId, lastLevel, lastIntent);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener))
            byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        updateStateString(state, msg, resId, level, null);
    }

    public static synchronized void updateStateString(String state, String msg, int resId, ConnectionStatus level,
                                                      Intent intent) {
        lastState = state;
        lastMessage = msg;
        lastResId = resId;
        lastLevel = level;
        lastIntent = intent;
        Log.i(TAG, state + " " + level + (msg.isEmpty() ? "" : ": " + msg));
        for (StateListener listener : stateListeners)
            listener.updateState(state, msg, resId, level, intent);
    }

    /** Records uuid as the last connected profile and tells the state listeners. */
    public static synchronized void setConnectedVPN(String uuid) {
        lastConnectedVpn = uuid;
        for (StateListener listener : stateListeners)
            listener.setConnectedVPN(uuid);
    }

    public static synchronized String getLastConnectedVPNProfile() {
        return lastConnectedVpn;
    }

    /** True from LEVEL_START until the connection is gone (not connected, failed, no network). */
    public static synchronized boolean isVPNActive() {
        switch (lastLevel) {
            case LEVEL_START:
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
            case LEVEL_CONNECTING_SERVER_REPLIED:
            case LEVEL_CONNECTED:
            case LEVEL_VPNPAUSED:
                return true;
            default:
                return false;
        }
    }

    /** The connection's byte totals; listeners also get the change since the last report. */
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners)
            listener.updateByteCount(in, out, diffIn, diffOut);
    }

    /** Logs the app string resource resId (its id: no context here to read its text). */
    public static void logError(int resId) {
        Log.e(TAG, "Error, string resource 0x" + Integer.toHexString(resId));
    }

    public static void logException(Exception e) {
        Log.e(TAG, "Exception: " + e.getMessage(), e);
    }

    public static void logException(String context, Exception e) {
        Log.e(TAG, context + ": " + e.getMessage(), e);
    }
}
