/*
 * A remote's protocol is never used, so a udp remote is tried over TCP too. No tunnel interface is
 * established, no OpenVPN process is started and no notification is shown, unlike the engine's
 * service.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * Stand-in for the OpenVPN engine's VPN service (the device): it builds no tunnel. For the
 * profile it is started with it opens a TCP connection, on a background thread, to the first of
 * the profile's remotes that answers, and reports through VpnStatus what happens: LEVEL_START and
 * LEVEL_CONNECTING_NO_SERVER_REPLY_YET while trying, LEVEL_CONNECTED (the profile as the last
 * connected one) once connected, the bytes the socket reads as byte counts, and
 * LEVEL_NOTCONNECTED when no remote answers, the remote closes, or stopVPN closes the socket.
 */
public class OpenVPNService extends VpnService {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    static final String EXTRA_PROFILE = "de.blinkt.openvpn.PROFILE";
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final IBinder binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public void stopVPN(boolean replaceConnection) {
            OpenVPNService.this.stopVPN();
        }
    };
    private Connection connection;

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction()))
            return binder;
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : (VpnProfile) intent.getSerializableExtra(EXTRA_PROFILE);
        if (profile != null) {
            synchronized (this) {
                if (connection != null)
                    connection.close();
                connection = new Connection(profile);
                connection.start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            if (connection != null)
                closeConnection();
        }
        super.onDestroy();
    }

    private void stopVPN() {
        closeConnection();
        stopSelf();
    }

    private synchronized void closeConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    /** A byte count as "512 B", "1.5 KB", "2.0 MB" ... */
    public static String humanReadableByteCountSimple(long bytes) {
        double value = bytes;
        int exp = 0;
        while (Math.abs(value) >= 1024 && exp < 6) {
            value /= 1024;
            exp++;
        }
        if (exp == 0)
            return bytes + " B";
        return String.format(Locale.US, "%.1f %cB", value, "KMGTPE".charAt(exp - 1));
    }

    /**
     * One connection attempt. After close() it reports nothing more.
     */
    private class Connection extends Thread {

        private final VpnProfile profile;
        private Socket socket;
        private boolean closed;

        Connection(VpnProfile profile) {
            this.profile = profile;
        }

        @Override
        public void run() {
            if (!report("START", "", ConnectionStatus.LEVEL_START))
                return;
            for (VpnProfile.Remote remote : profile.remotes) {
                String address = remote.host + ":" + remote.port;
                Socket s;
                synchronized (this) {
                    if (closed)
                        return;
                    s = socket = new Socket();
                }
                if (!report("WAIT", address, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET))
                    return;
                try {
                    s.connect(new InetSocketAddress(remote.host, remote.port), CONNECT_TIMEOUT_MS);
                } catch (IOException e) {
                    VpnStatus.logException("Connecting to " + address, e);
                    closeQuietly(s);
                    continue;
                }
                synchronized (this) {
                    if (closed)
                        return;
                    ProfileManager.setConnectedVpnProfile(OpenVPNService.this, profile);
                    VpnStatus.setConnectedVPN(profile.getUUIDString());
                    VpnStatus.updateStateString("CONNECTED", address, 0, ConnectionStatus.LEVEL_CONNECTED);
                }
                read(s);
                report("NOPROCESS", address + " closed", ConnectionStatus.LEVEL_NOTCONNECTED);
                return;
            }
            report("NOPROCESS", "No remote answered", ConnectionStatus.LEVEL_NOTCONNECTED);
        }

        /** Reads until the socket closes, reporting the bytes read. */
        private void read(Socket s) {
            long in = 0;
            byte[] buffer = new byte[8192];
            try {
                InputStream input = s.getInputStream();
                int n;
                while ((n = input.read(buffer)) != -1) {
                    in += n;
                    synchronized (this) {
                        if (closed)
                            return;
                        // Only received bytes are counted, so the outgoing count passed to
                        // VpnStatus stays 0, whereas the engine's service reports both directions.
                        VpnStatus.updateByteCount(in, 0);
                    }
                }
            } catch (IOException e) {
                synchronized (this) {
                    if (!closed)
                        VpnStatus.logException("Reading from " + s.getRemoteSocketAddress(), e);
                }
            } finally {
                closeQuietly(s);
            }
        }

        /** Reports the state unless closed; false when closed. */
        private synchronized boolean report(String state, String msg, ConnectionStatus level) {
            if (!closed)
                VpnStatus.updateStateString(state, msg, 0, level);
            return !closed;
        }

        synchronized void close() {
            closed = true;
            if (socket != null)
                closeQuietly(socket);
        }

        private void closeQuietly(Socket s) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
