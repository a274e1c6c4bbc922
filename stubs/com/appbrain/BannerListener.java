// Stand-in for the AppBrain SDK (not served here): banner callbacks.
package com.appbrain;

public interface BannerListener {

    void onClick();

    void onAdRequestDone(boolean adAvailable);
}
