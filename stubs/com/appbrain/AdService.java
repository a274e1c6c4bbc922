// Stand-in for the AppBrain SDK (not served here): interstitial and offer wall calls that show nothing real and log what they would show.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {

    private static final String TAG = "AdService";

    public enum BorderSize {
        NONE, SMALL, MEDIUM, LARGE
    }

    private int borderColor;
    private BorderSize borderSize = BorderSize.MEDIUM;

    AdService() {
    }

    public void setPopupBorder(int color, BorderSize size) {
        borderColor = color;
        borderSize = size;
        Log.d(TAG, "setPopupBorder color=#" + Integer.toHexString(color) + " size=" + size);
    }

    /** Shows (logs) an interstitial once AppBrain.init has run; false before that. */
    public boolean maybeShowInterstitial(Context context) {
        if (!AppBrain.isInitialized()) {
            Log.w(TAG, "maybeShowInterstitial: AppBrain.init was not called, nothing shown");
            return false;
        }
        Log.i(TAG, "interstitial shown (border #" + Integer.toHexString(borderColor) + " " + borderSize + ")");
        return true;
    }

    public void showOfferWall(Context context) {
        Log.i(TAG, "offerwall shown");
    }
}
