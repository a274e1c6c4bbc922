// Stand-in for the AppBrain SDK (not served here): an interstitial that shows nothing real; show() logs and reports presented, then dismissed.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InterstitialBuilder {

    private static final String TAG = "InterstitialBuilder";

    private AdId adId = AdId.DEFAULT;
    private Activity finishOnExit;
    private InterstitialListener listener;

    private InterstitialBuilder() {
    }

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        this.adId = adId;
        return this;
    }

    /** The given activity is finished when the interstitial is dismissed. */
    public InterstitialBuilder setFinishOnExit(Activity activity) {
        this.finishOnExit = activity;
        return this;
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean show(Context context) {
        Log.i(TAG, "interstitial shown adId=" + adId);
        if (listener != null) {
            listener.onPresented();
        }
        Log.i(TAG, "interstitial dismissed adId=" + adId);
        if (listener != null) {
            listener.onDismissed(false);
        }
        if (finishOnExit != null) {
            Log.d(TAG, "finishing " + finishOnExit.getClass().getSimpleName() + " on exit");
            finishOnExit.finish();
        }
        return true;
    }
}
