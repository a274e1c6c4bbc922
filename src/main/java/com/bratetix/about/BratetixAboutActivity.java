/*
 * Builds the about screen once, in onCreate. It logs the screen view, titles the toolbar and
 * writes the installed version name. It then shows the support address from remote config; a tap
 * on that address hands it to ShareUtilities to compose a mail. getVersionName asks the package
 * manager about the app's own package and turns a failed lookup into an IllegalStateException, so
 * the version line never shows a blank.
 */
package com.bratetix.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bratetix.activity.BaseActivity;
import com.bratetix.analytics.Tracking;
import com.bratetix.englishgrammar.R;
import com.bratetix.utils.ShareUtilities;

/**
 * About screen: the app name, its version and the support mail from remote config; a tap on
 * the mail starts a message to it.
 */
public class BratetixAboutActivity extends BaseActivity {

    Toolbar toolbar;
    TextView versionText;
    TextView mailText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getTracking().LogEventScreen(Tracking.Screen.ABOUT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar(toolbar, "About");

        versionText = (TextView) findViewById(R.id.about_version);
        // For example, a versionName of "2.1" makes the line read "Version 2.1".
        versionText.setText("Version " + getVersionName());

        mailText = (TextView) findViewById(R.id.about_mail);
        // The address is read once and made final so the click listener can capture it; a later
        // remote config change appears only when the screen is created again.
        final String mail = getRemoteConfig().getSupportMailId();
        mailText.setText(mail);
        mailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the mail helper is called, so every tap is
                // counted whatever the helper then does.
                getTracking().LogEvent("About", "Support_Mail");
                ShareUtilities.sentMail(BratetixAboutActivity.this, mail);
            }
        });
    }

    /**
     * The installed versionName (the manifest's).
     */
    final String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup asks about the running app's own package. Wrapping the checked exception
            // keeps a throws clause out of onCreate.
            throw new IllegalStateException(e);
        }
    }
}
