// Stand-in for the Firebase Realtime Database SDK (not served here): a path into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DatabaseReference {

    private static final String TAG = "DatabaseReference";

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        StringBuilder sb = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.matches(".*[.#$\\[\\]].*")) {
                // Throws IllegalArgumentException here, whereas the Firebase SDK throws
                // DatabaseException for the same invalid path.
                throw new IllegalArgumentException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return new DatabaseReference(sb.toString());
    }

    /** Stores a Gson snapshot of value at this path; the listener hears of it later on the main thread. */
    public void setValue(Object value, final CompletionListener listener) {
        JsonElement snapshot = value == null ? null : new Gson().toJsonTree(value);
        FirebaseDatabase.store(path, snapshot);
        Log.i(TAG, "setValue /" + path + " = " + snapshot);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onComplete /" + path + " (no error)");
                    // Always reports success with a null error, because the write is only kept in
                    // memory. The Firebase SDK reports once the server accepts or rejects the
                    // write.
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
        }
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
