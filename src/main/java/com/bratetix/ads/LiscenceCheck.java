/*
 * Reports a license result through a callback: checkLiscence calls IsLiscences at once, on the
 * caller's thread.
 */
package com.bratetix.ads;

import android.app.Activity;

public class LiscenceCheck{

    Activity mActivity;

    public LiscenceCheck(Activity activity) {
        mActivity = activity;
    }

    public void checkLiscence(final Callback mCallback){
        mCallback.IsLiscences();
    }

    public interface Callback {
        void IsLiscences();
        void IsPirated(String message);
    }
}
