/*
 * Checks the launch path: SplashScreenActivity holds back the hand-over until its database task
 * has run, then, 2.5 s after the task completes, starts HomeActivity with the launch extras and
 * finishes. AsyncTask work is routed to a PausedExecutorService so the test decides when the
 * background step runs. The main looper is advanced by hand, which lets the timing be checked to
 * the millisecond.
 */
package com.bratetix.activity;

import android.content.Intent;
import android.os.Looper;

import com.bratetix.security.MaxDBAdapter;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher starts the splash screen, which prepares the data and hands over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Holds queued background AsyncTask work until runAll; shutdownNow in tearDown drops whatever
     * is left.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Clears config values so the defaults checked below can only come from the splash task.
        FirebaseRemoteConfig.reset();
        // InitDatabaseTask's background step runs when the test says so.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        background.shutdownNow();
    }

    @Test
    public void splashLoadsContentAndHandsOverToHomeWithTheLaunchExtras() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("title", "Hello").putExtra("message", "A push message");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(5, TimeUnit.SECONDS); // the logo animation ends; nothing is started before the task is done
        // Even with the animation over, no activity has been started while the task is still
        // queued.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // runAll runs the queued background step, and idle delivers its completion on the main
        // thread, which is where the 2.5 s delay is measured from.
        background.runAll();
        main.idle();
        MaxDBAdapter db = new MaxDBAdapter(RuntimeEnvironment.getApplication()).open();
        assertFalse("content loaded", db.getAllCategoriesMainTopics().isEmpty());
        db.close();
        // The task also sets the remote-config defaults, so these values are readable without any
        // fetch.
        assertTrue("remote-config defaults set", FirebaseRemoteConfig.getInstance().getBoolean("admob_enabled"));
        assertEquals("support@mail.example", FirebaseRemoteConfig.getInstance().getString("support_mail_id"));

        // At 2499 ms after completion nothing has been started yet; one more millisecond reaches
        // exactly 2500 ms, when HomeActivity starts and the splash finishes.
        main.idleFor(2499, TimeUnit.MILLISECONDS);
        assertNull("not before 2.5 s", shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        main.idleFor(1, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Hello", home.getStringExtra("title"));
        assertEquals("A push message", home.getStringExtra("message"));
        assertTrue(splash.isFinishing());
    }
}
