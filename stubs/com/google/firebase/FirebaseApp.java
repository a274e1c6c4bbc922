// Stand-in for the Firebase SDK (not served here): FirebaseApp keeps the application Context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static final String TAG = "FirebaseApp";

    private static Context sAppContext;
    private static FirebaseApp sDefault;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Called from Application.onCreate; a later call (a new Application) replaces the kept Context. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        sAppContext = app;
        sDefault = new FirebaseApp(app);
        Log.i(TAG, "initializeApp: " + app.getPackageName());
        return sDefault;
    }

    /** The Context given to initializeApp, for the other stand-ins. */
    public static synchronized Context getAppContext() {
        if (sAppContext == null) {
            throw new IllegalStateException(
                    "Default FirebaseApp is not initialized: call FirebaseApp.initializeApp(Context) first");
        }
        return sAppContext;
    }
}
