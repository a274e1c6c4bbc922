/*
 * Runs the splash screen's one-time setup off the main thread, then moves on to the home screen.
 * In the background it fills the database from ContentLoader between open and close, and sets the
 * remote-config settings and the defaults from maxprefs. Back on the main thread it waits 2500 ms,
 * opens HomeActivity with any extras the splash screen received, and closes the splash screen.
 */
package com.bratetix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.bratetix.englishgrammar.R;

class InitDatabaseTask extends AsyncTask<Void,Void,Void> {
    final SplashScreenActivity activity;

    InitDatabaseTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The adapter is created in the splash screen's onCreate before execute, so it is never
        // null here.
        activity.sqlHandler.open();
        // The grammar pages and the "Orange" style come from an asset, loaded while the main
        // topics table is still empty.
        ContentLoader.load(activity, activity.sqlHandler);
        activity.sqlHandler.close();
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.maxprefs);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // onPostExecute runs on the main thread after the splash screen's onCreate has returned,
        // so mBundle has already been copied from the intent by the time this fires.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(activity, HomeActivity.class);
                        if(activity.mBundle != null) {
                            i.putExtras(activity.mBundle);
                        }
                        activity.startActivity(i);
                        activity.finish();
                    }
                }, 2500);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
