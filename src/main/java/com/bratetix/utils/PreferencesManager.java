package com.bratetix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bratetix.fcm.FcmService;

/**
 * App settings kept in the default shared preferences: the last push message and the text size.
 */
public class PreferencesManager {

    private static final String NOTIFICATION_PREFIX = "notification_";
    private static final String FONT_SIZE = "font_size_index";
    private static final String[] NOTIFICATION_KEYS = {
            FcmService.FIREBASE_TITLE,
            FcmService.FIREBASE_MESSAGE,
            FcmService.FIREBASE_PACKAGE
    };

    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesManager get(Context context) {
        return new PreferencesManager(context);
    }

    /**
     * Keeps the title, message and package of a push message, replacing any saved one. A null
     * value is not kept.
     */
    public void saveNotification(Bundle bundle) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : NOTIFICATION_KEYS) {
            editor.putString(NOTIFICATION_PREFIX + key, bundle.getString(key));
        }
        editor.apply();
    }

    /**
     * The saved push message as a Bundle with FcmService's keys, or null when no message is saved.
     */
    public Bundle getNotification() {
        if (!preferences.contains(NOTIFICATION_PREFIX + FcmService.FIREBASE_MESSAGE))
            return null;
        Bundle bundle = new Bundle();
        for (String key : NOTIFICATION_KEYS) {
            if (preferences.contains(NOTIFICATION_PREFIX + key))
                bundle.putString(key, preferences.getString(NOTIFICATION_PREFIX + key, ""));
        }
        return bundle;
    }

    public void removeNotification() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : NOTIFICATION_KEYS) {
            editor.remove(NOTIFICATION_PREFIX + key);
        }
        editor.apply();
    }

    /**
     * The chosen text size, an index 0..4 into R.array.font_sizes; 2 (normal) until one is chosen.
     */
    public int getFontSize() {
        return preferences.getInt(FONT_SIZE, 2);
    }

    public void setFontSize(int index) {
        preferences.edit().putInt(FONT_SIZE, index).apply();
    }
}
