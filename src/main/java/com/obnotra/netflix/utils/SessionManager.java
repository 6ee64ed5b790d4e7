/*
 * Keeps the app's login state, user identity, API address, subscription days, VPN profile and node
 * choices, tokens and session values as key/value pairs in one SecurePreferences store opened
 * under PREF_NAME. Each setter puts a single key and calls commit right after it, so values are
 * written one at a time rather than batched. Getters return a fixed default when a key is absent:
 * false for the login flag, true for the first-run flag, 0 for the user id, a built-in URL for the
 * API address, and an empty string for the other text values. Logging out goes through the same
 * setters.
 */
package com.obnotra.netflix.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

public class SessionManager {
    private SecurePreferences pref;
    private static final String PREF_NAME = "prime_vpn";
    private static final String LOGGED_IN = "logged_in";
    private static final String FIRST_TIME = "first_time";
    private static final String USER_ID = "user_id";
    private static final String API_URL = "api_url";
    private static final String REMAINING_DAYS = "REMAINING_DAYS";
    private static final String VPN_PROFILE_UUID = "vpnProfileUUID";
    private static final String SELECRTED_NODE_ID = "SELECRTED_NODE_ID";
    private static final String IP_ADDRESS = "ip_address";
    private static final String RECOMMENDED_NODE_ID = "RECOMMENDED_NODE_ID";
    private static final String P_SESSION = "p_session";
    private static final String TOKEN = "token";
    private static final String FCM_ID = "fcm_id";
    private static final String USER_NAME = "user_name";

    /**
     * The context is taken from the weak reference only here; if it has already been cleared,
     * get() returns null and getInstance receives that null.
     */
    public SessionManager(WeakReference<Context> context) {
        pref = SecurePreferences.getInstance(context.get(), PREF_NAME);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(LOGGED_IN, false);
    }

    public void setLoggedIn(boolean logggedInStatus) {
        pref.putBoolean(LOGGED_IN, logggedInStatus);
        pref.commit();
    }

    /**
     * Defaults to true, so a store with no flag written counts as a first run until
     * setFirstTime(false) is called.
     */
    public boolean isFirstTime() {
        return pref.getBoolean(FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        pref.putBoolean(FIRST_TIME, firstTime);
        pref.commit();
    }

    public void setUserId(int userId) {
        pref.putInt(USER_ID, userId);
        pref.commit();
    }

    public int getUserId() {
        return pref.getInt(USER_ID, 0);
    }

    public void setApiUrl(String url) {
        pref.putString(API_URL, url);
        pref.commit();
    }

    public String getApiUrl() {
        return pref.getString(API_URL, "https://vpn-api.example");
    }

    /**
     * Days are stored as text and only converted to a number when read back in getRemainingDays.
     */
    public void setRemainingDays(String days) {
        pref.putString(REMAINING_DAYS, days);
        pref.commit();
    }

    /**
     * A missing key reads as "0" and gives 0, and text that is not a plain integer, for example
     * "12d" or "", also leaves days at 0 because the parse exception is caught, so callers never
     * receive a parse error.
     */
    public int getRemainingDays() {
        String daysString = pref.getString(REMAINING_DAYS, "0");
        int days = 0;
        try {
            days = Integer.parseInt(daysString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("prime", "remaining dayssss " + days);
        return days;
    }

    public void setVpnProfileUUID(String uuid) {
        pref.putString(VPN_PROFILE_UUID, uuid);
        pref.commit();
    }

    public String getVpnProfileUuid() {
        return pref.getString(VPN_PROFILE_UUID, "");
    }

    public void setSelectedNodeId(String id) {
        pref.putString(SELECRTED_NODE_ID, id);
        pref.commit();
    }

    public String getSelectedNodeId() {
        return pref.getString(SELECRTED_NODE_ID, "");
    }


    public void setIpAddress(String address) {
        pref.putString(IP_ADDRESS, address);
        pref.commit();
    }

    public String getIpAddress() {
        return pref.getString(IP_ADDRESS, "");
    }

    public void setPSession(String id) {
        pref.putString(P_SESSION, id);
        pref.commit();
    }

    public String getPSession() {
        return pref.getString(P_SESSION, "");
    }

    public void setToken(String token) {
        pref.putString(TOKEN, token);
        pref.commit();
    }

    public String getToken() {
        return pref.getString(TOKEN, "");
    }
    public void setFcmId(String id){
        pref.putString(FCM_ID,id);
        pref.commit();
    }
    public String getFcmId(){return pref.getString(FCM_ID,"");}

    /**
     * Resets only the login flag, the remaining days (stored as "0") and the session string; the
     * user id, token, user name and node selections stay stored.
     */
    public void logOutUser(Activity activity) {
        setLoggedIn(false);
        setRemainingDays("0");
        setPSession("");
    }

    public void setUserName(String name) {
        pref.putString(USER_NAME, name);
        pref.commit();
    }

    public String getUserName() {
        return pref.getString(USER_NAME, "");
    }

    public void setRecommendedNodeId(String id) {
        pref.putString(RECOMMENDED_NODE_ID, id);
        pref.commit();
    }

    public String getRecommendedNodeId() {
        return pref.getString(RECOMMENDED_NODE_ID, "");
    }
}
