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
     * Country of the SIM, e.g. "us".
     */
    public String getSimCountryIso() {
        return getTelephonyManager().getSimCountryIso();
    }

    /**
     * Country of the registered network.
     */
    public String getNetworkCountryIso() {
        return getTelephonyManager().getNetworkCountryIso();
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
