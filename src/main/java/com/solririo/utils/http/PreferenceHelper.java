/*
 * Static helpers that keep user data and Firebase messaging state in the app's default
 * SharedPreferences. User data is stored as a single Gson JSON string under one key, so
 * saveUserInfo and loadUserInfo rely on the same UserData shape. The token and two boolean flags
 * each have their own public key. Every write uses apply(), which updates the in-memory values at
 * once and writes to disk in the background.
 */
package com.solririo.utils.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

public class PreferenceHelper {
    private final static String TAG = "PreferenceHelper";
    private final static String USER_DATA = "EG_USER_INFORMATION";
    public final static String FB_TOKEN = "firebase";
    public final static String FCM_REGISTERD = "FCM_REGISTERD";
    public final static String SAVED_ON_FIREBASE = "SAVED_ON_FIREBASE";

    public static UserData loadUserInfo(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(USER_DATA, null);
        Log.v(TAG, "Loading preferences: [" + json + "]");
        // With nothing stored, json is null and Gson returns null, so the next line supplies an
        // empty UserData; this method never returns null.
        UserData userData = new Gson().fromJson(json, UserData.class);
        if (userData == null) userData = new UserData();
        return userData;
    }

    public static String getFBId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String token = prefs.getString(FB_TOKEN, "");
        // An empty or missing stored token falls back to asking FirebaseInstanceId directly. That
        // value is not saved here and may be null if no token has been issued yet.
        if (TextUtils.isEmpty(token))
            token = FirebaseInstanceId.getInstance().getToken();
        return token;
    }

    public static void saveFBId(Context context, String token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FB_TOKEN, token);
        editor.apply();
    }

    public static void saveFBRegistered(Context context, boolean registered) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FCM_REGISTERD, registered);
        editor.apply();
    }

    /**
     * False until saveFBRegistered has stored a value.
     */
    public static boolean getFBRegistered(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(FCM_REGISTERD, false);
    }

    public static void savedOnFirebase(Context context, boolean saved) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SAVED_ON_FIREBASE, saved);
        editor.apply();
    }

    /**
     * False until savedOnFirebase has stored a value.
     */
    public static boolean getSavedOnFirebase(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(SAVED_ON_FIREBASE, false);
    }

    public static void saveUserInfo(Context context, UserData userData) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String json = new Gson().toJson(userData);
        Log.v(TAG, "Saving preferences: [" + json + "]");
        editor.putString(USER_DATA, json);
        editor.apply();
    }

    /**
     * Returns the raw stored JSON, or null when none is saved, unlike loadUserInfo.
     */
    public static String loadUserInfoJson(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(USER_DATA, null);
    }
}
