/*
 * Drives HomeActivity under Robolectric and checks device registration against a local StubServer
 * backend on port 8765. The app's HTTP look-ups go through a JVM proxy that is pointed at a stub
 * or at a failing server. Each test starts the screen with runHome, then waits with waitFor, which
 * polls a condition, or with settle, which drains the AsyncTask serial executor and joins the
 * BackendRegister thread. Every server a helper starts is added to stops, so tearDown shuts it
 * down and clears the proxy properties, leaving port 8765 free for the next test.
 */
package com.bratetix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solririo.utils.http.PreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device registration: look-ups, backend registration once, then the user data in Firebase. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shutdown actions for each server the helpers start, run in start order by tearDown.
     */
    private final List<Runnable> stops = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears the static Firebase fakes, so stored users and config values from an earlier test
        // cannot leak into this one.
        FirebaseDatabase.reset();
        FirebaseRemoteConfig.reset();
        // Presets database_version to 2 in AppPref before HomeActivity starts, the same preset the
        // other home-screen tests apply.
        app.getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit().putInt("database_version", 2).commit();
    }

    @After
    public void tearDown() {
        // The proxy properties are JVM-wide, so they must be cleared before the next test runs.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        for (Runnable stop : stops) stop.run();
    }

    @Test
    public void deviceIsRegisteredOnceWithBackendAndFirebase() throws Exception {
        // The backend is bound by number to 8765, while lookUpsThrough sends proxied look-ups to
        // this same stub.
        StubServer server = stubServer(8765);
        lookUpsThrough(8765);

        runHome();
        // Registration finishes off the main thread, so the test waits for the saved-on-Firebase
        // flag before it reads the backend log and the Firebase store.
        waitFor(() -> PreferenceHelper.getSavedOnFirebase(app));
        String token = PreferenceHelper.getFBId(app);
        assertEquals(1, server.getRegistrations().size());
        JsonObject sent = new JsonParser().parse(server.getRegistrations().get(0)).getAsJsonObject();
        assertEquals(token, sent.get("token").getAsString());
        assertEquals("127.0.0.1", sent.get("ip").getAsString());
        assertEquals(Build.MODEL, sent.get("model").getAsString());
        JsonObject stored = new JsonParser().parse(FirebaseDatabase.getStoredJson("users/" + token)).getAsJsonObject();
        assertEquals("127.0.0.1", stored.get("ip").getAsString());
        assertEquals(token, stored.get("fireBaseToken").getAsString());
        assertTrue(PreferenceHelper.getFBRegistered(app));

        // A second start with the flags already saved must not register again, so the count stays
        // at 1. settle is used because no flag changes that waitFor could watch.
        runHome();
        settle();
        assertEquals(1, server.getRegistrations().size());
    }

    @Test
    public void failedLookUpRegistersAndSavesNothing() throws Exception {
        // Bound only so that a registration, if one happened, would be recorded and fail the
        // emptiness check below.
        StubServer backend = stubServer(8765);
        AtomicInteger lookUps = new AtomicInteger();
        // A failing server rather than a closed port: the JDK retries a dead proxy directly.
        lookUpsThrough(failingServer(0, lookUps).getAddress().getPort());

        runHome();
        settle();
        // Proves the look-up really reached the failing proxy, so the empty results come from that
        // failure and not from a skipped look-up.
        assertTrue(lookUps.get() > 0);
        assertTrue(backend.getRegistrations().isEmpty());
        assertNull(PreferenceHelper.loadUserInfoJson(app));
        assertNull(FirebaseDatabase.getStoredJson("users"));
        assertFalse(PreferenceHelper.getFBRegistered(app));
    }

    @Test
    public void backendFailureLeavesRegisteredUnsetSoTheNextRunRegisters() throws Exception {
        // Look-ups go to a working stub on a free port (0), while 8765 is held by a server that
        // answers 503 to the backend request.
        lookUpsThrough(stubServer(0).getPort());
        AtomicInteger attempts = new AtomicInteger();
        HttpServer failingBackend = failingServer(8765, attempts);

        runHome();
        // waitFor proves the backend was reached; settle then lets the 503 response be handled
        // before the flags are checked.
        waitFor(() -> attempts.get() > 0);
        settle();
        assertFalse(PreferenceHelper.getFBRegistered(app));
        assertNull(FirebaseDatabase.getStoredJson("users"));

        // Frees 8765 first; otherwise the working stub could not bind the same port.
        failingBackend.stop(0);
        StubServer backend = stubServer(8765);
        runHome();
        waitFor(() -> PreferenceHelper.getSavedOnFirebase(app));
        assertEquals(1, backend.getRegistrations().size());
        assertTrue(PreferenceHelper.getFBRegistered(app));
    }

    private StubServer stubServer(int port) throws Exception {
        // Port 0 lets the OS choose a free port, which callers read back with getPort.
        StubServer server = new StubServer(null).start(port);
        stops.add(server::stop);
        return server;
    }

    /** A server that answers every request with 503 and counts them. */
    private HttpServer failingServer(int port, AtomicInteger requests) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // Counted before the reply is sent, so a waiter sees the request even if the app
            // reacts to the 503 quickly.
            requests.incrementAndGet();
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        stops.add(() -> server.stop(0));
        return server;
    }

    private static void lookUpsThrough(int port) {
        // Sets the JVM-wide proxy for plain http URLs, so a request made through it reaches
        // localhost:port instead of the named host.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts the home screen and lets its version check (fetchVersion) run. */
    private void runHome() {
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        // Advances the main clock one second, so callbacks the activity posted with a delay inside
        // that window run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s in all, idling the main looper each
     * round so posted results are delivered. It fails with "timed out" if the condition is still
     * false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the look-up task and any backend request have finished and been handled. */
    private static void settle() throws InterruptedException {
        CountDownLatch after = new CountDownLatch(1);
        AsyncTask.execute(after::countDown); // the serial executor runs it after the look-up task
        assertTrue(after.await(30, TimeUnit.SECONDS));
        // Delivers the look-up task's result on the main thread, which may start the backend
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        // The backend request runs on a thread named BackendRegister; each such thread is joined
        // for up to 30 s, and if there is none the loop does nothing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("BackendRegister".equals(thread.getName())) thread.join(30000);
        }
        // Runs whatever the finished backend request posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
