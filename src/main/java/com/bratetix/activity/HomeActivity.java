/*
 * Runs the home screen of the grammar app: a drawer, a toolbar and a list of grammar categories,
 * plus start-up work on push messages, update checks, ads, licensing and device registration.
 * onCreate builds the views, fills catList, shows any pending push message, and posts two
 * runnables that run one second later. One runnable picks an interstitial at random. The other
 * fetches remote config, then checks the update JSON and starts the user-data and token
 * registration chain. That chain (loadUserData, registerGCM, saveToFirebase) keeps its progress in
 * PreferenceHelper flags, so each launch carries on from the last step that succeeded.
 */
package com.bratetix.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solririo.utils.http.GsonAsyncTask;
import com.solririo.utils.http.LocaleData;
import com.solririo.utils.http.PreferenceHelper;
import com.solririo.utils.http.UserData;
import com.solririo.utils.location.BackendHandler;
import com.solririo.utils.location.DeviceInfo;
import com.solririo.utils.location.TaskListener;
import com.solririo.utils.location.UserInfoFetcher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.bratetix.about.AboutPageUtils;
import com.bratetix.about.BratetixAboutActivity;
import com.bratetix.englishgrammar.BuildConfig;
import com.bratetix.englishgrammar.R;
import com.bratetix.englishgrammarlite.GrammarApp;
import com.bratetix.entities.CategoryItem;
import com.bratetix.entities.ChangeLog;
import com.bratetix.entities.ChangeLogHeader;
import com.bratetix.entities.ChangeLogItem;
import com.bratetix.entities.ChangeLogSubHeader;
import com.bratetix.entities.DummyCategories;
import com.bratetix.entities.Update;
import com.bratetix.ads.LiscenceCheck;
import com.bratetix.fragment.CategoryListMainFragment.SpacesItemDecoration;
import com.bratetix.open.LicenseActivity;
import com.bratetix.utils.AppRater;
import com.bratetix.utils.HeaderAdapter;
import com.bratetix.utils.PathDrawable;
import com.bratetix.utils.PreferencesManager;
import com.bratetix.utils.ShareUtilities;
import com.bratetix.utils.SmoothActionBarDrawerToggle;

import java.util.ArrayList;
import java.util.Random;

