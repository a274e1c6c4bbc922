package com.bratetix.utils;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Reports an uncaught throwable to Firebase Crash and then passes it to the handler that was in
 * place before. Activities install a new one each time; when the previous default is itself one of
 * these, its own previous handler is kept so each crash is reported once.
 */
public class FirebaseExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "FirebaseExceptionHandler";
    private final Thread.UncaughtExceptionHandler previousHandler;
    private final String activityName;

    public FirebaseExceptionHandler(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof FirebaseExceptionHandler) {
            current = ((FirebaseExceptionHandler) current).previousHandler;
        }
        previousHandler = current;
        activityName = activity != null ? activity.getClass().getSimpleName() : "";
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Log.e(TAG, "Uncaught in " + activityName, throwable);
            FirebaseCrash.report(throwable);
        } catch (Throwable reportFailure) {
            Log.e(TAG, "Crash report failed", reportFailure);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
