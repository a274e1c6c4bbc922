/*
 * Counts app launches in the "app_rater" preferences and offers a three-button rating dialog once
 * enough launches and days have passed since the first counted one. onStart updates the stored
 * count and start time, and showIfNeeded reads the same values through isDue before building the
 * dialog. The dialog's choices either set a permanent stop flag or restart the count with a fresh
 * start time. Calling onStart before showIfNeeded lets the current launch count toward the
 * decision.
 */
package com.bratetix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Asks the user to rate the app once it has been started often enough over a few days. "Rate" and
 * "Never" stop the question for good; "Later" starts the count again.
 */
public class AppRater {

    private static final String PREFS_NAME = "app_rater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_DONT_SHOW = "dont_show_again";
    /**
     * Launches needed before asking.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    /**
     * Days since the first launch needed before asking.
     */
    static final int DAYS_UNTIL_PROMPT = 3;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final SharedPreferences preferences;
    private MaterialDialog dialog;

    public AppRater(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Counts a launch and records the first launch date.
     */
    public void onStart() {
        // Once the stop flag is set, launches are no longer counted, so the stored count and start
        // time stay as they were.
        if (preferences.getBoolean(KEY_DONT_SHOW, false))
            return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_LAUNCH_COUNT, preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        // Zero stands for "no start time yet", so only the first counted launch sets it;
        // resetCounters later overwrites it with the current time rather than clearing it.
        if (preferences.getLong(KEY_FIRST_LAUNCH, 0) == 0)
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an isDue call right after already sees the new count.
        editor.apply();
    }

    /**
     * Shows the rating dialog when due and not already on screen.
     */
    public void showIfNeeded() {
        // Skipping while the dialog is still showing keeps repeated calls from stacking a second
        // dialog; skipping a finishing activity avoids showing a window on a screen that is going
        // away.
        if (!isDue() || (dialog != null && dialog.isShowing()) || activity.isFinishing())
            return;
        dialog = new MaterialDialog.Builder(activity)
                .title("Rate English Grammar")
                .content("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .positiveText("RATE")
                .negativeText("LATER")
                .neutralText("NEVER")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The stop flag is written before the store page opens, so the question
                        // stays off even if the user never returns through this dialog.
                        neverAskAgain();
                        ShareUtilities.openAppPage(activity, true, activity.getPackageName());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Both counters restart: the count drops to zero and the start time
                        // becomes now, so five more launches and three more days are needed.
                        resetCounters();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        neverAskAgain();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Backing out counts as "Later".
                        resetCounters();
                    }
                })
                .build();
        dialog.show();
    }

    private boolean isDue() {
        if (preferences.getBoolean(KEY_DONT_SHOW, false))
            return false;
        int launches = preferences.getInt(KEY_LAUNCH_COUNT, 0);
        long firstLaunch = preferences.getLong(KEY_FIRST_LAUNCH, 0);
        // A zero start time means no launch was recorded, so the time check below would be
        // meaningless.
        if (launches < LAUNCHES_UNTIL_PROMPT || firstLaunch == 0)
            return false;
        // DAYS_UNTIL_PROMPT * DAY_MS is 3 * 86,400,000 = 259,200,000 ms, computed as a long.
        // Example: the fifth launch two days after the first gives false, and a launch three or
        // more days after it gives true.
        return System.currentTimeMillis() - firstLaunch >= DAYS_UNTIL_PROMPT * DAY_MS;
    }

    private void neverAskAgain() {
        preferences.edit().putBoolean(KEY_DONT_SHOW, true).apply();
    }

    private void resetCounters() {
        preferences.edit()
                .putInt(KEY_LAUNCH_COUNT, 0)
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .apply();
    }
}
