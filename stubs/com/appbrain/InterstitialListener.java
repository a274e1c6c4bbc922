// Stand-in for the AppBrain SDK (not served here): interstitial callbacks.
package com.appbrain;

public interface InterstitialListener {

    void onPresented();

    void onDismissed(boolean backButtonClicked);

    void onClick();
}
