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

    private static final String KEY_NOTIFICATION_SAVED = "notification_saved";
    private static final String KEY_NOTIFICATION_PREFIX = "notification_";
    private static final String KEY_FONT_SIZE = "font_size_index";
    /**
     * Index into R.array.font_sizes; 2 is the normal size.
     */
    public static final int DEFAULT_FONT_SIZE = 2;
    private static final int MAX_FONT_SIZE = 4;

    private static final String[] NOTIFICATION_KEYS = {
            FcmService.FIREBASE_TITLE,
            FcmService.FIREBASE_MESSAGE,
            FcmService.FIREBASE_PACKAGE
    };

    private static PreferencesManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * One instance per application context.
     */
    public static synchronized PreferencesManager get(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new PreferencesManager(appContext);
        }
        return instance;
    }

    /**
     * Keeps the title, message and package strings of a push message, replacing any saved one.
     */
    public void saveNotification(Bundle bundle) {
        if (bundle == null)
            return;
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : NOTIFICATION_KEYS) {
            String value = bundle.getString(key);
            if (value == null)
                editor.remove(KEY_NOTIFICATION_PREFIX + key);
            else
                editor.putString(KEY_NOTIFICATION_PREFIX + key, value);
        }
        editor.putBoolean(KEY_NOTIFICATION_SAVED, true);
        editor.apply();
    }

    /**
     * The saved push message as a Bundle with FcmService's keys, or null when none is saved.
     */
    public Bundle getNotification() {
        if (!preferences.getBoolean(KEY_NOTIFICATION_SAVED, false))
            return null;
        Bundle bundle = new Bundle();
        for (String key : NOTIFICATION_KEYS) {
            String prefKey = KEY_NOTIFICATION_PREFIX + key;
            if (preferences.contains(prefKey))
                bundle.putString(key, preferences.getString(prefKey, ""));
        }
        return bundle;
    }

    public void removeNotification() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : NOTIFICATION_KEYS) {
            editor.remove(KEY_NOTIFICATION_PREFIX + key);
        }
        editor.remove(KEY_NOTIFICATION_SAVED);
        editor.apply();
    }

    /**
     * The chosen text size, an index 0..4 into R.array.font_sizes; 2 until one is chosen.
     */
    public int getFontSize() {
        int index = preferences.getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
        if (index < 0 || index > MAX_FONT_SIZE)
            return DEFAULT_FONT_SIZE;
        return index;
    }

    public void setFontSize(int index) {
        if (index < 0 || index > MAX_FONT_SIZE)
            return;
        preferences.edit().putInt(KEY_FONT_SIZE, index).apply();
    }
}
