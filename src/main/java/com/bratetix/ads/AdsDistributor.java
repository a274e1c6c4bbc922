/*
 * Serves ads from two SDKs, AppBrain and Google Mobile Ads, through one helper bound to a single
 * Activity. It builds banner views for the caller to place in a layout, and shows AppBrain
 * interstitials, the offer wall and the exit ad. It also loads and shows one AdMob interstitial.
 * requestInterestitial must run before showAdmobInterestitial, since only it assigns
 * mInterstitialAd; after that, each close of that ad loads a new one.
 */
package com.bratetix.ads;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.appbrain.AdId;
import com.appbrain.AdService.BorderSize;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.AppBrainBanner.BannerSize;
import com.appbrain.BannerListener;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.bratetix.englishgrammar.R;

public class AdsDistributor {

    /**
     * Every ad view, interstitial and resource lookup is tied to this Activity, which is set once
     * in the constructor.
     */
    Activity mActivity;

    public AdsDistributor(Activity act) {
        mActivity = act;
    }

    /**
     * Static, so it can run before any instance exists; it needs only an Application to initialize
     * the Mobile Ads SDK.
     */
    public static void initMobileAds(Application application) {
        MobileAds.initialize(application, "ca-app-pub-0000000000000000~0000000000");//app id
    }

    //exit Dialog
    public boolean backButtonAds() {
        // Returns true when no exit interstitial was shown
        return !InterstitialBuilder.create()
                .setAdId(AdId.EXIT)
                .setFinishOnExit(mActivity)
                .show(mActivity);
    }


    //Banners
    public View getAdmobBanner() {

        // Builds a standard-size banner and starts loading it at once; the view is returned
        // unattached, so the caller must add it to a layout.
        AdView adView = new AdView(mActivity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(mActivity.getString(R.string.exam_add_unit_id));//published unit id


        //Device id for testing
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C98201BF098AFD4F69DF9875CDB9C5A5")
                .build();
        // The request registers the listed device as a test device, so that device gets test ads.
        adView.loadAd(adRequest);


        return adView;
    }

    public View getAppBrainBanner() {

        // The listener callbacks are empty, so clicks and request results trigger nothing here.
        AppBrainBanner appBrainBanner = new AppBrainBanner(mActivity);
        appBrainBanner.setBannerListener(
                new BannerListener() {

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onAdRequestDone(boolean b) {

                    }
                });
        appBrainBanner.setAdId(AdId.DEFAULT);


        appBrainBanner.setSize(BannerSize.RESPONSIVE);
        appBrainBanner.setTitleIndex(2);
        appBrainBanner.setButtonTextIndex(2);
        appBrainBanner.setDesign(3);
        appBrainBanner.setColors(13);

        return appBrainBanner;
    }


    //Interstatials
    public void initAppBrain() {


        // Call AppBrain.addTestDevice("DEVICE_ID") for test devices before
        // initializing
        AppBrain.addTestDevice("b9100d0725153d6d");
        AppBrain.addTestDevice("b56cbd440edf6ac9");
        AppBrain.addTestDevice("b5b296ad40254ed4");
        AppBrain.addTestDevice("7d6197ee6f1fab5a");

        // Call this on the app start e.g. in onCreate() of your main or
        // splash activity.
        AppBrain.init(mActivity);

        // Modify the border size (currently MEDIUM) and color to your liking
        AppBrain.getAds().setPopupBorder(
                mActivity.getResources().getColor(R.color.colorPrimaryDark),
                BorderSize.MEDIUM);

    }

    public void showAppBrainInterestitial() {

        // Asks for the level-complete interstitial; the listener methods are empty, so showing,
        // dismissing or clicking it has no side effect.
        InterstitialBuilder builder = InterstitialBuilder.create();
        builder.setAdId(AdId.LEVEL_COMPLETE).setListener(new InterstitialListener() {

            @Override
            public void onPresented() {
            }

            @Override
            public void onDismissed(boolean backButtonClicked) {
            }

            @Override
            public void onClick() {
            }
        });
        // Request the interstitial. The interstitial will be displayed
        // immediately when it is ready.
        builder.show(mActivity);

    }

    /**
     * Leaves to the AppBrain SDK the choice of whether an interstitial appears on this call.
     */
    public void maybeShowInterstitial() {
        AppBrain.getAds().maybeShowInterstitial(mActivity);
    }

    public void showAppBrainOfferwall() {
        AppBrain.getAds().showOfferWall(mActivity);
    }


    //AdMob Interstitials
    InterstitialAd mInterstitialAd;

    public void requestInterestitial() {
        // Each call replaces the ad object and its listener, which drops any ad already loaded in
        // the old one.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // An interstitial is shown once, so reloading on close keeps an ad ready for the
                // next show call.
                requestNewInterstitial();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C98201BF098AFD4F69DF9875CDB9C5A5")      //testing device id
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void showAdmobInterestitial() {
        // Shows nothing and does not retry if loading is unfinished or failed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Reloads the existing mInterstitialAd with the same test-device request; the close listener
     * calls it once that field is set.
     */
    final void requestNewInterstitial() {

        // Build the intent for the ad request.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("C98201BF098AFD4F69DF9875CDB9C5A5");

        AdRequest adRequest = builder.build();
        // Load ads into Interstitial Ads

        mInterstitialAd.loadAd(adRequest);

    }


}
