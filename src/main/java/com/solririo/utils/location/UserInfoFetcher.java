package com.solririo.utils.location;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Region details that need no permission: locale, time zone and the SIM and network countries.
 */
public class UserInfoFetcher {

    private final Context context;

    public UserInfoFetcher(Context context) {
        this.context = context;
    }

    /**
     * {locale code, locale display name}, e.g. {"en_US", "English (United States)"}.
     */
    public String[] getUserRegion() {
        Locale locale = Locale.getDefault();
        return new String[]{locale.toString(), locale.getDisplayName()};
    }

    /**
     * The default time zone id, e.g. "Europe/Paris".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Country of the SIM, or an empty string when there is no telephony or no SIM.
     */
    public String getSimCountryIso() {
        TelephonyManager manager = getTelephonyManager();
        if (manager == null)
            return "";
        try {
            String iso = manager.getSimCountryIso();
            return iso == null ? "" : iso;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Country of the registered network, or an empty string when unknown.
     */
    public String getNetworkCountryIso() {
        TelephonyManager manager = getTelephonyManager();
        if (manager == null)
            return "";
        try {
            String iso = manager.getNetworkCountryIso();
            return iso == null ? "" : iso;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private TelephonyManager getTelephonyManager() {
        if (context == null)
            return null;
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
