/*
 * Checks the content screen under Robolectric. setUp loads the content into the database through
 * ContentLoader, and open() starts MainContentActivity with the extras the category list passes.
 * Page bodies are read off the main thread and posted back, so loaded() alternates short sleeps
 * with main-looper idles until the WebView's loadDataWithBaseURL data appears. The last test
 * checks the per-table body look-ups by row id directly on MaxDBAdapter.
 */
package com.bratetix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.bratetix.englishgrammar.R;
import com.bratetix.entities.Category;
import com.bratetix.security.MaxDBAdapter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the content screen shows the chosen topic's pages with the "Orange" CSS. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FirebaseRemoteConfig.reset();
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.maxprefs);
        // The adapter used for loading is closed before any activity opens the database itself.
        MaxDBAdapter db = new MaxDBAdapter(app).open();
        ContentLoader.load(app, db);
        db.close();
    }

    /** Started with the extras the category list puts in. */
    private MainContentActivity open(Category category, String row) {
        // "_id" and "category" both carry the row name here.
        Intent intent = new Intent(app, MainContentActivity.class)
                .putExtra("CATEGORY_ID", category).putExtra("_id", row).putExtra("category", row);
        MainContentActivity activity = Robolectric.buildActivity(MainContentActivity.class, intent).setup().get();
        // Runs main-thread work posted during setup, such as fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String shownHtml(MainContentActivity activity, String subCategory) throws InterruptedException {
        // Every fragment is cast, so a fragment of another type would throw ClassCastException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            MainContentFragment page = (MainContentFragment) fragment;
            if (subCategory.equals(page.subcategory)) {
                return loaded(page.mWebView);
            }
        }
        // Reached when no page has the subcategory as its title.
        throw new AssertionError("no page for " + subCategory);
    }

    /** Waits for the page's loader thread, then runs the load it posts to the main thread. */
    private static String loaded(WebView webView) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; if nothing loads, the return line throws
        // NullPointerException on the null result.
        for (int i = 0; i < 500 && shadowOf(webView).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void eachCategoryShowsATabPerPageAndThePageBodyAfterTheOrangeCss() throws InterruptedException {
        // Each case is category, row name, and the expected tab titles in order.
        Object[][] cases = {
                {Category.MAIN_TOPICS, "Nouns", new String[]{"Common and Proper Nouns", "Countable and Uncountable Nouns"}},
                {Category.TENSES_TOPICS, "Past Simple", new String[]{"Past Simple"}},
                {Category.SPOKEN_TOPICS, "Asking Questions", new String[]{"Asking Questions"}},
        };
        for (Object[] c : cases) {
            MainContentActivity activity = open((Category) c[0], (String) c[1]);
            String[] pages = (String[]) c[2];
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
            assertEquals(pages.length, tabs.getTabCount());
            for (int i = 0; i < pages.length; i++) {
                assertEquals(pages[i], tabs.getTabAt(i).getText().toString());
            }
            String html = shownHtml(activity, pages[0]);
            // The style block comes first, then the first page's title as the heading, then its
            // body.
            assertTrue(html, html.startsWith("<style>\nbody {"));
            assertTrue(html, html.contains("</style><h2>" + pages[0] + "</h2>"));
        }
    }

    @Test
    public void aPageIsReadOffTheMainThread() throws InterruptedException {
        MainContentActivity activity = open(Category.TENSES_TOPICS, "Past Simple");
        // A fresh page added after setup, so its load can be watched from the start.
        MainContentFragment page = MainContentFragment.newInstance(Category.TENSES_TOPICS, "Past Simple", "Past Simple", "Past Simple");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Right after commitNow the WebView has no data yet, so the body was not read
        // synchronously on the main thread.
        assertNull(shadowOf(page.mWebView).getLastLoadDataWithBaseURL());
        assertTrue(loaded(page.mWebView).contains("<h2>Past Simple</h2>"));
    }

    @Test
    public void bodiesByRowIdAreTheStoredTextOfTheirOwnTable() {
        MaxDBAdapter db = new MaxDBAdapter(app).open();
        // Non-ASCII bodies check that the text comes back byte for byte.
        long main = db.createMainTopicPage("Adverbs", "Manner", "", "Orange", "<p>main ü</p>", "1", "9");
        long spoken = db.createSpokenPage("Travel", "Travel", "", "Orange", "<p>spoken – é</p>", "1", "9");
        long tenses = db.createTensesPage("Tenses", "Future", "", "Orange", "<p>tenses ✓</p>", "1", "9");
        // Spoken and tenses rows get the same id, so each lives in its own table with its own ids,
        // and each body look-up has to read its own table.
        assertEquals(spoken, tenses);
        assertEquals("<p>main ü</p>", db.getMainTopicBody(String.valueOf(main)));
        assertEquals("<p>spoken – é</p>", db.getSpokenBody(String.valueOf(spoken)));
        assertEquals("<p>tenses ✓</p>", db.getTensesBody(String.valueOf(tenses)));
        db.close();
    }
}
