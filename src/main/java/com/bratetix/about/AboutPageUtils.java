package com.bratetix.about;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers for the about and promotion screens.
 */
public class AboutPageUtils {

    /**
     * True when an app with this package name is installed on the device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
