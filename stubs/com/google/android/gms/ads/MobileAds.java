// Stand-in for the AdMob SDK (not served here): a plain local ad service; initialize only records and logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "initialize appId=" + applicationCode);
    }
}
