package com.bratetix.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker {

    private static final String TAG = "FirebaseTracker";
    private static final String TYPE_SCREEN = "type_screen";
    FirebaseAnalytics analytics;

    public FirebaseTracker(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * s must not be null. The text is split on single spaces and each non-blank word is
     * capitalised and given a trailing space. Empty parts from repeated spaces become single
     * spaces. Example: "main  screen" becomes "Main  Screen ".
     */
    public static String toCamelCase(String s) {
        String[] parts = s.split(" ");
        String camelCaseString = "";
        for (String part : parts) {
            if(part!=null && part.trim().length() > 0){
                camelCaseString = camelCaseString + toProperCase(part);
            }else{
                camelCaseString = camelCaseString + part + " ";
            }
        }
        return camelCaseString;

    }

    public static String toNoSpaceCamelCase(String s) {
        // Null and empty input are returned unchanged. Otherwise all whitespace is removed after
        // casing. Example: "drawer share" becomes "Drawer Share " and then "DrawerShare".
        if(!TextUtils.isEmpty(s)){
            s=FirebaseTracker.toCamelCase(s).replaceAll("\\s+", "");
        }
        return s;
    }


    /**
     * s must contain a non-blank character, because substring(0, 1) on an empty trimmed string
     * throws. Everything after the first letter is lowercased, so "Drawer_Grammar" becomes
     * "Drawer_grammar ".
     */
    public static String toProperCase(String s) {
        String s1 = s.trim();
        String s2="";
        if(s1.length()!=s.length()){
            // If it has leading whitespace, let's add it
            s2=s.substring(0, s.indexOf(s1));
        }
        return s2 + s1.substring(0, 1).toUpperCase() + s1.substring(1).toLowerCase()+" ";
    }


    /**
     * Sends a simple login event to the Firebase Analytics API. This will have no parameters.
     */
    public void sendLogin() {
        Log.d(TAG, "recordLogin");
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
    }

    /**
     * This method records a screen view as a select-content event in Firebase Analytics.
     *
     * @param screen
     *            The string representing the screen name.
     */
    public void sendScreenView(@NonNull String screen) {
        Log.d(TAG, "ScreenView:" + screen);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TYPE_SCREEN);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, screen);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }



    /**
     * This method records a custom event in Firebase Analytics without a label.
     *
     * @param category
     *            The event name, e.g. "MainActivity".
     * @param action
     *            The user's action that should be recorded, e.g. "login".
     */
    public void sendCustomEvent(@NonNull String category, @NonNull String action) {
        Log.d(TAG, "CustomEvent:" + category + ":" + action);
        // This passes a null label, which the three-argument overload leaves out of the bundle.
        sendCustomEvent(category, action, null);
    }


    /**
     * This method records a custom event in Firebase Analytics. Label is optional.
     *
     * @param category
     *            The event name, e.g. "MainActivity".
     * @param action
     *            The user's action that should be recorded, e.g. "login".
     * @param label
     *            (Optional) Further detail of the category.
     */
    public void sendCustomEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        Log.d(TAG, "CustomEvent:" + category + ":" + action + ":" + label);
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        if (label != null) {
            bundle.putString("label", label);
        }
        // category becomes the Firebase event name, so it must meet Firebase event-name rules.
        // Tracking strips spaces before passing names here.
        analytics.logEvent(category, bundle);
    }



}
