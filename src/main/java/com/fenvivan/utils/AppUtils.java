/*
 * Wraps one private SharedPreferences file for the app's stored strings and offers a connectivity
 * check. Each setter writes through setValue with apply, which saves in the background but updates
 * the in-memory values at once, so a getter called right after sees the new value. Master data and
 * the selected outlet fall back to "{}", so callers can parse them as JSON even before anything
 * was stored.
 */
package com.fenvivan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide values kept in SharedPreferences, and the network check.
 */
public class AppUtils {

    private static SharedPreferences getPreferences(Context context) {
        // Each accessor of this class uses this one file name, so the values are shared by all
        // screens that call it.
        return context.getSharedPreferences("fenvivan", Context.MODE_PRIVATE);
    }

    private static void setValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null network info; both that and a network that is not yet
        // connected count as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The stored push token; empty when none was stored. */
    public static String getFcmRegistrationKey(Context context) {
        return getPreferences(context).getString("fcmRegistrationKey", "");
    }

    public static String getMasterData(Context context) {
        return getPreferences(context).getString("masterData", "{}");
    }

    public static void setMasterData(Context context, String masterData) {
        setValue(context, "masterData", masterData);
    }

    public static void setMerchantId(Context context, String merchantId) {
        setValue(context, "merchantId", merchantId);
    }

    /** The selected outlet's JSON; "{}" while none is selected. */
    public static String getSelectedOutlet(Context context) {
        return getPreferences(context).getString("selectedOutlet", "{}");
    }

    public static void setSelectedOutlet(Context context, String outlet) {
        setValue(context, "selectedOutlet", outlet);
    }

    public static void setUserId(Context context, String userId) {
        setValue(context, "userId", userId);
    }

    /** The master data's merchantCustomSettings object as JSON text; "{}" when it has none. */
    public static String getMerchantCustomSettings(Context context) throws JSONException {
        // optString returns a nested object as its JSON text. The "{}" fallback keeps the caller's
        // parse working when the key is missing, while master data that is not valid JSON throws
        // here.
        return new JSONObject(getMasterData(context)).optString("merchantCustomSettings", "{}");
    }
}
