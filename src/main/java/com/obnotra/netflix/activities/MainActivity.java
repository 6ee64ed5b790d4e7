/*
 * Drives the main VPN screen. On creation it fetches the device's public IP, stores it in the
 * session and, if that works, calls the trust API, whose success loads the server nodes and ad
 * settings that the list, profile and banner code then read back from the local ObjectBox store.
 * Picking a node asks the connection API for a remote value; an http(s) value is downloaded,
 * converted into a VpnProfile that replaces the previous one in ProfileManager, and its UUID and
 * node id are saved in the session. The connect button starts that profile through
 * VpnService.prepare and OpenVPN, or disconnects after an optional interstitial. The OpenVPN
 * service is bound and the status listeners registered only between onResume and onPause, and
 * their callbacks drive the button animation, connected panels and traffic counters.
 */
package com.obnotra.netflix.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahmadrosid.svgloader.SvgLoader;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obnotra.netflix.Entities.AdsTable;
import com.obnotra.netflix.Entities.AdsTable_;
import com.obnotra.netflix.Entities.ConnectionTO;
import com.obnotra.netflix.Entities.NodesTable;
import com.obnotra.netflix.Entities.NodesTable_;
import com.obnotra.netflix.R;
import com.obnotra.netflix.adapters.ServersAdapter;
import com.obnotra.netflix.api.ApiAds;
import com.obnotra.netflix.api.ApiConnection;
import com.obnotra.netflix.api.ApiLoadNode;
import com.obnotra.netflix.api.ApiTrust;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.customViews.ConnectView;
import com.obnotra.netflix.dialogs.ExitDialog;
import com.obnotra.netflix.dialogs.LogoutDialog;
import com.obnotra.netflix.dialogs.RateUsDialog;
import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.obnotra.netflix.utils.ItemClickSupport;
import com.obnotra.netflix.utils.SessionManager;
import com.obnotra.netflix.utils.func;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.blinkt.openvpn.ProfileConverter;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Both VpnStatus callbacks here that touch views (updateState and updateByteCount) post their work
 * with runOnUiThread, so they can be invoked from whatever thread reports the status.
 */
public class MainActivity extends BaseActivity implements VpnStatus.StateListener, VpnStatus.ByteCountListener {

    private TextView navLogout;
    private DrawerLayout mDrawerLayout;
    private ImageView dock_arrow;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private RecyclerView servers_recycler;
    /**
     * Node rows shown in the server list. The click handler indexes into this list by adapter
     * position, so it must stay the same instance handed to the adapter; setupServersRecycler
     * replaces both together.
     */
    private List<NodesTable> items;
    private ServersAdapter serversAdapter;
    private ConnectView connectView;
    private LinearLayout best_location_layout, connection_secured_layout, connected_layout, premium_layout;
    private ImageView current_location_flag;
    private TextView downloadText, uploadText, connectedLocationText, current_location_title;

    /**
     * Last node passed to selectNode. Its node_id is what setProfileFromOVPNUrl saves once the
     * config download completes, so a later selection before that completes changes which id gets
     * saved.
     */
    private NodesTable mSelectedNode;
    /**
     * Profile the connect button acts on. It stays null until reloadProfile finds a saved one or a
     * downloaded config is converted.
     */
    private VpnProfile mSelectedProfile;
    /**
     * Request code for the VPN consent activity; onActivityResult only reacts to results carrying
     * this value.
     */
    private int START_VPN_PROFILE = 70;
    /**
     * Becomes true once any su command exits with status 0, after which launchVPN no longer runs
     * the chown command for this activity instance.
     */
    private boolean mCmfixed = false;
    /**
     * Both interstitials are held in fields so their listeners can call show() on the same object
     * that loaded.
     */
    private InterstitialAd connectedAd;
    private InterstitialAd disconnectAd;
    /**
     * Limits the connected interstitial to one show per connection. It is reset only through
     * setConnected(false), which runs just while the activity is active.
     */
    private boolean hasShownAd = false;

