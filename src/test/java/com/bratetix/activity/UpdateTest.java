/*
 * Checks HomeActivity's critical-update check against a StubServer that serves three update JSON
 * files from a temporary folder. The server logs each request through java.util.logging, and a
 * handler on the "StubServer" logger keeps the GET lines so tests can count downloads. Setup
 * points the JVM proxy at the same server, marks registration as done and presets
 * database_version, so the update download is the only request expected. Only update.json,
 * critical at version 57.0, is expected to show a dialog; the other files and an empty URL must
 * show none.
 */
package com.bratetix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.entities.Update;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solririo.utils.http.MediaAsyncTask;
import com.solririo.utils.http.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Critical update: the update JSON from the remote-config URL decides whether the dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder files = new TemporaryFolder();
    private StubServer server;
    /** The GET requests that reached the server (it logs each one). */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Logger serverLog = Logger.getLogger("StubServer");
    /**
     * Keeps only messages starting with "GET "; the list is copy-on-write because the server logs
     * from its own threads while the test reads it.
     */
    private final java.util.logging.Handler requestLog = new java.util.logging.Handler() {
        @Override public void publish(LogRecord r) { if (r.getMessage().startsWith("GET ")) requests.add(r.getMessage()); }
        @Override public void flush() { }
        @Override public void close() { }
    };

    @Before
    public void setUp() throws Exception {
        // update.json is critical at 57.0, minor.json is critical but at 56.9, and optional.json
        // is at 60 but not critical.
        write("update.json", "{\"appCriticalUpdate\":true,\"version\":\"57.0\",\"messageTitle\":\"Version 57\",\"changeLog\":[\"Faster\"]}");
        write("minor.json", "{\"appCriticalUpdate\":true,\"version\":\"56.9\",\"messageTitle\":\"Version 56.9\"}");
        write("optional.json", "{\"appCriticalUpdate\":false,\"version\":\"60\",\"messageTitle\":\"Version 60\"}");
        // Serves the folder's files on a free port (0).
        server = new StubServer(files.getRoot()).start(0);
        // Any host the app reaches by name lands on the server too, so a stray request is seen.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Attached after the server starts and removed in tearDown, because the logger is shared
        // by the whole JVM.
        serverLog.addHandler(requestLog);
        FirebaseRemoteConfig.reset();
        // fetchVersion also registers the device (RegistrationTest's job): mark it done, so only
        // the update check makes requests here.
        PreferenceHelper.saveFBRegistered(RuntimeEnvironment.getApplication(), true);
        PreferenceHelper.savedOnFirebase(RuntimeEnvironment.getApplication(), true);
        // Presets database_version to 2 before HomeActivity starts, matching the other home-screen
        // tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPref", Context.MODE_PRIVATE)
                .edit().putInt("database_version", 2).commit();
    }

    @After
    public void tearDown() {
        // Without removal the handler would keep collecting requests from later tests.
        serverLog.removeHandler(requestLog);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void criticalNewerUpdateIsShownWhenConfigFetchCompletes() throws Exception {
        // Only sets the remote value; the check picks it up once the config fetch started by
        // HomeActivity completes.
        FirebaseRemoteConfig.setRemoteValues(Collections.singletonMap("update_json_url", url("update.json")));
        startHome();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // versioCheckRunnable -> fetchVersion

        // Polls up to 100 times at 50 ms, about 5 s, because the download runs off the main
        // thread; idling each round lets its result show the dialog.
        MaterialDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        }
        assertNotNull("no update dialog", dialog);
        assertEquals("Version 57", dialog.getTitleView().getText().toString());
        assertEquals("UPDATE NOW", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
    }

    @Test
    public void notCriticalNotNewerOrNoUrlShowsNothing() throws Exception {
        HomeActivity home = startHome();

        // With an empty URL the check must not make any request at all.
        checkUpdate(home, "");
        assertTrue("requests made without an update URL: " + requests, requests.isEmpty());
        // Both files are downloaded, which gives exactly 2 GET lines, yet neither leads to a
        // dialog: minor.json is at 56.9 and optional.json is not critical.
        checkUpdate(home, url("minor.json"));
        checkUpdate(home, url("optional.json"));
        assertEquals(2, requests.size());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void mediaTaskHandsTheParsedJsonToConvertResultAndItsResultToOnResult() throws Exception {
        final List<Object> results = new CopyOnWriteArrayList<>();
        // convertResult receives the parsed Update, and its return value reaches onResult together
        // with the success flag.
        new MediaAsyncTask<Update>(RuntimeEnvironment.getApplication(), url("update.json")) {
            @Override public Object convertResult(Update update) { return update.getVersionDouble(); }
            @Override public void onLoading() { }
            @Override protected void onResult(boolean success, Object result) { results.add(success); results.add(result); }
        }.execute();
        // Polls for the result, idling the main looper so onResult can be delivered.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The version "57.0" in update.json comes out of getVersionDouble as 57.0, with success
        // true.
        assertEquals(Arrays.<Object>asList(true, 57.0), results);
    }

    /** Activates the URL as a fetch would, runs the check and waits until its download is handled. */
    private static void checkUpdate(HomeActivity home, String url) throws Exception {
        FirebaseRemoteConfig.setRemoteValues(Collections.singletonMap("update_json_url", url));
        // fetch with a cache age of 0 followed by activateFetched makes the new value current
        // before the check reads it.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        home.checkAndShowUpdateAvailableDialog();
        // Counted down by a task queued behind the check's download task.
        CountDownLatch after = new CountDownLatch(1);
        AsyncTask.execute(after::countDown); // the serial executor runs it after the check's task
        assertTrue(after.await(20, TimeUnit.SECONDS));
        // Delivers the download's result on the main thread, where any dialog would be shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url(String file) {
        // Builds the address of a served file on the stub server's port.
        return "http://localhost:" + server.getPort() + "/" + file;
    }

    private HomeActivity startHome() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    private void write(String name, String json) throws Exception {
        // Written as UTF-8 bytes.
        Files.write(new File(files.getRoot(), name).toPath(), json.getBytes("UTF-8"));
    }
}
