/*
 * Runs the OpenVPN service against a plain TCP server socket on localhost and watches it through
 * VpnStatus listeners. Each reported state level is appended to levels, and the latest received
 * byte total is kept in bytesIn. Tests check the level sequence for a connect followed by a stop
 * and for a refused connect. A further test checks that ProfileManager finds a saved profile again
 * after its cached instance is cleared. Listeners are added before and removed after each test, so
 * runs from other tests don't feed these fields.
 */
package de.blinkt.openvpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obnotra.netflix.AppTestRunner;

import de.blinkt.openvpn.ProfileConverter;
import de.blinkt.openvpn.VpnProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(AppTestRunner.class)
public class VpnEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are written on whatever thread reports status and read on the test thread, hence a
     * copy-on-write list and a volatile field.
     */
    private final List<ConnectionStatus> levels = new CopyOnWriteArrayList<>();
    private volatile long bytesIn;
    private final VpnStatus.StateListener stateListener = new VpnStatus.StateListener() {
        @Override
        public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
            levels.add(level);
        }

        @Override
        public void setConnectedVPN(String uuid) {
        }
    };
    /**
     * Only the running total of bytes received is kept; outgoing and delta counts are ignored.
     */
    private final VpnStatus.ByteCountListener byteCountListener = (in, out, diffIn, diffOut) -> bytesIn = in;

    @Before
    public void listen() {
        VpnStatus.addStateListener(stateListener);
        VpnStatus.addByteCountListener(byteCountListener);
        // Clearing after registering drops anything delivered while the listener was added, so the
        // list starts with this test's levels.
        levels.clear();
    }

    @After
    public void stopListening() {
        VpnStatus.removeStateListener(stateListener);
        VpnStatus.removeByteCountListener(byteCountListener);
    }

    @Test
    public void serviceConnectsToListeningRemoteUntilStopped() throws Exception {
        // Port 0 lets the system choose a free port on loopback with a backlog of 1. The 5-second
        // timeout makes accept throw instead of hanging if the service never connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            VpnProfile profile = localProfile(server.getLocalPort());
            ServiceController<OpenVPNService> service = launch(profile);
            try (Socket peer = server.accept()) {
                // 1536 zero bytes are sent, and the wait for that exact byte count shows the
                // service read and reported the whole buffer.
                peer.getOutputStream().write(new byte[1536]);
                waitFor(() -> bytesIn == 1536);
                assertEquals(ConnectionStatus.LEVEL_CONNECTED, levels.get(levels.size() - 1));
                assertTrue(VpnStatus.isVPNActive());
                assertEquals(profile.getUUIDString(), VpnStatus.getLastConnectedVPNProfile());

                // The stop goes through the binder interface obtained by binding with the
                // START_SERVICE action. The peer's read of -1 then shows the service closed its
                // end of the connection.
                IOpenVPNServiceInternal.Stub.asInterface(service.get()
                        .onBind(new Intent(OpenVPNService.START_SERVICE))).stopVPN(false);
                assertEquals(-1, peer.getInputStream().read());
            }
            // The full sequence is start, connecting with no reply yet, connected, and not
            // connected after the stop.
            assertEquals(Arrays.asList(ConnectionStatus.LEVEL_START, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
                    ConnectionStatus.LEVEL_CONNECTED, ConnectionStatus.LEVEL_NOTCONNECTED), levels);
            assertFalse(VpnStatus.isVPNActive());
        }
    }

    @Test
    public void serviceReportsNotConnectedWhenRemoteRefuses() throws Exception {
        int closedPort;
        // The socket is opened only to learn a free port and then closed, so the service's connect
        // to that port finds no listener and is refused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = server.getLocalPort();
        }
        launch(localProfile(closedPort));
        waitFor(() -> levels.contains(ConnectionStatus.LEVEL_NOTCONNECTED));
        assertEquals(Arrays.asList(ConnectionStatus.LEVEL_START, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
                ConnectionStatus.LEVEL_NOTCONNECTED), levels);
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void savedProfileIsFoundAgainAfterRestart() throws Exception {
        // Nothing connects to port 1194 here; the profile is only saved and read back.
        VpnProfile profile = localProfile(1194);
        ProfileManager manager = ProfileManager.getInstance(app);
        manager.addProfile(profile);
        manager.saveProfile(app, profile);
        manager.saveProfileList(app);
        // After the profile and list are saved, dropping the cached manager makes the next lookup
        // read storage, so finding the UUID proves the profile was persisted.
        forgetProfiles();

        VpnProfile again = ProfileManager.get(app, profile.getUUIDString());
        assertEquals("local", again.name);
        assertEquals(1194, again.remotes.get(0).port);

        // After the profile is removed and the manager is reset again, the lookup by UUID returns
        // null.
        ProfileManager.getInstance(app).removeProfile(app, again);
        forgetProfiles();
        assertNull(ProfileManager.get(app, profile.getUUIDString()));
    }

    private VpnProfile localProfile(int port) {
        return new ProfileConverter(app).convert("client\nremote 127.0.0.1 " + port + " tcp\n", "local");
    }

    /** Starts the profile the way the app does, and runs the service it asked for. */
    private ServiceController<OpenVPNService> launch(VpnProfile profile) {
        // Under Robolectric, starting a service only records the intent. The recorded intent is
        // therefore taken and the service is built, created and given one start command with it by
        // hand.
        VPNLaunchHelper.startOpenVpn(profile, app);
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(OpenVPNService.class, started).create().startCommand(0, 1);
    }

    /** As a restart of the app: the manager reads its profiles from storage again. */
    private static void forgetProfiles() throws Exception {
        // Setting the static instance field to null through reflection makes the next getInstance
        // or get build a new manager.
        Field instance = ProfileManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls for up to 5 seconds, idling the main looper between 20 ms sleeps so posted callbacks
     * run. The final assert fails the test if time ran out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
