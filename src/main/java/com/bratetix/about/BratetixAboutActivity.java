package com.bratetix.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bratetix.activity.BaseActivity;
import com.bratetix.analytics.Tracking;
import com.bratetix.englishgrammar.BuildConfig;
import com.bratetix.englishgrammar.R;
import com.bratetix.utils.ShareUtilities;

/**
 * About screen: the app name, its version and the support mail from remote config; a tap on
 * the mail starts a message to it.
 */
public class BratetixAboutActivity extends BaseActivity {

    Toolbar toolbar;
    TextView versionText;
    TextView mailLabel;
    TextView mailText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getTracking().LogEventScreen(Tracking.Screen.ABOUT);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar(toolbar, "About");

        versionText = (TextView) findViewById(R.id.about_version);
        versionText.setText("Version " + getVersionName());

        mailLabel = (TextView) findViewById(R.id.about_mail_label);
        mailText = (TextView) findViewById(R.id.about_mail);
        final String mail = getRemoteConfig().getSupportMailId();
        if (TextUtils.isEmpty(mail)) {
            mailLabel.setVisibility(View.GONE);
            mailText.setVisibility(View.GONE);
        } else {
            mailText.setText(mail);
            mailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTracking().LogEvent("About", "Support_Mail");
                    ShareUtilities.sentMail(BratetixAboutActivity.this, mail);
                }
            });
        }
    }

    /**
     * The installed versionName, or the build's version code when there is none.
     */
    final String getVersionName() {
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = String.valueOf(BuildConfig.VERSION_CODE);
        }
        return versionName;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
