/*
 * Robolectric tests for the category list screen. Each test opens MainCategoriesListActivity with
 * a Category in the "CATEGORY_ID" extra and reads the titles of the RecyclerView rows. It then
 * clicks rows and checks either the started Intent or the ad log lines. setUp runs before every
 * test and rebuilds the state the screen reads: it resets Firebase Remote Config, applies defaults
 * from R.xml.maxprefs and loads content into the database through ContentLoader. Ad outcomes are
 * seen only through ShadowLog entries, matched by tag and message prefix.
 */
package com.bratetix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bratetix.activity.ContentLoader;
import com.bratetix.activity.MainCategoriesListActivity;
import com.bratetix.activity.MainContentActivity;
import com.bratetix.englishgrammar.R;
import com.bratetix.entities.Category;
import com.bratetix.exam.QuestionActivity;
import com.bratetix.security.MaxDBAdapter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the category list screen of each category, its "More Apps" row and its clicks. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    /**
     * The application context from Robolectric, used both to open the database in setUp and as the
     * source of each launch Intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FirebaseRemoteConfig.reset();
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.maxprefs);
        MaxDBAdapter db = new MaxDBAdapter(app).open();
        ContentLoader.load(app, db);
        db.close();
    }

    private Activity open(Category category) {
        Intent intent = new Intent(app, MainCategoriesListActivity.class).putExtra("CATEGORY_ID", category);
        Activity activity = Robolectric.buildActivity(MainCategoriesListActivity.class, intent).setup().get();
        // Runs the tasks queued on the main looper, so the list has laid out its child views
        // before the helpers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView rows(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.cardListView);
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<String>();
        // Reads only attached child views, so rows that do not fit on screen would not appear.
        // Each row must hold a TextView with id title, or this throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void clickLast(RecyclerView rows) {
        // The last attached child is the More Apps row, as the first test asserts. With no
        // children, getChildAt(-1) gives null and this throws.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
    }

    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches by prefix because messages carry trailing details, such as the placement
            // after "adId=".
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    @Test
    public void eachCategoryShowsItsRowsWithMoreAppsLast() {
        assertEquals(Arrays.asList("Nouns", "Verbs", "More Apps"), titles(rows(open(Category.MAIN_TOPICS))));
        assertEquals(Arrays.asList("Present Simple", "Past Simple", "More Apps"),
                titles(rows(open(Category.TENSES_TOPICS))));
        assertEquals(Arrays.asList("Greetings", "Asking Questions", "More Apps"),
                titles(rows(open(Category.SPOKEN_TOPICS))));
        assertEquals(Arrays.asList("Articles", "Verb Tenses", "More Apps"),
                titles(rows(open(Category.GRAMMAR_PRACTICE))));
    }

    @Test
    public void moreAppsShowsTheOfferWallOrAnInterstitialWhenTheOfferWallIsOff() {
        // With the defaults from maxprefs, the offer wall path runs and no interstitial is logged.
        clickLast(rows(open(Category.SPOKEN_TOPICS)));
        assertTrue(logged("AdService", "offerwall shown"));
        assertFalse(logged("InterstitialBuilder", "interstitial shown"));

        // Drops the log lines from the first click, so the checks below see only the second click.
        ShadowLog.clear();
        FirebaseRemoteConfig.setRemoteValues(Collections.singletonMap("enable_appbrain_offerwall", "false"));
        FirebaseRemoteConfig.getInstance().fetch(0);
        // fetch(0) and then activateFetched make "false" the active value before the screen is
        // opened again.
        FirebaseRemoteConfig.getInstance().activateFetched();
        clickLast(rows(open(Category.SPOKEN_TOPICS)));
        assertTrue(logged("InterstitialBuilder", "interstitial shown adId="));
        assertFalse(logged("AdService", "offerwall shown"));
    }

    @Test
    public void topicRowOpensItsContentAndPracticeRowOpensItsQuiz() {
        Activity topics = open(Category.MAIN_TOPICS);
        // Child 1 is the second row, Verbs. Its title is expected both as the "_id" extra and as
        // the "category" extra.
        rows(topics).getChildAt(1).performClick();
        Intent content = shadowOf(topics).getNextStartedActivity();
        assertEquals(MainContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(Category.MAIN_TOPICS, content.getSerializableExtra("CATEGORY_ID"));
        assertEquals("Verbs", content.getStringExtra("_id"));
        assertEquals("Verbs", content.getStringExtra("category"));

        Activity practice = open(Category.GRAMMAR_PRACTICE);
        rows(practice).getChildAt(1).performClick();
        Intent quiz = shadowOf(practice).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        // The second practice row, Verb Tenses, carries categoryId 2. The -1 default makes the
        // check fail if the extra is missing.
        assertEquals(2, quiz.getIntExtra("categoryId", -1));
    }
}
