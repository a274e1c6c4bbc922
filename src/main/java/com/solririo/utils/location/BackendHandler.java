/*
 * Registers the device with the backend by POSTing a JSON body on a thread of its own and
 * reporting the outcome on the main thread. getInstance keeps one handler per process.
 * registerBackend builds the body on the calling thread from the UserData fields plus a "token"
 * property. The worker thread then writes the body, reads the status and response, and hands them
 * to deliver. deliver posts to the main looper, so listeners never run on the worker thread, and a
 * null listener drops the outcome.
 */
package com.solririo.utils.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratetix.englishgrammar.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solririo.utils.http.HttpAsyncTask;
import com.solririo.utils.http.UserData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registers the device with the app's backend. The endpoint is the string resource backend_url.
 */
public class BackendHandler {

    /**
     * Tag for the failure log written from the worker thread.
     */
    private static final String TAG = "BackendHandler";
    /**
     * Used for both the connect and the read timeout, so an unresponsive server fails the call
     * after about 15 seconds per phase instead of blocking the thread.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Set once under the class lock in getInstance and never cleared.
     */
    private static BackendHandler instance;

    /**
     * Holds the application context where one exists, so the process-wide instance does not keep
     * an activity alive.
     */
    private final Context context;
    /**
     * Bound to the main looper when the handler is built, so posts from the worker thread run on
     * the UI thread whichever thread called getInstance first.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private BackendHandler(Context context) {
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * One handler for the whole process, holding the application context.
     */
    public static synchronized BackendHandler getInstance(Context context) {
        // Only the first call's context is kept; later calls ignore their argument.
        if (instance == null) {
            instance = new BackendHandler(context);
        }
        return instance;
    }

    /**
     * POSTs userData as JSON, with the token added as "token", on a background thread. The
     * listener hears onSuccess(response body) for a 2xx status and onFail(reason) otherwise, both
     * on the main thread.
     */
    public void registerBackend(final UserData userData, final String token, final TaskListener listener) {
        // Read on the calling thread before the worker starts, as is the JSON below, so the worker
        // only does network I/O.
        final String url = context.getString(R.string.backend_url);
        // Gson writes each UserData field under its own name, e.g. {"emailId":"a@b",...}, and a
        // null userData gives a body holding only the token.
        JsonObject body = userData != null ? gson.toJsonTree(userData).getAsJsonObject() : new JsonObject();
        // Replaces any "token" key the tree already had.
        body.addProperty("token", token);
        final String json = gson.toJson(body);

        // A plain named thread that nothing joins, so registerBackend returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    // The byte count, not the character count, sets the length, so "é" counts as 2
                    // bytes.
                    byte[] payload = json.getBytes("UTF-8");
                    // Sends a Content-Length header and streams the body unbuffered; exactly
                    // payload.length bytes must then be written.
                    connection.setFixedLengthStreamingMode(payload.length);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(payload);
                    } finally {
                        // Closing the stream ends the request body before the response code is
                        // read.
                        out.close();
                    }

                    // Blocks until the status line arrives or the read timeout ends.
                    int status = connection.getResponseCode();
                    // Only 2xx is a success; any other status is reported as text such as "HTTP
                    // 404".
                    if (status >= 200 && status < 300) {
                        InputStream in = connection.getInputStream();
                        // A null stream gives an empty response string.
                        String response = in != null ? HttpAsyncTask.convertStreamToString(in) : "";
                        deliver(listener, true, response);
                    } else {
                        deliver(listener, false, "HTTP " + status);
                    }
                } catch (Exception e) {
                    // Timeouts, a malformed URL and I/O failures all land here and reach the
                    // listener as a failure.
                    Log.e(TAG, "Backend registration failed", e);
                    // String.valueOf turns a null message into the text "null", so onFail always
                    // gets a string.
                    deliver(listener, false, String.valueOf(e.getMessage()));
                } finally {
                    // Runs after success, HTTP error and exception alike.
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }, "BackendRegister").start();
    }

    /**
     * Routes one outcome to exactly one listener callback on the main thread.
     */
    private void deliver(final TaskListener listener, final boolean success, final String result) {
        if (listener == null)
            return;
        // The values are captured as finals, so the worker thread can end before this runnable
        // runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success)
                    listener.onSuccess(result);
                else
                    listener.onFail(result);
            }
        });
    }
}
