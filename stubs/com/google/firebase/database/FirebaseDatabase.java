// Stand-in for the Firebase Realtime Database SDK (not served here): an in-memory JSON tree kept in this process.
package com.google.firebase.database;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static final String TAG = "FirebaseDatabase";

    private static FirebaseDatabase sInstance;
    private static JsonObject sRoot = new JsonObject();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
            Log.d(TAG, "getInstance");
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /** Test hook: the JSON stored at a path such as "users/abc", or null when nothing is there. */
    public static synchronized String getStoredJson(String path) {
        JsonElement node = sRoot;
        for (String part : split(path)) {
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(part);
            if (node == null) {
                return null;
            }
        }
        return node.toString();
    }

    /** Test hook: empties the tree. */
    public static synchronized void reset() {
        sRoot = new JsonObject();
        Log.i(TAG, "reset");
    }

    /** Puts value (null removes) at path, replacing whatever was there and below it. */
    static synchronized void store(String path, JsonElement value) {
        String[] parts = split(path);
        if (parts.length == 0) {
            sRoot = (value instanceof JsonObject) ? (JsonObject) value : new JsonObject();
            return;
        }
        JsonObject node = sRoot;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement next = node.get(parts[i]);
            if (!(next instanceof JsonObject)) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                node.add(parts[i], next);
            }
            node = (JsonObject) next;
        }
        if (value == null || value.isJsonNull()) {
            node.remove(parts[parts.length - 1]);
        } else {
            node.add(parts[parts.length - 1], value);
        }
    }

    private static String[] split(String path) {
        if (path == null || path.isEmpty()) {
            return new String[0];
        }
        return path.split("/");
    }
}
