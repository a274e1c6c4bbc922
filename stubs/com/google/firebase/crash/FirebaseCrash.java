// Stand-in for the Firebase Crash Reporting SDK (not served here): logs each message and each reported throwable.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.i(TAG, "log: " + message);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report: " + throwable, throwable);
    }
}
