/*
 * Drives QuestionActivity for category 1 through a four-question quiz by tapping option buttons
 * and advancing the main looper by NEXT_DELAY_MS. It then checks the result screen, the donut
 * graph and the app's interstitial flag. A second test opens the activity under different
 * remote-config values to see which banner view, if any, is placed in the exam banner container.
 * Before each test, remote config is reset and loaded with the defaults from R.xml.maxprefs;
 * remote() overrides two keys and activates them.
 */
package com.bratetix.exam;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.bratetix.englishgrammar.R;
import com.bratetix.englishgrammarlite.GrammarApp;
import com.echo.holographlibrary.MultiSeriesDonutGraph;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the practice quiz, its score and its exam banner. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The cast requires the test application to be a GrammarApp, whose interstitial flag is
     * checked below.
     */
    private final GrammarApp app = (GrammarApp) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FirebaseRemoteConfig.reset();
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.maxprefs);
    }

    private QuestionActivity open() {
        // categoryId 1 selects the four article questions asserted below.
        Intent intent = new Intent(app, QuestionActivity.class).putExtra("categoryId", 1);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    private static String text(QuestionActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private static void tap(QuestionActivity quiz, String option) {
        // Searches only the direct children of options_container and clicks the first one whose
        // text matches exactly. It fails the test if no option matches, so a change in wording
        // shows up here.
        ViewGroup options = (ViewGroup) quiz.findViewById(R.id.options_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView button = (TextView) options.getChildAt(i);
            if (option.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static void waitForNext() {
        // Advances the main clock by exactly the activity's delay, so the next question, or the
        // result screen after the last one, is shown.
        shadowOf(Looper.getMainLooper()).idleFor(QuestionActivity.NEXT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    @Test
    public void quizAsksEachQuestionMarksEachTapAndEndsWithTheScore() {
        QuestionActivity quiz = open();
        assertEquals("Question 1 of 4", text(quiz, R.id.question_progress));
        assertEquals("She is ___ honest woman.", text(quiz, R.id.question_text));
        tap(quiz, "an");
        assertEquals("Correct!", text(quiz, R.id.answer_feedback));
        waitForNext();
        assertEquals("Question 2 of 4", text(quiz, R.id.question_progress));
        tap(quiz, "A");
        tap(quiz, "The"); // a second tap on the same question does not count
        assertEquals("Wrong! The right answer is: The", text(quiz, R.id.answer_feedback));
        waitForNext();
        // Questions 3 and 4 are answered correctly, so with question 2 wrong the score is 3 of 4.
        tap(quiz, "a");
        waitForNext();
        tap(quiz, "(no article)");
        // The flag is still false after the last tap; it is true only once the result screen has
        // been shown.
        assertFalse(app.isShowInterestrial());
        waitForNext();

        assertEquals(View.VISIBLE, quiz.findViewById(R.id.result_layout).getVisibility());
        assertEquals("Score: 3 / 4", text(quiz, R.id.score_text));
        MultiSeriesDonutGraph donut = (MultiSeriesDonutGraph) quiz.findViewById(R.id.donut_graph);
        // A single series with a slice of 3 correct answers and a slice of 1 wrong answer.
        assertEquals(1, donut.getSeriesList().size());
        assertEquals(3, donut.getSlice(0, 0).getValue());
        assertEquals(1, donut.getSlice(0, 1).getValue());
        assertTrue(app.isShowInterestrial());
    }

    @Test
    public void examBannerComesFromTheConfiguredNetworkOnlyWhenAdsAreEnabled() {
        ViewGroup banner = (ViewGroup) open().findViewById(R.id.banner_container);
        // Under the maxprefs defaults alone no banner is added.
        assertEquals(0, banner.getChildCount());

        // Each open() builds a new activity, so it reads the newly activated values; network "1"
        // gives an AdMob AdView.
        remote("1");
        banner = (ViewGroup) open().findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Network "2" gives an AppBrainBanner.
        remote("2");
        banner = (ViewGroup) open().findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AppBrainBanner);
    }

    private static void remote(String bannerNetwork) {
        Map<String, String> values = new HashMap<String, String>();
        // Ads must be enabled as well, or the banner network setting has no effect to check.
        values.put("ads_enabled", "true");
        values.put("banner_network_in_exam", bannerNetwork);
        FirebaseRemoteConfig.setRemoteValues(values);
        // fetch with a cache age of 0 followed by activateFetched makes the values current for the
        // next open().
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }
}
