/*
 * The base screen that the other screens extend. It sets up the remote configuration wrapper, the
 * ad distributor and analytics tracking in onCreate, and installs an uncaught-exception handler
 * for the whole process. It also styles the toolbar, shows the text-size picker and closes the
 * screen from the up button. Subclasses must call super.onCreate before they use getTracking,
 * getRemoteConfig or Ads, since those return null until it has run.
 */
package com.bratetix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.englishgrammar.R;
import com.bratetix.utils.PreferencesManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bratetix.ads.AdsDistributor;
import com.bratetix.analytics.Tracking;
import com.bratetix.roboto.RobotoTypefaceManager;
import com.bratetix.utils.FirebaseExceptionHandler;
import com.bratetix.utils.PrefConfigs;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity {
  private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Created in onCreate and created again by initAds, so screens that call initAds end up with a
     * second instance.
     */
    AdsDistributor adsDistributor;
    private PrefConfigs prefConfigs;
    Tracking tracking;

    public AdsDistributor Ads() {
        return adsDistributor;
    }

    /**
     * Reaches the toolbar's private title view by reflection, because Toolbar has no public getter
     * for it. If the field does not exist, null is returned silently. If the field holds no view
     * yet, the NullPointerException from setTextSize is caught by the last clause, and null is
     * still returned.
     */
    public TextView applyToolbarTitleStyle(Toolbar toolbar) {
        TextView titleTextView = null;
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
            titleTextView.setTextSize(18);
            titleTextView.setShadowLayer(3,2,2, Color.parseColor("#80858585"));
            titleTextView.setTypeface(RobotoTypefaceManager.obtainTypeface(this, 0));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return titleTextView;
    }

    final void showFontSizeDialog() {

        // The stored index preselects the matching entry of font_sizes, so the dialog opens on the
        // current choice.
        int currentsize = PreferencesManager.get(this).getFontSize();
        new MaterialDialog.Builder(this)
                .widgetColorRes(R.color.colorPrimaryDark)
                .title(R.string.textsize)
                .titleColorRes(R.color.colorPrimaryDark)
                .items(R.array.font_sizes)
                .itemsCallbackSingleChoice(currentsize, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                        // Saved before onFontSizeChosen is called, so a screen that reads the
                        // preference in its callback sees the new value.
                        PreferencesManager.get(BaseActivity.this).setFontSize(which);
                        onFontSizeChosen(which);
                        return false;
                    }
                })
                .positiveText(R.string.choose)
                .positiveColorRes(R.color.colorPrimaryDark)
                .build()
                .show();

    }

    /**
     * Called when a text size is chosen in showFontSizeDialog; screens showing text apply it here.
     */
    void onFontSizeChosen(int fontSizeIndex) {
    }

    public FirebaseRemoteConfig  getFirebaseRemoteConfig() {
      return  mFirebaseRemoteConfig;
    }

    public PrefConfigs getRemoteConfig() {
        return prefConfigs;
    }
    public Tracking getTracking() {
        return tracking;
    }


    /**
     * Replaces the distributor made in onCreate and starts AppBrain on the new one, so it must run
     * after super.onCreate.
     */
    public void initAds() {
        adsDistributor = new AdsDistributor(this);
        adsDistributor.initAppBrain();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A process-wide handler: every thread without its own handler reports through it, not
        // just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new FirebaseExceptionHandler(this));
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        prefConfigs = new PrefConfigs(mFirebaseRemoteConfig);
        adsDistributor = new AdsDistributor(this);
        tracking = new Tracking(this);
    }



    /**
     * The toolbar's up button, which setUpToolbar shows on every screen, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView has inflated the toolbar. setSupportActionBar is what makes
     * getSupportActionBar non-null for the up-button calls below.
     */
    public void setUpToolbar(Toolbar toolbar,String title) {
        //Toolbar
        setSupportActionBar(toolbar);
        applyToolbarTitleStyle(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The activity title is passed on to the support action bar installed above.
        setTitle(title);
    }


}
