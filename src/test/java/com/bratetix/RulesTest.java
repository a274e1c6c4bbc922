/*
 * Checks under Robolectric the small rules other code relies on: the casing helpers for analytics
 * names, the round trip and determinism of the content encoding, the stored sound setting, the
 * parsing of remote network and version values, and the donut graph's series bookkeeping and touch
 * handling. setUp resets remote config and reloads the maxprefs defaults before each test, so
 * values one test sets do not carry into the next. remote() sets key and value pairs, then fetches
 * and activates them, which is when PrefConfigs sees them.
 */
package com.bratetix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.bratetix.analytics.FirebaseTracker;
import com.bratetix.dao.UserPrefsData;
import com.bratetix.englishgrammar.R;
import com.bratetix.security.MatMkGenerator;
import com.bratetix.utils.PrefConfigs;
import com.echo.holographlibrary.MultiSeriesDonutGraph;
import com.echo.holographlibrary.MultiSeriesDonutSlice;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: names for analytics, the content encoding, settings, the donut graph. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Taken per test instance; the settings and the graph views are built on it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FirebaseRemoteConfig.reset();
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.maxprefs);
    }

    @Test
    public void analyticsNamesAreCasedPerWord() {
        // Each word is capitalised, the rest lower-cased, and followed by one space: "mAIN screen"
        // gives "Main Screen ", and a double space keeps an empty word, giving two spaces.
        assertEquals("Main Screen ", FirebaseTracker.toCamelCase("mAIN screen"));
        assertEquals("Main  Screen ", FirebaseTracker.toCamelCase("main  screen"));
        // The no-space form joins the capitalised words; empty input stays empty and null stays
        // null.
        assertEquals("DrawerShare", FirebaseTracker.toNoSpaceCamelCase("drawer share"));
        assertEquals("", FirebaseTracker.toNoSpaceCamelCase(""));
        assertNull(FirebaseTracker.toNoSpaceCamelCase(null));
        // An underscore does not start a new word, so only the first letter is capitalised;
        // leading spaces are kept.
        assertEquals("Drawer_grammar ", FirebaseTracker.toProperCase("Drawer_Grammar"));
        assertEquals("  Hello ", FirebaseTracker.toProperCase("  hELLO"));
    }

    @Test
    public void contentEncodingRoundTripsAndIsTheSameForTheSameInput() throws Exception {
        SecretKeySpec key = MatMkGenerator.getMatMkconfig();
        StringBuilder html = new StringBuilder();
        // 500 repeated paragraphs give a long input, and the second text covers non-ASCII
        // characters.
        for (int i = 0; i < 500; i++) html.append("<p class=\"example\">Line ").append(i).append("</p>");
        String[] texts = {html.toString(), "Grüße – naïve café, 日本語 ✓"};
        for (String text : texts) {
            // The encoded bytes go through a String with the default charset and back into
            // decryptStr, so the round trip must survive that conversion.
            String encoded = new String(MatMkGenerator.encryptStr(key, text));
            assertNotEquals(text, encoded);
            assertEquals(text, new String(MatMkGenerator.decryptStr(key, encoded)));
        }
        // Equal inputs must give equal bytes and different inputs different text, so the encoding
        // has no random part.
        assertArrayEquals(MatMkGenerator.encryptStr(key, "Nouns"), MatMkGenerator.encryptStr(key, "Nouns"));
        assertFalse(new String(MatMkGenerator.encryptStr(key, "Nouns"))
                .equals(new String(MatMkGenerator.encryptStr(key, "Verbs"))));
    }

    @Test
    public void soundIsEnabledUntilSetAndFollowsEachSet() {
        // Sound is on before any set; each check builds a new UserPrefsData, so the value has to
        // come from storage and not from a field of one object.
        assertTrue(new UserPrefsData(app).isSoundEnabled());
        new UserPrefsData(app).setSoundEnabled(false);
        assertFalse(new UserPrefsData(app).isSoundEnabled());
        new UserPrefsData(app).setSoundEnabled(true);
        assertTrue(new UserPrefsData(app).isSoundEnabled());
    }

    @Test
    public void networkSettingsFallBackToOneUnlessAPlainInteger() {
        // Reads the same instance remote() updates, so values set after construction are seen.
        PrefConfigs config = new PrefConfigs(FirebaseRemoteConfig.getInstance());
        remote("banner_network_in_exam", "2", "interestitial_network_exend", "2");
        assertEquals(2, config.getBannerNetworkInExam());
        assertEquals(2, config.getInterestitialNetworkExend());
        // "2.0" and "" both give 1: only a plain integer string is accepted.
        remote("banner_network_in_exam", "2.0", "interestitial_network_exend", "");
        assertEquals(1, config.getBannerNetworkInExam());
        assertEquals(1, config.getInterestitialNetworkExend());
    }

    @Test
    public void aNewVersionIsOneAboveFivePointOne() {
        PrefConfigs config = new PrefConfigs(FirebaseRemoteConfig.getInstance());
        // With the defaults alone no new version is reported.
        assertFalse(config.isNewVersionAvailable());
        // Each case is {remote version, expected}; parts compare as numbers, so "5.10" and "5.1.3"
        // are above "5.1", while "5.1" itself is not.
        String[][] cases = {{"5.2", "true"}, {"6", "true"}, {"5.1", "false"}, {"5.10", "true"}, {"5.1.3", "true"}};
        for (String[] c : cases) {
            remote("current_google_play_version_ultimate", c[0]);
            // The version string is the failure message, naming the case that failed.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), config.isNewVersionAvailable());
        }
    }

    @Test
    public void donutAddsMissingSeriesAndRemovesAll() {
        MultiSeriesDonutGraph donut = new MultiSeriesDonutGraph(app);
        MultiSeriesDonutSlice slice = slice(5);
        // Adding at series 2 to an empty graph creates empty series 0 and 1, three series in all.
        donut.addSlice(2, slice);
        assertEquals(3, donut.getSeriesList().size());
        assertTrue(donut.getSeriesList().get(0).isEmpty());
        assertTrue(donut.getSeriesList().get(1).isEmpty());
        assertEquals(slice, donut.getSlice(2, 0));
        // Removes the series themselves, not only their slices.
        donut.removeSlices();
        assertTrue(donut.getSeriesList().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void donutReportsTheTouchedSeriesAndSlice() {
        MultiSeriesDonutGraph donut = new MultiSeriesDonutGraph(app);
        // The ring radii quoted below follow from this thickness and the 200 px size.
        donut.setThickness(40);
        donut.addSlice(0, slice(1));
        // Series 1 has values 1 and 3, so shares of 1/4 and 3/4.
        donut.addSlice(1, slice(1)); // series 1, slice 0: the top right quarter
        donut.addSlice(1, slice(3)); // series 1, slice 1: the rest, bottom included
        // Measure, layout and draw must come first: the graph fills each slice's path and region
        // while drawing, and hit testing reads them.
        donut.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        donut.layout(0, 0, 200, 200);
        donut.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // An array, so the anonymous listener can write to it; -1 marks no click.
        final int[] clicked = {-1, -1};
        donut.setOnSliceClickedListener(new MultiSeriesDonutGraph.OnSeriesSliceClickedListener() {
            @Override
            public void onClick(int seriesIndex, int sliceIndex) {
                clicked[0] = seriesIndex;
                clicked[1] = sliceIndex;
            }
        });
        // Centre (100, 100); series 1 is the ring 58..76 px from it.
        donut.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 167, 0));
        // (100, 167) is 67 px below the centre, inside the 58..76 ring, and at the bottom, so
        // series 1, slice 1.
        donut.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 167, 0));
        assertArrayEquals(new int[]{1, 1}, clicked);

        // A press lifted outside every slice (the centre) leaves nothing for a later release.
        clicked[0] = clicked[1] = -1;
        donut.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 100, 167, 0));
        // Lifting at the centre, outside every slice, must clear the pressed slice.
        donut.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 100, 0));
        donut.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Pressed at the centre and lifted on a slice: no click, since press and release did not
        // both land on one slice.
        donut.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 167, 0));
        assertArrayEquals(new int[]{-1, -1}, clicked);
    }

    /**
     * Every slice is red; only the value matters here.
     */
    private static MultiSeriesDonutSlice slice(int value) {
        MultiSeriesDonutSlice slice = new MultiSeriesDonutSlice();
        slice.setValue(value);
        slice.setColor(Color.RED);
        return slice;
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static void remote(String... keysAndValues) {
        Map<String, String> values = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) values.put(keysAndValues[i], keysAndValues[i + 1]);
        FirebaseRemoteConfig.setRemoteValues(values);
        // fetch(0) followed by activateFetched makes the values visible to getInstance readers.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }
}
