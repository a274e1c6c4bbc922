// Stand-in for the AdMob SDK (not served here): an interstitial that shows nothing real; loadAd marks it loaded, show() logs and reports opened/closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        // Marks the ad loaded and calls onAdLoaded at once, with nothing fetched, and show() below
        // calls onAdOpened then onAdClosed at once. The AdMob InterstitialAd loads over the
        // network and closes only when the user dismisses it.
        loaded = true;
        Log.i(TAG, "loadAd unit=" + adUnitId + " " + adRequest + " -> loaded");
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w(TAG, "show: the interstitial has not loaded");
            return;
        }
        loaded = false;
        Log.i(TAG, "shown unit=" + adUnitId);
        if (adListener != null) {
            adListener.onAdOpened();
            Log.i(TAG, "closed unit=" + adUnitId);
            adListener.onAdClosed();
        }
    }
}
