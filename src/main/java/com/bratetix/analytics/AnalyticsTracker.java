package com.bratetix.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bratetix.englishgrammar.R;

/**
 * This class contains a centralized implementation of the Google Analytics API.
 * Analytics are sent using the {@code sendEvent} and {@code sendScreenView} methods, which take a number of
 * signatures for different targets.
 *
 * To use this analytics class it is very important to initialise the class with a {@code Context} by calling
 * the {@code initializeAnalyticsTracker} method, usually in the {@code onCreate} method of your Activity.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    /**
     * The single tracker shared by all callers.
     */
    private static Tracker mTracker;

    /**
     * The context of the application, used to resolve string resources.
     */
    private static Context sAppContext = null;

    /**
     * Sending depends only on a tracker existing. If setTracker supplied one without
     * initialisation, sAppContext stays null and the int-resource overloads send null strings.
     */
    private static boolean canSend() {
        return mTracker != null;
    }

    /**
     * Quick access to sAppContext.getString(int), which makes the code slightly cleaner.
     * @param resourceId The id of the string to retrieve.
     * @return The retrieved string, or null if no context has been set yet.
     */
    private static String getString(int resourceId) {
        String string;
        if (sAppContext != null) {
            string = sAppContext.getString(resourceId);
        } else {
            string = null;
        }

        return string;
    }

    /**
     * This MUST be called before sending any data.
     *
     * @param appContext
     *            The context of the application, e.g. mainActivity.getApplicationContext()
     */
    public static synchronized void initializeAnalyticsTracker(Context appContext) {
        // sAppContext is replaced on every call, even when a tracker already exists, so the latest
        // context resolves string resources.
        sAppContext = appContext;
        // Only the first call builds a tracker from R.xml.tracker, and later calls keep it. The
        // method is synchronized so two threads cannot each create one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
            mTracker = analytics.newTracker( R.xml.tracker );
            Log.d(TAG, "Analytics tracker initialised.");
        }
    }

    /**
     * Send event details.
     *
     * @param category
     *            Event category
     * @param action
     *            Event action
     */
    public static void sendEvent(int category, int action) {
        // Before initialisation getString returns null, but canSend is also false then, unless
        // setTracker was used.
        sendEvent(getString(category), getString(action));
    }

    /**
     * Send event details.
     *
     * @param category
     *            Event category
     * @param action
     *            Event action
     * @param label
     *            Event label
     */
    public static void sendEvent(int category, int action, int label) {
        sendEvent(getString(category), getString(action), getString(label));
    }

    /**
     * Send event details.
     *
     * @param category
     *            Event category
     * @param action
     *            Event action
     * @param label
     *            Event label
     * @param value
     *            Event value
     */
    public static void sendEvent(int category, int action, int label, long value) {
        sendEvent(getString(category), getString(action), getString(label), value);
    }

    /**
     * Send event details.
     *
     * @param category
     *            Event category
     * @param action
     *            Event action
     * @param label
     *            Event label
     */
    public static void sendEvent(int category, int action, String label) {
        sendEvent(getString(category), getString(action), label);
    }

    /**
     * Send event details.
     *
     * @param category
     *            Event category
     * @param action
     *            Event action
     */
    public static void sendEvent(String category, String action) {
        if (AnalyticsTracker.canSend()) {
            // This overload uses the two-argument constructor and sets no label or value.
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category, action);
            mTracker.send(eventBuilder
                            .build()
            );
            Log.d(TAG, "Event recorded:");
            Log.d(TAG, "\tCategory: " + category);
            Log.d(TAG, "\tAction: " + action);
        } else {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }
    }

    /**
     * Send event details.
     *
     * @param category
     *            Event category
     * @param action
     *            Event action
     * @param label
     *            Event label
     */
    public static void sendEvent(String category, String action, String label) {
        // A missing value is sent as 0, so three-argument events still carry a value field.
        sendEvent(category, action, label, 0L);
    }

    /**
     * Send event details.
     *
     * @param category
     *            Event category
     * @param action
     *            Event action
     * @param label
     *            Event label
     * @param value
     *            Event value
     */
    public static void sendEvent(String category, String action, String label, long value) {
        if (AnalyticsTracker.canSend()) {
            mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(value)
                            .build()
            );
            Log.d(TAG, "Event recorded:");
            Log.d(TAG, "\tCategory: " + category);
            Log.d(TAG, "\tAction: " + action);
            Log.d(TAG, "\tLabel: " + label);
            Log.d(TAG, "\tValue: " + value);
        } else {
            Log.d(TAG, "Analytics event ignored (analytics disabled or not ready).");
        }

    }

    /**
     * Records a screen view for a screen name given as a string resource.
     *
     * @param pageResourceId
     *            Screen name
     */
    public static void sendScreenView(int pageResourceId) {
        sendScreenView(getString(pageResourceId));
    }

    /**
     * The main method for logging screen views.
     *
     * @param pageName
     *            Screen name
     */
    public static void sendScreenView(String pageName) {
        if (AnalyticsTracker.canSend()) {

            // The screen name stays set on the shared tracker for later hits, not only for this
            // screen view.
            mTracker.setScreenName(pageName);
            mTracker.send(new HitBuilders.AppViewBuilder().build());
            Log.d(TAG, "Screen View recorded: " + pageName);

        } else {
            Log.d(TAG, "Screen View NOT recorded " + "(analytics disabled or not ready).");
        }
    }

    /**
     * This is the getter method to retrieve the tracker object should it be required.
     *
     * @return The Tracker object for this application.
     */
    public Tracker getTracker() {
        // This instance method reads the static tracker, so every instance returns the same
        // object, or null before initialisation.
        return mTracker;
    }

    /** This is the setter method for the tracker object. */
    public static synchronized void setTracker(Tracker tracker) {
        // This replaces the tracker without setting a context; see canSend for the effect on
        // resource-based overloads.
        AnalyticsTracker.mTracker = tracker;
    }

}