public class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity";
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    private RecyclerView mListView;
    CoordinatorLayout contentLayout;
    Toolbar toolbar;
    ArrayList<CategoryItem> catList = new ArrayList<>();
    AlbumsAdapter albumsAdapter;
    SmoothActionBarDrawerToggle mDrawerToggle;
    AppRater appRater;
    /**
     * Both Handlers are created while the activity is being constructed, so their delayed
     * runnables are posted to the looper of the constructing thread.
     */
    Handler versioCheckHandler = new Handler();
    Runnable versioCheckRunnable = new Runnable() {
        @Override
        public void run() {
            fetchVersion();
        }
    };
    Handler requestInterestitialHandler = new Handler();
    Runnable requestInterestitialRunnable = new Runnable() {

        @Override
        public void run() {
            // The random draw ignores which of the two networks the config names: either matching
            // constant leads to a fifty-fifty choice, and any other value shows nothing. For
            // example, nextInt(2) returning 1 calls showAppBrainInterestitial even when the config
            // names the first network.
            int networkExend = getRemoteConfig().getInterestitialNetworkExend();
            result = randomNum.nextInt(2);
            if (networkExend == AdNetworks.EXAM_INTERESTITIAL_ADMOB || networkExend == AdNetworks.EXAM_INTERESTITIAL_APPBRAIN) {
                if (result == 0)
                    showAdmobInterestitial();
                else
                    showAppBrainInterestitial();
            }
        }
    };
    private SharedPreferences mPreferences;
    /**
     * Last random draw, shared by requestInterestitialRunnable and showInterestitial; both
     * overwrite it before reading it.
     */
    private int result;
    Random randomNum = new Random();
    private GrammarApp app;
    private TextView headerTitle;

    private RecyclerView.LayoutManager mLayoutManager;

    private void checkFcm() {
        // Intent extras take priority; the notification saved by PreferencesManager is used only
        // when the launching intent has no extras at all.
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            extras = PreferencesManager.get(this).getNotification();
        }

        if (extras == null)
            return;
        // A message needs both keys and non-blank text, or nothing is shown and nothing is
        // cleared.
        if (!extras.containsKey("message") || !extras.containsKey("title"))
            return;

        String msg = extras.getString("message");
        if (msg == null || msg.trim().length() <= 0)
            return;

        String title = extras.getString("title");
        String pack = null;

        String key = "package";
        if (extras.containsKey(key))
            pack = extras.getString(key);

        // A "fcmPackage" value overrides "package", and if that app is already installed the
        // method returns before the dialog and before the stored notification is removed.
        key = "fcmPackage";
        if (extras.containsKey(key)){
            pack = extras.getString(key);
            if(pack != null && pack.trim().length() > 0 && AboutPageUtils.isAppInstalled(this,pack))
                return;
        }

        // A non-blank package selects the app-link dialog; otherwise a plain dialog with a single
        // dismiss button is shown.
        if (pack != null && pack.trim().length() > 0) {
            getTracking().LogEvent("Home", "Push_Message_APPLINK");

            final String ps = "https://play.google.com/store/apps/details?id=" + pack;
            final String mkt = "market://details?id=" + pack;

            new MaterialDialog.Builder(this).title(title).content(msg)
                    .negativeColor(getResources().getColor(R.color.colorPrimaryDark))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryDark))
                    .negativeText("ADD TO NOTES").onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    ShareUtilities.addToNotes(HomeActivity.this, ps);
                    dialog.dismiss();
                }
            }).positiveText("PLAY STORE")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The market intent is tried first. marketFound becomes false if no
                            // activity resolves it or if starting it throws, and only then is the
                            // web store link opened.
                            Ads().maybeShowInterstitial();

                            boolean marketFound = true;
                            try {

                                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(mkt));
                                final String TAG = "SGS3";
                                if (marketIntent.resolveActivity(getPackageManager()) == null) {
                                    Log.d(TAG, "This phone doesn't handle market:// intents!");
                                    marketFound = false;
                                } else {
                                    startActivity(marketIntent);
                                }
                            } catch (ActivityNotFoundException anf) {
                                marketFound = false;
                            }

                            if (!marketFound) {
                                Log.d(TAG, "Launching Play Store Link: " + ps);
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(ps));
                                startActivity(intent);
                            }

                            dialog.dismiss();
                        }
                    }).build().show();

            // Clearing the stored notification and the intent extras after showing keeps the same
            // message from appearing again when the activity is recreated or resumed with this
            // intent.
            PreferencesManager.get(this).removeNotification();
            extras = this.getIntent().getExtras();
            if (extras != null) {
                getIntent().removeExtra("message");
                getIntent().removeExtra("title");
                getIntent().removeExtra("package");
            }
        } else {
            new MaterialDialog.Builder(this).title(title).content(msg)
                    .positiveColor(getResources().getColor(R.color.colorPrimaryDark))
                    .positiveText("DISSMISS").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    getTracking().LogEvent("Home", "Push_Message_OK");
                    dialog.dismiss();
                }
            }).build().show();

            // Same clean-up as the app-link branch, so a plain message is also shown only once.
            PreferencesManager.get(this).removeNotification();
            extras = this.getIntent().getExtras();
            if (extras != null) {
                getIntent().removeExtra("message");
                getIntent().removeExtra("title");
                getIntent().removeExtra("package");
            }
        }
    }

    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            // Casts the first child to NavigationMenuView, so the call depends on the menu list
            // being child 0 of the NavigationView.
            NavigationMenuView navigationMenuView =
                    (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Converts using the display density and rounds to the nearest pixel; for example 5 dp at
        // density 2.0 gives 10 px and at 1.5 gives 8 px (7.5 rounded up).
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    final void fetchVersion() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = getFirebaseRemoteConfig();
        // 3600 * 12 = 43200 seconds; developer mode drops this to 0 so every fetch goes to the
        // server.
        long cacheExpiration = 3600 * 12; // 12 hours in seconds.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // getRemoteConfig runs on both outcomes, and the update check follows in
                        // either case; a failed fetch only skips activateFetched.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                            getRemoteConfig();
                        } else {
                            getRemoteConfig();
                        }
                        checkAndShowUpdateAvailableDialog();
                    }
                });

        // Starts at once, without waiting for the fetch above to complete.
        loadUserDataAndFCMRegister();
    }

    final void menuaction(int id) {

        // Every drawer selection is logged before dispatch, including ids that no case handles.
        getTracking().logClick("Home", id);
        switch (id) {
            case R.id.menu_remove_ads:
                ShareUtilities.openAppPage(HomeActivity.this, true, "com.bratetix.englishgrammarpremium");
                break;
            case R.id.menu_grammar_lite:
                ShareUtilities.openAppPage(HomeActivity.this, true, "com.bratetix.englishgrammarlite");
                break;
            case R.id.menu_text_size:
                showFontSizeDialog();
                break;
            case R.id.menu_share:
                ShareUtilities.shareUltimatelink(HomeActivity.this);
                break;
            case R.id.menu_rate:
                ShareUtilities.openAppPage(HomeActivity.this, true, getPackageName());
                break;
            case R.id.menu_facebook_eg:
                ShareUtilities.intentFacebook(HomeActivity.this, "https://www.facebook.com/examplegrammarpage");
                break;
            case R.id.menu_googleplus_eg:
                ShareUtilities.gotoGooglePlus(HomeActivity.this, "https://plus.google.com/100000000000000000001", "100000000000000000001");
                break;
            case R.id.menu_twitter_eg:
                ShareUtilities.intentTwitter(HomeActivity.this, "exampledev");
                break;
            case R.id.menu_apps_bratetix:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=0000000000000000001")));
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000001")));
                }
                break;

            case R.id.menu_apps_appbrain:
                Ads().showAppBrainInterestitial();
                break;
            case R.id.menu_bratetix:
                startActivity(new Intent(HomeActivity.this, BratetixAboutActivity.class));
                break;
            case R.id.menu_privacy_policy:
                ShareUtilities.showWebDialog(HomeActivity.this, "file:///android_asset/privacy.html");
                break;
            case R.id.menu_facebook_max:
                ShareUtilities.intentFacebook(HomeActivity.this, "https://www.facebook.com/exampledeveloper");
                break;
            case R.id.menu_googleplus_max:
                ShareUtilities.gotoGooglePlus(HomeActivity.this, "https://plus.google.com/100000000000000000002", "100000000000000000002");
                break;
            case R.id.menu_email_max:
                ShareUtilities.sentMail(HomeActivity.this, "contact@developer.example");
                break;
            case R.id.menu_liscences:
                startActivity(new Intent(HomeActivity.this, LicenseActivity.class));
                break;

        }

    }

    final void saveToFirebase(final UserData userData) {
        String tokenKey = userData.fireBaseToken;
        // An empty token skips the write completely, so the saved-on-Firebase flag stays false and
        // registerGCM tries again on a later launch.
        if (!TextUtils.isEmpty(tokenKey)) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            final DatabaseReference userFbRef = database.getReference().child("users").child(tokenKey);
            // The record is stored under users/<token>, so writing again with the same token
            // replaces the earlier record.
            userFbRef.setValue(userData, new DatabaseReference.CompletionListener() {

                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // The flag is set only on a successful write; on error it stays unset and the
                    // next run retries.
                    if (databaseError == null) {
                        PreferenceHelper.savedOnFirebase(HomeActivity.this, true);
                    }
                }
            });
        }
    }

    private void settingDrawer() {

        // Uses header view 0, so the NavigationView layout must declare a header.
        View headerView = navigationView.getHeaderView(0);
        PathDrawable drawable = new PathDrawable(this, R.xml.dynamic_gradient_white);
        if (drawable != null)
            headerView.setBackgroundDrawable(drawable);

        headerTitle = (TextView) headerView.findViewById(R.id.tv_userName);
        headerTitle.setTextSize(18);
        headerTitle.setShadowLayer(5, 2, 2, Color.parseColor("#80858585"));
        headerTitle.setText("English Grammar Ultimate");

        // Tapping the header only closes the drawer.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });

    }

    /**
     * Called from onPrepareOptionsMenu, so the listener is installed again each time the options
     * menu is prepared, and it captures that call's menu.
     */
    private void setupDrawerContent(NavigationView navigationView, final Menu menu) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {

                        // The action is queued with runWhenIdle and the drawer is closed straight
                        // after. The queued action clears the captured options menu and then
                        // dispatches the id through menuaction.
                        mDrawerToggle.runWhenIdle(new Runnable() {
                            @Override
                            public void run() {

                                final int id = menuItem.getItemId();

                                menu.clear();

                                menuaction(id);
                            }
                        });

                        drawerLayout.closeDrawers();

                        // Returning true marks the item as selected in the NavigationView.
                        return true;
                    }
                });
    }

    final void showUpdateAvailableDialog(Update update) {
        String title;

        Log.v(TAG, new Gson().toJson(update, Update.class));

        // Title choice: a non-empty release description is used as is. Otherwise, with a non-empty
        // change log, the format string gets the version and app name, and without one the shorter
        // format string gets only the version.
        if (TextUtils.isEmpty(update.getReleaseDescription())) {

            if (update.getChangeLog() != null && update.getChangeLog().size() > 0) {
                title = String.format(getResources().
                                getString(R.string.appupdater_update_available_description_dialog),
                        update.getVersion(), getResources().getString(R.string.app_name)
                );
            } else {
                title = String.format(getResources().
                        getString(R.string.appupdater_update_available_description_dialog_before_release_notes), update.getVersion());
            }
        } else {
            title = update.getReleaseDescription();
        }

        ArrayList<ChangeLog> changeLogs = new ArrayList<>();

        // List built for HeaderAdapter: one header, then when change-log lines exist a sub-header
        // and one item per line. For example, a change log of three strings gives five entries,
        // and an empty or null one gives just the header.
        if (update.getChangeLog() != null && update.getChangeLog().size() > 0) {

            changeLogs.add(new ChangeLogHeader(title));
            changeLogs.add(new ChangeLogSubHeader("New changes  "));

            for (String s : update.getChangeLog()) {
                ChangeLogItem logItem = new ChangeLogItem(s);
                changeLogs.add(logItem);
            }
        } else {
            changeLogs.add(new ChangeLogHeader(title));
        }

        String dialogTitle = update.getMessageTitle();
        // An empty message title from the update data falls back to "Update Available".
        if (TextUtils.isEmpty(dialogTitle))
            dialogTitle = "Update Available";

        // The event name includes the version, so each offered version is counted separately.
        getTracking().LogEvent("Home", "Update_Avalible_v" + update.getVersion());

        new MaterialDialog.Builder(this)
                .title(dialogTitle)
                .titleColorRes(R.color.colorPrimaryDark)
                .adapter(new HeaderAdapter(changeLogs), null)
                .positiveText("UPDATE NOW")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getTracking().LogEvent("Home", "Update_Now");
                        ShareUtilities.gotoMarket(HomeActivity.this, HomeActivity.this.getPackageName());
                        dialog.dismiss();
                    }
                })
                .positiveColor(getResources().getColor(R.color.colorPrimaryDark))
                .negativeText("LATER")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeColor(getResources().getColor(R.color.about_text_color)).build()
                .show();
    }

    void changeLogDialog() {
        // Shows the dialog with Update.getDummy(); onCreate calls this once when the stored
        // database_version is not 2.
        showUpdateAvailableDialog(Update.getDummy());
    }

    public void checkAndShowUpdateAvailableDialog() {
        String updateURL = getRemoteConfig().getUpdateJsonUrl();
        // An empty URL from remote config skips the check without loading anything.
        if (!TextUtils.isEmpty(updateURL))
            new GsonAsyncTask<Update>(this, updateURL) {
                @Override
                public void onLoading() {

                }

                @Override
                protected void onResult(boolean success, Update result) {
                    // Only updates marked critical are shown.
                    if (success && result != null && result.isAppCriticalUpdate()) {
                        int versionCode = BuildConfig.VERSION_CODE;
                        // intValue truncates the double version. For example, 42.9 becomes 42, and
                        // the dialog appears only if 42 is greater than the installed
                        // VERSION_CODE.
                        int lastCode = result.getVersionDouble().intValue();
                        if (lastCode > versionCode) {
                            showUpdateAvailableDialog(result);
                        }
                    }
                }
            }.execute();
    }

    public void liscenceCheck() {
        new LiscenceCheck(this).checkLiscence(new LiscenceCheck.Callback() {
            @Override
            public void IsLiscences() {
            }

            @Override
            public void IsPirated(String message) {
                Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    public void loadUserData() {
        // A null URL is passed because the URL is known only once the device IP has been read in
        // doInBackground.
        new GsonAsyncTask<LocaleData>(this, null) {

            UserData userData = null;

            @Override
            protected LocaleData doInBackground(Void... voids) {
                // doInBackground writes into the UserData that onLoading creates, so onLoading
                // must have run before it.
                DeviceInfo info = new DeviceInfo(HomeActivity.this);
                UserInfoFetcher userInfoFetcher = new UserInfoFetcher(HomeActivity.this);
                userData.brandName = info.getBrand();
                userData.deviceIndusName = info.getDeviceIndusName();
                userData.manufacturer = info.getManufacturer();
                userData.model = info.getModel();
                userData.osVersion = info.getDeviceOSVersion();
                String[] region = userInfoFetcher.getUserRegion();
                userData.locale = region[0];
                userData.localeName = region[1];
                userData.timeZone = UserInfoFetcher.getTimeZone();
                userData.simCountry = userInfoFetcher.getSimCountryIso();
                userData.networkCountry = userInfoFetcher.getNetworkCountryIso();
                userData.emailId = "";
                // Reads the public IP as text, then sets the task's URL to a lookup for that IP
                // before handing over to the base doInBackground, whose LocaleData result reaches
                // onResult.
                String ip = getResponseString("http://wtfismyip.com/text");
                setUrl("http://freegeoip.net/json/" + ip);
                return super.doInBackground(voids);
            }

            @Override
            public void onLoading() {
                userData = new UserData();
            }

            @Override
            protected void onResult(boolean success, LocaleData result) {
                // Coordinates and metro code go through String.valueOf, so they are stored as
                // text.
                if (result != null) {
                    userData.ip = result.ip;
                    userData.countryCode = result.country_code;
                    userData.countryName = result.country_name;
                    userData.regionCode = result.region_code;
                    userData.regionName = result.region_name;
                    userData.city = result.city;
                    userData.zipCode = result.zip_code;
                    userData.locationtimeZone = result.time_zone;
                    userData.latitude = String.valueOf(result.latitude);
                    userData.longitude = String.valueOf(result.longitude);
                    userData.metroCode = String.valueOf(result.metro_code);
                    userData.hasUserInfo = true;
                } else {
                    // With no location result, a fresh UserData replaces the one filled in
                    // doInBackground, so the device fields are dropped and hasUserInfo is false.
                    userData = new UserData();
                    userData.hasUserInfo = false;
                }
                userData.fireBaseToken = PreferenceHelper.getFBId(HomeActivity.this);
                userData.applicationId = "com.bratetix.englishgrammar";
                // The token and application id are set in both cases. Saving and registration
                // happen only when the task reports success, and data is saved only when it has
                // location info.
                if (success) {
                    if (userData.hasUserInfo)
                        PreferenceHelper.saveUserInfo(HomeActivity.this, userData);
                    registerGCM(userData);
                }
            }
        }.execute();
    }

    public void loadUserDataAndFCMRegister() {
        String savedJson = PreferenceHelper.loadUserInfoJson(this);
        // An empty saved JSON means no user info was ever stored, so the network lookup runs.
        // Otherwise the saved UserData goes straight to registerGCM.
        if (TextUtils.isEmpty(savedJson)) {
            loadUserData();
        } else {
            UserData userData = PreferenceHelper.loadUserInfo(this);
            registerGCM(userData);
        }

    }

    @Override
    public void onBackPressed() {
        // The interstitial call comes before finish, and back always closes this activity.
        Ads().maybeShowInterstitial();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        app = (GrammarApp) getApplicationContext();
        // initAds must run before Ads().requestInterestitial so that an interstitial is already
        // being loaded when one is needed.
        initAds();
        Ads().requestInterestitial();
        appRater = new AppRater(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setUpToolbar(toolbar, "English Grammar");
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        disableNavigationViewScrollbars(navigationView);
        navigationView.setItemIconTintList(null);
        contentLayout = (CoordinatorLayout) findViewById(R.id.contentLayout);
        PathDrawable drawable = new PathDrawable(this, R.xml.dynamic_gradient);
        if (drawable != null) {
            // setBackground exists only from Jelly Bean on, so older releases use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                contentLayout.setBackgroundDrawable(drawable);
            else
                contentLayout.setBackground(drawable);
        } else {
            contentLayout.setBackgroundColor(0xffffbb33);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.act_home_drawerlayout);
        mListView = (RecyclerView) findViewById(R.id.contentRecycler);
        mLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLayoutManager);
        // Spacing of 5 dp between category rows, converted to pixels for the current screen.
        mListView.addItemDecoration(new SpacesItemDecoration(dpToPx(5)));

        // The adapter holds catList itself, so LoaderThread fills the same list the adapter
        // already shows.
        albumsAdapter = new AlbumsAdapter(this, this, catList);
        mListView.setAdapter(albumsAdapter);

        mDrawerToggle = new SmoothActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close
        );

        // The toggle listens to the drawer, and syncState makes the toolbar icon match the
        // drawer's current open or closed state.
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // Let's get the SharedPreferences
        mPreferences = getApplicationContext().getSharedPreferences(
                "AppPref", Context.MODE_PRIVATE);

        // A stored value other than 2 means a first launch or an older database version;
        // zero means we are running for the first time.
        int storedVersionCode = mPreferences.getInt("database_version", 0);


        // The new value 2 is committed synchronously before the dialog is shown, so the change-log
        // dialog appears once per upgrade to this value.
        if (storedVersionCode != 2) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt("database_version", 2);
            editor.commit();
            changeLogDialog();
        }

        checkFcm();
        // setTaskDescription exists only from Lollipop on; it sets the label, icon and colour
        // shown in the recent-apps screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = getResources().getColor(R.color.colorPrimaryDark);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_ic_recents);
            setTaskDescription(new ActivityManager.TaskDescription("English Grammar", icon, color));
        }

        settingDrawer();

        // Calling run() directly fills catList on the main thread before onCreate returns. No
        // new thread is started, so catList is filled before the first layout.
        new LoaderThread().run();


        // Both runnables fire one second after onCreate, on the handlers' looper. The ad choice
        // and the config fetch happen then, not while views are being built.
        requestInterestitialHandler.postDelayed(requestInterestitialRunnable, 1000);
        versioCheckHandler.postDelayed(versioCheckRunnable, 1000);
        liscenceCheck();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.content_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home button finishes the activity, and the text-size item opens the font dialog.
        // true is returned for every item, so no item is passed on to the superclass.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        if (id == R.id.action_textsize) {
            getTracking().LogEvent("Home", "Menu_Textsize");

            showFontSizeDialog();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setupDrawerContent(navigationView, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the rater decides by itself whether a prompt is due.
        appRater.showIfNeeded();

        // The application-wide flag is cleared before the ad is shown, so one request produces one
        // interstitial even if onResume runs again.
        if (app.isShowInterestrial()) {
            app.setShowInterestrial(false);
            showInterestitial();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        appRater.onStart();
    }

    public void registerGCM(final UserData userData) {

        // Two flags drive the steps. If the backend is not registered yet and a token exists, it
        // registers, and on success it sets that flag and writes to Firebase. If the backend is
        // registered but the Firebase write never succeeded, only the write is retried. With both
        // flags set, nothing happens.
        if (!PreferenceHelper.getFBRegistered(this)) {
            String fbId = PreferenceHelper.getFBId(this);
            // No stored token means no registration attempt; the flags stay unset and the check
            // repeats on the next call.
            if (!TextUtils.isEmpty(fbId)) {
                BackendHandler backendHandler = BackendHandler.getInstance(this);
                backendHandler.registerBackend(userData, fbId, new TaskListener() {
                    @Override
                    public void onFail(String result) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        PreferenceHelper.saveFBRegistered(HomeActivity.this, true);
                        if (userData.hasUserInfo)
                            saveToFirebase(userData);
                    }
                });
            }
        } else if (!PreferenceHelper.getSavedOnFirebase(this)) {
            if (userData.hasUserInfo)
                saveToFirebase(userData);
        }
    }

    public void showAdmobInterestitial() {
        // Both show methods check isAdsEnabled from remote config, so the random choice in
        // showInterestitial shows nothing when ads are disabled.
        if (getRemoteConfig().isAdsEnabled())
            Ads().showAdmobInterestitial();
    }

    public void showAppBrainInterestitial() {
        if (getRemoteConfig().isAdsEnabled())
            Ads().showAppBrainInterestitial();
    }

    public void showInterestitial() {

        // Same coin-flip choice as requestInterestitialRunnable, but each branch is logged before
        // the ad is requested.
        int networkExend = getRemoteConfig().getInterestitialNetworkExend();
        result = randomNum.nextInt(2);
        if (networkExend == AdNetworks.EXAM_INTERESTITIAL_ADMOB || networkExend == AdNetworks.EXAM_INTERESTITIAL_APPBRAIN) {
            if (result == 0) {
                getTracking().LogEvent("Home", "EXAM_INTERESTITIAL_ADMOB");
                showAdmobInterestitial();
            } else {
                getTracking().LogEvent("Home", "EXAM_INTERESTITIAL_APPBRAIN");
                showAppBrainInterestitial();
            }
        }
    }

    /**
     * run is called directly from onCreate, so this code runs on the calling thread and fills the
     * catList field of the enclosing activity.
     */
    class LoaderThread extends Thread {

        public void run() {
            // Clearing before adding keeps the list from holding duplicates if run is called more
            // than once.
            catList.clear();
            catList.addAll(DummyCategories.getCategores());
        }

        /**
         * Builds the seven categories from three parallel arrays that must stay the same length
         * and order. run does not call this method; it uses DummyCategories.
         */
        void loadItems() {
            catList.clear();
            String[] title = {
                    // Getting the Strings From the strings.xml
                    getResources().getString(R.string.appbar_parts_of_speech),
                    getResources().getString(R.string.appbar_structure_palnning),
                    getResources().getString(R.string.appbar_punctuation_capitalization),
                    getResources().getString(R.string.appbar_sentence),
                    getResources().getString(R.string.appbar_vocabulary),
                    getResources().getString(R.string.appbar_idioms), getResources().getString(R.string.appbar_would_conditionals)};

            String[] des = {
                    // Getting the Strings From the strings.xml
                    getResources().getString(R.string.description_parts_of_speech),
                    getResources().getString(R.string.description_structure_palnning),
                    getResources().getString(R.string.description_punctuation_capitalization),
                    getResources().getString(R.string.description_sentence),
                    getResources().getString(R.string.description_vocabulary),
                    getResources().getString(R.string.description_idioms), getResources().getString(R.string.description_would_conditionals)};

            int[] thumbnail = {
                    // Getting the Drawables From the drawable Folder
                    R.drawable.ic_category_parts_of_speech,
                    R.drawable.ic_eg_ic_32_structure,
                    R.drawable.ic_eg_ic_232_punctuation,
                    R.drawable.ic_category_sentences,
                    R.drawable.ic_category_vocabulary,
                    R.drawable.ic_category_idioms,
                    R.drawable.ic_category_conditionals};


            // The loop is bounded by title.length, so a shorter description or thumbnail array
            // would throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < title.length; i++) {
                CategoryItem item = new CategoryItem();
                item.setName(title[i]); // Title
                item.setShortdesc(des[i]); // Description
                item.setThumbnail(thumbnail[i]); // image
                // The colour id is the row index, so the seven categories get 0 to 6 in array
                // order.
                item.setColorid(i);
                catList.add(item); // adding a single Row to our array/List
            }
        }
    }

}
