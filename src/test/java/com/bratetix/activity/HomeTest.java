/*
 * Tests the home activity under Robolectric: its cards, drawer items, dialogs, text-size setting,
 * change log, interstitial timing and licence check. setUp resets remote config to the maxprefs
 * defaults and routes HTTP through a stub server on a free port, so the delayed version check
 * stays on this machine; tearDown stops the server and clears the proxy properties. Time moves
 * only when the helpers idle the main looper, and the drawer moves only while frames are drawn, so
 * drawer steps call animate. Interstitials are counted from the log lines the ad code writes.
 */
package com.bratetix.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.about.BratetixAboutActivity;
import com.bratetix.englishgrammar.R;
import com.bratetix.englishgrammarlite.GrammarApp;
import com.bratetix.entities.Category;
import com.bratetix.entities.CategoryItem;
import com.bratetix.entities.DummyCategories;
import com.bratetix.entities.IntentArgs;
import com.bratetix.open.LicenseActivity;
import com.bratetix.utils.PreferencesManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its cards, drawer, text size, change log, interstitials and licence check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A new server per test, stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FirebaseRemoteConfig.reset();
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.maxprefs); // as the splash screen does
        // versioCheckRunnable (1 s) goes to the network: keep it on this machine, in a server of
        // this test's own (any free port; localhost, the backend's host, goes through it too).
        server = new StubServer(new File("target")).start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // An empty list routes localhost through the proxy too, which the JVM's default list would
        // bypass.
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void tearDown() {
        // Stopped first; the properties are cleared after so the next test starts with none set.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /**
     * setup() runs the activity through create, start, resume and visible.
     */
    private static ActivityController<HomeActivity> startHome() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
    }

    /**
     * Runs main-looper work due within ms of simulated time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Draws frames for a second: the drawer moves only as it is drawn. */
    private static void animate(HomeActivity home) {
        // The decor view's laid-out size sets the canvas size.
        View decor = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames, each followed by 17 ms of looper time, about one second.
        for (int frame = 0; frame < 60; frame++) {
            decor.draw(canvas);
            idle(17);
        }
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts the log entries under tag whose message starts with prefix.
     */
    private static int logged(String tag, String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.startsWith(prefix)) count++;
        return count;
    }

    /** AdMob's or AppBrain's interstitial, whichever the app picked. */
    private static int interstitialsShown() {
        // Sums the two ad logs' "shown" lines, whichever one the app picked.
        return logged("InterstitialAd", "shown") + logged("InterstitialBuilder", "interstitial shown");
    }

    private static void enableAds() {
        // Turns ads on for this test only; the next setUp resets it.
        FirebaseRemoteConfig.setRemoteValues(Collections.singletonMap("ads_enabled", "true"));
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    @Test
    public void cardsOpenTheirCategoryListAndCountTheOpening() {
        HomeActivity home = startHome().get();
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.contentRecycler);
        List<CategoryItem> expected = DummyCategories.getCategores();
        // Four cards, matching the dummy categories.
        assertEquals(4, cards.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            // Scroll, then idle, so the holder for position i is laid out; a card off screen has
            // no holder.
            cards.scrollToPosition(i);
            idle(100);
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected.get(i).categoryName,
                    ((TextView) card.findViewById(R.id.card_title)).getText().toString());
            card.performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own card's start.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(MainCategoriesListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(expected.get(i).category, opened.getSerializableExtra(IntentArgs.CATEGORY_ID));
        }
        GrammarApp app = (GrammarApp) home.getApplication();
        // After four openings an interstitial is due and the count is 1.
        assertTrue("the third opening made an interstitial due", app.isShowInterestrial());
        assertEquals(1, app.interestrialCount);
    }

    @Test
    public void drawerItemsStartTheirTargets() throws Exception {
        HomeActivity home = startHome().get();
        // menuaction is called directly, so the drawer plays no part here.
        home.menuaction(R.id.menu_bratetix);
        assertEquals(BratetixAboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.menuaction(R.id.menu_liscences);
        assertEquals(LicenseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // No mail handler is registered yet, so the item shows a toast and starts nothing.
        home.menuaction(R.id.menu_email_max); // no mail app: a message instead of a crash
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Registers another app that handles text shares, mailto and https, so the intents below
        // resolve.
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        pm.addActivityIfNotPresent(other);
        pm.addIntentFilterForActivity(other, filter(Intent.ACTION_SEND, null, "text/plain"));
        pm.addIntentFilterForActivity(other, filter(Intent.ACTION_SENDTO, "mailto", null));
        pm.addIntentFilterForActivity(other, filter(Intent.ACTION_VIEW, "https", null));

        home.menuaction(R.id.menu_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text links to this app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.bratetix.englishgrammar"));

        // Without a market handler the rate item opens the https store page; after one is added it
        // uses the market scheme.
        home.menuaction(R.id.menu_rate); // no store app: the Play web page
        assertEquals("https://play.google.com/store/apps/details?id=com.bratetix.englishgrammar",
                shadowOf(home).getNextStartedActivity().getDataString());
        pm.addIntentFilterForActivity(other, filter(Intent.ACTION_VIEW, "market", null));
        home.menuaction(R.id.menu_rate);
        assertEquals("market://details?id=com.bratetix.englishgrammar", shadowOf(home).getNextStartedActivity().getDataString());

        home.menuaction(R.id.menu_email_max);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /**
     * Each filter gets CATEGORY_DEFAULT, which implicit intents need in order to resolve to an
     * activity.
     */
    private static IntentFilter filter(String action, String scheme, String type) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        return filter;
    }

    @Test
    public void drawerPrivacyAndTextSizeItemsAndToolbarActionShowTheirDialogs() {
        HomeActivity home = startHome().get();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The toolbar action is checked before the drawer pick and again after it.
        assertNotNull(toolbar.getMenu().findItem(R.id.action_textsize));
        ((DrawerLayout) home.findViewById(R.id.act_home_drawerlayout)).openDrawer(GravityCompat.START);
        animate(home);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_privacy_policy, 0);
        // The privacy item runs only after the drawer has closed, which needs drawn frames.
        animate(home); // the drawer closes, then the pick runs
        assertNotNull("the toolbar lost its action", toolbar.getMenu().findItem(R.id.action_textsize));
        WebView page = (WebView) latestDialog().getCustomView();
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(latestDialog().isShowing());

        home.menuaction(R.id.menu_text_size);
        // Five sizes, with index 2 preselected.
        assertEquals(5, latestDialog().getItems().size());
        assertEquals(2, latestDialog().getSelectedIndex()); // normal, the default size

        MaterialDialog before = latestDialog();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_textsize));
        // The toolbar action opens a new dialog rather than reusing the earlier one.
        assertFalse(before == latestDialog());
        assertEquals(5, latestDialog().getItems().size());
    }

    @Test
    public void chosenTextSizeIsSavedAndUsedByContentPages() {
        HomeActivity home = startHome().get();
        home.menuaction(R.id.menu_text_size);
        MaterialDialog dialog = latestDialog();
        // Lets the dialog's list lay out so the holder at position 4 exists.
        idle(100);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The fifth size, index 4, is stored.
        assertEquals(4, PreferencesManager.get(home).getFontSize());

        Intent page = new Intent(home, MainContentActivity.class)
                .putExtra(IntentArgs.CATEGORY_ID, Category.TENSES_TOPICS)
                .putExtra("_id", "Present Simple").putExtra("category", "Tenses");
        MainContentActivity content = Robolectric.buildActivity(MainContentActivity.class, page).setup().get();
        idle(100);
        MainContentFragment fragment = (MainContentFragment) content.getSupportFragmentManager().getFragments().get(0);
        // The stored index 4 reaches the page's WebView as LARGEST.
        assertEquals(WebSettings.TextSize.LARGEST, fragment.mWebView.getSettings().getTextSize());
    }

    @Test
    public void changeLogShowsOnTheFirstStartOnly() {
        // The first start shows the change log; a second start adds no dialog, so the latest
        // dialog is the same one.
        startHome();
        MaterialDialog changeLog = latestDialog();
        assertTrue(changeLog.isShowing());
        assertEquals("New version 3.2 available", changeLog.getTitleView().getText().toString());

        startHome();
        assertSame(changeLog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void everyThirdOpenedCategoryShowsOneInterstitialOnReturn() {
        enableAds();
        ActivityController<HomeActivity> home = startHome();
        GrammarApp app = (GrammarApp) home.get().getApplication();
        // Two openings and a resume show nothing; the third makes one due, shown at the next
        // resume and only once.
        app.openedCategory();
        app.openedCategory();
        home.pause().resume();
        assertEquals(0, interstitialsShown());

        app.openedCategory();
        home.pause().resume();
        assertEquals(1, interstitialsShown());
        home.pause().resume();
        assertEquals("shown once", 1, interstitialsShown());
    }

    @Test
    public void interstitialOneSecondAfterStartAndOnBack() {
        enableAds();
        HomeActivity home = startHome().get();
        // Nothing at 500 ms; by 1100 ms the runnable posted at 1 s has shown one.
        idle(500);
        assertEquals(0, interstitialsShown());
        idle(600); // the runnable is posted at 1 s
        assertEquals(1, interstitialsShown());

        // The back press shows one more under a third tag and finishes the activity.
        assertEquals(0, logged("AdService", "interstitial shown"));
        home.onBackPressed();
        assertEquals(1, logged("AdService", "interstitial shown"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void noInterstitialWhenAdsAreDisabled() {
        ActivityController<HomeActivity> home = startHome();
        GrammarApp app = (GrammarApp) home.get().getApplication();
        // Three openings would make one due, yet with ads off neither the resume, the delayed
        // runnable nor the direct calls show any.
        for (int i = 0; i < 3; i++) app.openedCategory();
        home.pause().resume();
        idle(1000);
        home.get().showAdmobInterestitial();
        home.get().showAppBrainInterestitial();
        assertEquals(0, interstitialsShown());
    }

    @Test
    public void licenceCheckLeavesTheHomeScreenRunning() {
        // The licence check run during start must not finish the activity.
        assertFalse(startHome().get().isFinishing());
    }
}