    /**
     * Binding callbacks for OpenVPNService. The binding is made in onResume and dropped in
     * onPause, so mService is only usable while the screen is in the foreground.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to the VPN service, keep its interface
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
            // The flag is cleared before disconnecting so a queued request runs once, even if the
            // service reconnects later.
            if (pendingDisconnect) {
                pendingDisconnect = false;
                disconnectVpn();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the interface makes later disconnect requests queue through
            // pendingDisconnect instead of calling a dead binder.
            mService = null;
        }

    };
    private IOpenVPNServiceInternal mService;
    /**
     * Set by a disconnect asked for before the service is bound, e.g. by the intent that created
     * the activity; the binding made in onResume() then carries it out.
     */
    private boolean pendingDisconnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // getIpAddress only starts an asynchronous chain, so the views bound next are ready before
        // any of its callbacks run. A disconnect intent checked at the end normally finds no bound
        // service yet and is queued until onResume binds.
        getIpAddress();
        bindViews();
        setupServersRecycler();
        setSlidingPanelArrowRotator();
        setClickListeners();
        initBanner();
        checkFirebaseFcmId();
        checkNewIntent(getIntent());

        // The initial button state follows a tunnel that may already be running when the activity
        // is created.
        if (VpnStatus.isVPNActive()) {
            connectView.setState(ConnectView.STATE_CONNECTED);
            setConnected(true);
        } else {
            connectView.setState(ConnectView.STATE_IDLE);
            setConnected(false);
        }
    }

    /**
     * Visible panels follow the connection: connected shows the connected and secured panels and
     * hides the best-location row; disconnected hides the connected panel, leaves the secured
     * panel's space reserved (INVISIBLE) and shows best-location. The whole call, including the ad
     * reset, is skipped while the inherited active flag is false.
     */
    private void setConnected(Boolean connected) {
        if (!active)
            return;

        if (connected) {
            connected_layout.setVisibility(View.VISIBLE);
            connection_secured_layout.setVisibility(View.VISIBLE);
            best_location_layout.setVisibility(View.GONE);
        } else {
            connected_layout.setVisibility(View.GONE);
            connection_secured_layout.setVisibility(View.INVISIBLE);
            best_location_layout.setVisibility(View.VISIBLE);

            //Connection lost for any reason (error for example)
            hasShownAd = false;
        }
    }

    /**
     * Only a JSON reply containing "ip" stores the address and moves on to trust(); any other
     * reply or a network failure stops the chain, so nodes and ads are not requested during this
     * creation.
     */
    private void getIpAddress() {
        Log.e("prime", "getting ip");
        AndroidNetworking.get("https://api.myip.com/")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.has("ip")) {
                            AppController.getInstance().getSessionManager().setIpAddress(response.optString("ip", ""));
                            trust();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(MainActivity.this, "Failed to get ip address", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Success loads nodes and ad settings in parallel. Every failure callback is empty, so a
     * failed trust call leaves the server list as last stored.
     */
    private void trust() {
        Log.e("prime", "trust");
        new ApiTrust(new BaseApiDelegate() {
            @Override
            public void onSuccess() {
                refreshNodes();
                getAds();
            }

            @Override
            public void onError(String mess) {

            }

            @Override
            public void onConnectionError() {

            }

            @Override
            public void onInvalidToken() {

            }
        }).call();
    }

    /**
     * On success the banner setup is run again, so it can pick up an ad configuration that was not
     * available when onCreate first tried it.
     */
    private void getAds() {
        new ApiAds(new BaseApiDelegate() {
            @Override
            public void onSuccess() {
                initBanner();
            }

            @Override
            public void onError(String mess) {

            }

            @Override
            public void onConnectionError() {

            }

            @Override
            public void onInvalidToken() {

            }
        }).call();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkNewIntent(intent);
    }

    /**
     * Only this exact action triggers a disconnect; any other intent is ignored. It is checked
     * both from onCreate and onNewIntent, so a running instance also receives the request.
     */
    private void checkNewIntent(Intent intent) {
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("de.blinkt.openvpn.DISCONNECT_VPN")) {
            disconnectVpn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // BIND_AUTO_CREATE creates the service if needed. The START_SERVICE action is set on the
        // bind intent, and the listeners are added right after, matching the removals in onPause.
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);

        checkProfileStatus();
    }

    private void checkProfileStatus() {
        // Any remainingDays above zero is treated as premium: e.g. 0 shows the premium banner and
        // "Go Premium", 5 hides it. Running this from onResume refreshes the banner and logout
        // item after returning from the premium or login screens.
        if (AppController.getInstance().getSessionManager().getRemainingDays() > 0) {
            premium_layout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.nav_go_premium_textview)).setText("You are Premium");
        } else {
            premium_layout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.nav_go_premium_textview)).setText("Go Premium");
        }

        //set login if is logged in
        if (AppController.getInstance().getSessionManager().isLoggedIn())
            navLogout.setVisibility(View.VISIBLE);
        else navLogout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume so each bind is paired with exactly one unbind and the listeners don't
        // outlive the visible screen.
        unbindService(mConnection);
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
    }

    /**
     * The profile is marked disconnected first, so this happens even when the service isn't bound.
     * stopVPN() is called while bound, or else once the service connects, and a RemoteException is
     * only logged.
     */
    public void disconnectVpn() {
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        if (mService != null) {
            try {
                mService.stopVPN(false);
            } catch (RemoteException e) {
                VpnStatus.logException(e);
            }
        } else {
            pendingDisconnect = true;
        }
    }

    /**
     * A null profile only logs an error and returns, leaving the previously selected profile in
     * place.
     */
    public void startVpn(VpnProfile profile) {
        if (profile == null) {
            VpnStatus.logError(R.string.shortcut_profile_notfound);
            return;
        }

        mSelectedProfile = profile;
        launchVPN();
    }

    private void launchVPN() {
        // checkProfile returns a string resource id; any value other than no_error_found aborts
        // without starting and without any message from this method.
        int vpnok = mSelectedProfile.checkProfile(this);
        if (vpnok != R.string.no_error_found) {
            return;
        }

        // Returns null when the app already holds VPN consent, otherwise an Intent for the system
        // consent dialog handled below.
        Intent intent = VpnService.prepare(this);

        // Check if we want to fix /dev/tun
        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(this);
        // Both switches come from the OpenVPN library's default preferences and only trigger su
        // commands before the launch; they do not change which path starts the tunnel.
        boolean usecm9hack = prefs.getBoolean("useCM9Fix", false);
        boolean loadTunModule = prefs.getBoolean("loadTunModule", false);


        if (loadTunModule)
            execeuteSUcmd("insmod /system/lib/modules/tun.ko");

        // The chown runs only until some su command has succeeded once in this activity.
        if (usecm9hack && !mCmfixed) {
            execeuteSUcmd("chown system /dev/tun");
        }

        // Consent is still needed: the state becomes waiting-for-user-input, which updateState
        // shows as connecting, and the start continues in onActivityResult. A device with no
        // consent activity only gets a logged error.
        if (intent != null) {
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission,
                    ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
            // Start the query
            try {
                startActivityForResult(intent, START_VPN_PROFILE);
            } catch (ActivityNotFoundException ane) {
                VpnStatus.logError(R.string.no_vpn_support_image);
            }
        } else {
            // Consent already granted, so the profile is marked recently used and started
            // immediately, the same two steps onActivityResult performs after consent.
            ProfileManager.updateLRU(this, mSelectedProfile);
            VPNLaunchHelper.startOpenVpn(mSelectedProfile, this);
        }
    }

    /**
     * Runs the command as "su -c <command>" and blocks the calling thread until the process exits.
     * Any exit code other than 0 is silently ignored; start or wait failures are only logged.
     */
    private void execeuteSUcmd(String command) {
        ProcessBuilder pb = new ProcessBuilder("su", "-c", command);

        try {
            Process p = pb.start();
            int ret = p.waitFor();
            if (ret == 0)
                mCmfixed = true;

        } catch (InterruptedException | IOException e) {
            VpnStatus.logException("SU command", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK starts the profile chosen before the dialog; anything else reports a
        // cancelled, not-connected state, which updateState turns into the idle button.
        if (requestCode == START_VPN_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                ProfileManager.updateLRU(this, mSelectedProfile);
                VPNLaunchHelper.startOpenVpn(mSelectedProfile, this);
            } else {
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled,
                        ConnectionStatus.LEVEL_NOTCONNECTED);
            }
        }
    }

    private void bindViews() {
        navLogout = findViewById(R.id.nav_logout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        dock_arrow = findViewById(R.id.dock_arrow);
        slidingUpPanelLayout = findViewById(R.id.sliding_layout);
        servers_recycler = findViewById(R.id.list);
        connectView = findViewById(R.id.connectView);
        connection_secured_layout = findViewById(R.id.connection_secured_layout);
        best_location_layout = findViewById(R.id.best_location_layout);
        connected_layout = findViewById(R.id.connectedLayout);
        premium_layout = findViewById(R.id.premium_layout);
        downloadText = findViewById(R.id.downloadText);
        uploadText = findViewById(R.id.uploadText);
        connectedLocationText = findViewById(R.id.connectedLocationText);
        current_location_title = findViewById(R.id.current_location_title);
        current_location_flag = findViewById(R.id.current_location_flag);
        //set the main ui properties to support all screens
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) connectView.getLayoutParams();
        // Button width is three quarters of the screen width, using integer math: a 1080 px screen
        // gives 1080 * 3 / 4 = 810 px.
        params.width = (func.getScreenWidth(this) * 3) / 4;
        connectView.setLayoutParams(params);
    }

    private void setupServersRecycler() {
        items = new ArrayList<>();

        // Every stored node row is loaded, so the list mirrors whatever the last node load saved;
        // an empty store gives an empty list, which reloadProfile treats as a reason to fetch
        // nodes.
        items.addAll(ObjectBox.get().boxFor(NodesTable.class).query().build().find());

        Log.e("prime", "nodes count = " + items.size());

        serversAdapter = new ServersAdapter(items);
        servers_recycler.setAdapter(serversAdapter);
        servers_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Free nodes can be selected by anyone; any other type needs remainingDays above zero or
        // opens the premium screen instead. The click event is logged in all three cases.
        ItemClickSupport.addTo(servers_recycler)
                .setOnItemClickListener((recyclerView, position, textView) -> {

                    if (items.get(position).Type.equals("Free")) {
                        selectNode(items.get(position));
                    } else {
                        if (AppController.getInstance().getSessionManager().getRemainingDays() > 0)
                            selectNode(items.get(position));
                        else startActivity(new Intent(MainActivity.this, PremiumActivity.class));
                    }
                    //log event
                    func.logEvent(MainActivity.this, "SERVER_SELECT_CLICKED");
                });
    }

    private void setSlidingPanelArrowRotator() {
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Rotation follows the slide offset linearly: collapsed (0) is 0°, half open (0.5)
                // is 90°, fully expanded (1.0) is 180°.
                dock_arrow.setRotation(180 * slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
    }

    private void setClickListeners() {
        findViewById(R.id.menu).setOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));
        findViewById(R.id.nav_customer_support).setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, SupportActivity.class));
            mDrawerLayout.closeDrawer(GravityCompat.START);
            //log event
            func.logEvent(MainActivity.this, "CUSTOMER_SUPPORT_CLICKED");

        });
        findViewById(R.id.nav_faq).setOnClickListener(v -> {

            startActivity(new Intent(MainActivity.this, FaqActivity.class));
            mDrawerLayout.closeDrawer(GravityCompat.START);
            //log event
            func.logEvent(MainActivity.this, "FAQ_CLICKED");

        });
        findViewById(R.id.nav_apps).setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, AppFilterActivity.class));
            mDrawerLayout.closeDrawer(GravityCompat.START);
        });
        findViewById(R.id.nav_tell_friends).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);

            String shareBody = getString(R.string.share_app_text);
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));

            //log event
            func.logEvent(MainActivity.this, "TELL_YOUR_FRIENDS_CLICKED");
        });
        findViewById(R.id.nav_rateus).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            RateUsDialog dialog = new RateUsDialog(MainActivity.this);
            dialog.setOnRateUsClickedListener(v1 -> func.openAppRating(MainActivity.this));
            dialog.show();

            //log event
            func.logEvent(MainActivity.this, "RATE_US_CLICKED");
        });
        findViewById(R.id.nav_logout).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            LogoutDialog dialog = new LogoutDialog(MainActivity.this);
            dialog.setOnLogoutClicked(v1 -> {
                // After logging out, the premium state is re-read as well, since the banner and
                // menu label depend on the session's remaining days.
                AppController.getInstance().getSessionManager().logOutUser(MainActivity.this);
                navLogout.setVisibility(View.GONE);
                checkProfileStatus();
            });
            dialog.show();
        });

        connectView.setOnClickListener(v -> {
            connectBtnClicked();
        });

        premium_layout.setOnClickListener(v -> {
            // Which event is logged depends on whether setConnected last showed the connected
            // panel.
            if (connected_layout.getVisibility() == View.VISIBLE) {
                func.logEvent(MainActivity.this, "GO_PREMIUM_AFTER_CONNECTED");
            } else {
                func.logEvent(MainActivity.this, "GO_PREMIUM_BEFORE_CONNECTED");
            }
            startActivity(new Intent(MainActivity.this, PremiumActivity.class));

        });

        findViewById(R.id.nav_go_premium).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            if (connected_layout.getVisibility() == View.VISIBLE) {
                func.logEvent(MainActivity.this, "GO_PREMIUM_AFTER_CONNECTED");
            } else {
                func.logEvent(MainActivity.this, "GO_PREMIUM_BEFORE_CONNECTED");
            }
            // The premium screen is opened 200 ms after the drawer starts closing rather than at
            // once.
            new Handler().postDelayed(() -> startActivity(new Intent(MainActivity.this, PremiumActivity.class)), 200);
        });

        findViewById(R.id.go_faster).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            //log event
            func.logEvent(MainActivity.this, "GO_5X_FASTER_CLICKED");
            startActivity(new Intent(MainActivity.this, PremiumActivity.class));

        });
        findViewById(R.id.go_faster).setOnClickListener(v -> startActivity(new Intent(MainActivity.this, PremiumActivity.class)));
        // Tapping the best-location row opens the server list panel.
        findViewById(R.id.best_location_layout).setOnClickListener(v -> slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED));
    }

    /**
     * With a profile in memory the button toggles the tunnel; otherwise checkProfile first tries
     * to restore or choose one.
     */
    private void connectBtnClicked() {
        if (mSelectedProfile != null) {
            startOrStopVPN();
        } else {
            checkProfile();
        }
    }

    private void startOrStopVPN() {
        if (mSelectedProfile == null)
            reloadProfile();

        // Disconnect is chosen only when a tunnel is active and it was started from the selected
        // profile's UUID; an active tunnel from another profile leads to starting the selected one
        // instead.
        if (VpnStatus.isVPNActive() && mSelectedProfile.getUUIDString().equals(VpnStatus.getLastConnectedVPNProfile())) {
            showDisconnectAd();
            //log event
            func.logEvent(MainActivity.this, "DISCONNECT_CLICKED");
        } else {
            startVpn(mSelectedProfile);
            //log event
            func.logEvent(MainActivity.this, "CONNECT_CLICKED");
        }
    }

    /**
     * If reloadProfile leaves no profile in memory (for example a node was just chosen and its
     * config is still downloading), the user sees "No Server Selected" and has to press again. A
     * non-null profile re-enters connectBtnClicked, which now goes straight to startOrStopVPN.
     */
    private void checkProfile() {
        reloadProfile();
        if (mSelectedProfile != null) {
            connectBtnClicked();
        } else {
            Toast.makeText(this, "No Server Selected", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Restores the profile whose UUID the session holds. With no such profile or no saved node id,
     * the first Free node in the list is selected, or nodes are fetched if the list is empty;
     * otherwise the saved node is looked up and selected again, which starts a fresh config
     * download.
     */
    private void reloadProfile() {
        mSelectedProfile = ProfileManager.get(this, AppController.getInstance().getSessionManager().getVpnProfileUuid());
        if (mSelectedProfile == null || "".equals(AppController.getInstance().getSessionManager().getSelectedNodeId())) {
            if (items.size() > 0) {
                for (NodesTable n : items) {
                    if (n.Type.equals("Free")) {
                        mSelectedNode = n;
                        break;
                    }
                }
                // A list with no Free node and no earlier selection leaves nothing to select.
                if (mSelectedNode == null)
                    return;

                selectNode(mSelectedNode);
            } else {
                refreshNodes();
            }
        } else {
            // The saved node id is matched against the stored rows; if the row no longer exists
            // nothing is reselected, though the restored profile stays in memory.
            NodesTable n = ObjectBox.get().boxFor(NodesTable.class).query().equal(NodesTable_.node_id, AppController.getInstance().getSessionManager().getSelectedNodeId()).build().findFirst();
            if (n != null) {
                selectNode(n);
            }
        }
    }

    /**
     * Updates the UI immediately, but the profile only changes when the connection API and the
     * config download both succeed; either failing is ignored and the previous profile stays
     * selected.
     */
    private void selectNode(NodesTable n) {
        //close sliding layout
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        //select node
        mSelectedNode = n;
        String flag = n.Flag;

        //set location title and flag
        connectedLocationText.setText(n.Country_name);
        current_location_title.setText(n.Country_name);
        Uri uri = Uri.parse("file:///android_asset/flags/" + n.Flag.toLowerCase() + ".svg");
        SvgLoader.pluck()
                .with(this)
                .load(uri, current_location_flag);

        //call connection api and get connection info
        ApiConnection apiConnection = new ApiConnection(new ApiConnection.ConnectionDelegate() {
            @Override
            public void onSuccess(ConnectionTO connectionTO) {
                // Only remote values starting with "http" lead to a download; any other value is
                // ignored and no profile is created.
                if (connectionTO.vpnRemote_ID.startsWith("http")) {
                    //Add ovpn file url
                    setProfileFromOVPNUrl(connectionTO.vpnRemote_ID, flag);
                }
            }

            @Override
            public void onError(String mess) {

            }

            @Override
            public void onConnectionError() {

            }
        });
        apiConnection.call(mSelectedNode.node_id);
    }

    /**
     * Converts the downloaded config text, passing the node's flag along, into a new VpnProfile
     * that becomes the selected one as soon as the response arrives. A download error keeps the
     * previous profile and session values.
     */
    private void setProfileFromOVPNUrl(String url, String flag) {
        AndroidNetworking.get(url)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        SessionManager session = AppController.getInstance().getSessionManager();
                        ProfileConverter profileConverter = new ProfileConverter(MainActivity.this);
                        mSelectedProfile = profileConverter.convert(response,flag);

                        // An empty saved UUID means there is no previous profile to remove. The
                        // old profile is deleted before the new one is stored, so only one profile
                        // created here stays in ProfileManager.
                        if (!session.getVpnProfileUuid().equals("")) {
                            VpnProfile oldProfile = ProfileManager.get(MainActivity.this, session.getVpnProfileUuid());
                            if (oldProfile != null) {
                                ProfileManager profileManager = ProfileManager.getInstance(MainActivity.this);
                                profileManager.removeProfile(MainActivity.this, oldProfile);
                            }
                            session.setVpnProfileUUID("");
                        }

                        // The profile is added to the in-memory manager, saved on its own and then
                        // the profile list is saved; the session is updated only after these
                        // steps.
                        ProfileManager.getInstance(MainActivity.this).addProfile(mSelectedProfile);
                        ProfileManager.getInstance(MainActivity.this).saveProfile(MainActivity.this, mSelectedProfile);
                        ProfileManager.getInstance(MainActivity.this).saveProfileList(MainActivity.this);


                        // These two saved values are what reloadProfile uses to restore this
                        // profile and node on later launches.
                        session.setVpnProfileUUID(mSelectedProfile.getUUIDString());
                        session.setSelectedNodeId(mSelectedNode.node_id);
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });

    }


    /**
     * On success the list is rebuilt from the store and reloadProfile runs, so on a first run the
     * first Free node is chosen automatically. Error toasts appear only while the activity is
     * active.
     */
    private void refreshNodes() {
        Log.e("prime", "getting nodes");

        new ApiLoadNode(new BaseApiDelegate() {
            @Override
            public void onSuccess() {
                setupServersRecycler();
                reloadProfile();
            }

            @Override
            public void onError(String mess) {
                if (active)
                    Toast.makeText(MainActivity.this, mess, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectionError() {
                if (active)
                    Toast.makeText(MainActivity.this, "Error connecting to the server", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInvalidToken() {

            }
        }).call();
    }

    private void checkFirebaseFcmId() {

        // Failed tasks and null results are ignored; only a returned token is saved in the
        // session.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    if (task.getResult() != null) {
                        String token = task.getResult().getToken();
                        AppController.getInstance().getSessionManager().setFcmId(token);
                    }

                });
    }

    /**
     * Premium users get no banner. Without a stored "Native Advanced" ad row nothing is requested;
     * otherwise the row's unit id is used and the loaded ad replaces whatever was in the
     * placeholder.
     */
    private void initBanner() {
        //check if isPremium
        if (AppController.getInstance().getSessionManager().getRemainingDays() > 0)
            return;
        //load native ad
        AdRequest adRequest = new AdRequest.Builder().build();
        AdsTable adObj = ObjectBox.get().boxFor(AdsTable.class).query().equal(AdsTable_.format, "Native Advanced").build().findFirst();
        if (adObj == null)
            return;
        AdLoader adLoader = new AdLoader.Builder(this, adObj.unitID)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    FrameLayout frameLayout =
                            findViewById(R.id.fl_adplaceholder);
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified, null);
                    ImageView icon = adView.findViewById(R.id.ad_app_icon);
                    AdChoicesView adChoicesView = adView.findViewById(R.id.adchoice_image);
                    ImageView callToAction = adView.findViewById(R.id.callToAction);
                    TextView headline = adView.findViewById(R.id.ad_headline);
                    TextView body = adView.findViewById(R.id.ad_body);
                    // Only the first image of the ad is used, shown in the icon view; an ad
                    // without images leaves the icon empty.
                    if (unifiedNativeAd.getImages().size() > 0) {
                        icon.setImageDrawable(unifiedNativeAd.getImages().get(0).getDrawable());
                    }

                    headline.setText(unifiedNativeAd.getHeadline());
                    body.setText(unifiedNativeAd.getBody());

                    adView.setBodyView(body);
                    adView.setCallToActionView(callToAction);
                    adView.setHeadlineView(headline);
                    adView.setImageView(icon);
                    adView.setAdChoicesView(adChoicesView);
                    // Set after the asset views, so the ad registers them all.
                    adView.setNativeAd(unifiedNativeAd);
                    // Clearing first keeps repeated loads (this runs from onCreate and again after
                    // the ads call) from stacking ad views.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                })
                .build();

        adLoader.loadAd(adRequest);
    }

    /**
     * Runs on every connected-state update and creates a new interstitial each time; the
     * hasShownAd check makes only the first one loaded for a connection appear. Premium users or a
     * missing "Interstitial" row skip it.
     */
    private void showConnectedAd() {
        //check if isPremium
        if (AppController.getInstance().getSessionManager().getRemainingDays() > 0)
            return;

        AdsTable adObj = ObjectBox.get().boxFor(AdsTable.class).query()
                .equal(AdsTable_.format, "Interstitial").build().findFirst();
        if (adObj == null)
            return;

        connectedAd = new InterstitialAd(this);
        connectedAd.setAdUnitId(adObj.unitID);
        connectedAd.loadAd(new AdRequest.Builder().build());
        connectedAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!hasShownAd) {
                    connectedAd.show();
                    //log event
                    func.logEvent(MainActivity.this, "CONNECTED_SUCCESSFULLY");
                    hasShownAd = true;
                }
            }
        });

    }

    /**
     * The tunnel is always stopped: at once for premium users or without an "Interstitial" row,
     * otherwise after the ad either loads (shown, then disconnect) or fails to load.
     */
    private void showDisconnectAd() {
        //check if isPremium
        if (AppController.getInstance().getSessionManager().getRemainingDays() > 0) {
            disconnectVpn();
            return;
        }

        AdsTable adObj = ObjectBox.get().boxFor(AdsTable.class).query()
                .equal(AdsTable_.format, "Interstitial").build().findFirst();
        if (adObj == null) {
            disconnectVpn();
            return;
        }

        disconnectAd = new InterstitialAd(this);
        disconnectAd.setAdUnitId(adObj.unitID);
        disconnectAd.loadAd(new AdRequest.Builder().build());
        disconnectAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                disconnectAd.show();
                disconnectVpn();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                disconnectVpn();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first collapses the server panel, then closes the drawer, and only after that asks
        // through the exit dialog before leaving.
        if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            ExitDialog exitDialog = new ExitDialog(MainActivity.this);
            exitDialog.setOnExitClicked(view -> MainActivity.super.onBackPressed());
            exitDialog.show();
        }
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
        runOnUiThread(() -> {

            // Every not-connected, no-network, paused, unknown or auth-failed level resets the
            // button and panels; every waiting or connecting level only animates the button;
            // connected also shows the panels and the connected ad. Other levels change nothing.
            switch (level) {
                case LEVEL_NOTCONNECTED:
                case LEVEL_NONETWORK:
                case LEVEL_VPNPAUSED:
                case UNKNOWN_LEVEL:
                case LEVEL_AUTH_FAILED:
                    connectView.setStateAnimated(ConnectView.STATE_IDLE);
                    setConnected(false);
                    break;
                case LEVEL_WAITING_FOR_USER_INPUT:
                case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                case LEVEL_CONNECTING_SERVER_REPLIED:
                case LEVEL_START:
                    connectView.setStateAnimated(ConnectView.STATE_CONNECTING);
                    break;
                case LEVEL_CONNECTED:
                    connectView.setStateAnimated(ConnectView.STATE_CONNECTED);
                    setConnected(true);
                    showConnectedAd();
                    break;
                default:
                    break;
            }

        });
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        runOnUiThread(() -> {
            // Shows half of the byte change reported since the previous update, formatted by the
            // service's helper, with any "-" removed from the text.
            String download = OpenVPNService.humanReadableByteCountSimple(diffIn / 2);
            String upload = OpenVPNService.humanReadableByteCountSimple(diffOut / 2);
            downloadText.setText(download.replace("-", ""));
            uploadText.setText(upload.replace("-", ""));

        });
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }
}
