/*
 * Base fragment that builds remote-config, ad and tracking helpers each time it is attached and
 * exposes them to subclasses through getters, which return null until onAttach has run.
 */
package com.bratetix.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bratetix.ads.AdsDistributor;
import com.bratetix.analytics.Tracking;
import com.bratetix.utils.PrefConfigs;

public class BaseFragment extends Fragment {
    Tracking tracking;
    AdsDistributor adsDistributor;
    public AdsDistributor Ads(){
        return adsDistributor;
    }
    public PrefConfigs getRemoteConfig(){
        return prefConfigs;
    }
    public Tracking getTracking(){
        return tracking;
    }
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private PrefConfigs prefConfigs;
    @Override
    public void onAttach(Context context) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        prefConfigs =new PrefConfigs(mFirebaseRemoteConfig);
        // The context is cast to Activity, so this fragment must be attached to an Activity host.
        adsDistributor = new AdsDistributor((Activity)context);
        tracking = new Tracking(context);
        super.onAttach(context);
    }
}
