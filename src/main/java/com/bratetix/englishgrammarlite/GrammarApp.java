/*
 * Initializes Firebase, a device id and mobile ads on startup, storing the id in the static uUid.
 * It also tracks when showInterestrial turns true: examFinished sets it directly, openedCategory
 * sets it on every third call, and callers read it with isShowInterestrial and clear it through
 * setShowInterestrial.
 */
package com.bratetix.englishgrammarlite;

import android.app.Application;

import com.bratetix.ads.AdsDistributor;
import com.google.firebase.FirebaseApp;
import com.bratetix.utils.DeviceUuidFactory;

public class GrammarApp extends Application {
	public static String uUid = "";
	DeviceUuidFactory deviceUuidFactory;

	public void examFinished() {
		showInterestrial = true;
	}

	public boolean isShowInterestrial() {
		return showInterestrial;
	}

	public boolean showInterestrial = false;
	public int interestrialCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		FirebaseApp.initializeApp(this);
		deviceUuidFactory = new DeviceUuidFactory(this);
		uUid = deviceUuidFactory.getDeviceUuid();
		AdsDistributor.initMobileAds(this);
	}

	public void openedCategory() {
		interestrialCount += 1;

		// Calls one and two only count up; the third resets the counter to 0 and raises the flag,
		// so the cycle repeats every three openings.
		if (interestrialCount == 3) {
			interestrialCount = 0;
			showInterestrial = true;
		}

	}

	public void setShowInterestrial(boolean showInterestrial) {
		this.showInterestrial = showInterestrial;
	}

}
