// Stand-in for the Firebase Analytics SDK (not served here): logs each event with its parameters; drops names the real SDK rejects.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.regex.Pattern;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    /** Event names: up to 40 letters, digits and underscores, starting with a letter. */
    private static final Pattern NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{0,39}$");

    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
            Log.d(TAG, "getInstance");
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("{");
        if (params != null) {
            for (String key : params.keySet()) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(key).append('=').append(params.get(key));
            }
        }
        sb.append('}');
        // Only the event name is checked here. The Firebase SDK also rejects reserved event names
        // and limits parameter names, parameter count and value length.
        if (name == null || !NAME.matcher(name).matches()
                || name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_")) {
            Log.w(TAG, "event dropped, invalid name: " + name + " " + sb);
            return;
        }
        Log.i(TAG, "logEvent " + name + " " + sb);
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
    }
}
