// Stand-in for the AppBrain SDK (not served here): a plain local ad service; keeps the test devices and the init state, hands out the AdService.
package com.appbrain;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppBrain {

    private static final String TAG = "AppBrain";

    private static final List<String> sTestDevices = new ArrayList<String>();
    private static final AdService sAds = new AdService();
    private static boolean sInitialized;

    private AppBrain() {
    }

    public static synchronized void addTestDevice(String deviceId) {
        if (!sTestDevices.contains(deviceId)) {
            sTestDevices.add(deviceId);
        }
        Log.d(TAG, "addTestDevice " + deviceId);
    }

    public static synchronized void init(Context context) {
        sInitialized = true;
        Log.i(TAG, "init " + context.getPackageName() + " testDevices=" + sTestDevices);
    }

    public static AdService getAds() {
        return sAds;
    }

    static synchronized boolean isInitialized() {
        return sInitialized;
    }
}
