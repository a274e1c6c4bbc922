// Stand-in for the Firebase Remote Config SDK (not served here): defaults from an XML resource, fetch/activate from a local "remote side" set by setRemoteValues.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static final Pattern TRUE_REGEX =
            Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX =
            Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /** What the "server" holds; there is no console here, so a test or a run sets it. */
    private static final Map<String, String> sRemoteValues = new HashMap<String, String>();

    private static FirebaseRemoteConfig sInstance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<String, String>();
    private Map<String, String> active = new HashMap<String, String>();
    private Map<String, String> fetched = null;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /** Test/run hook: the values the remote side serves on the next fetch (replaces what it held). */
    public static void setRemoteValues(Map<String, String> values) {
        synchronized (sRemoteValues) {
            sRemoteValues.clear();
            if (values != null) {
                sRemoteValues.putAll(values);
            }
            Log.i(TAG, "remote side now holds " + sRemoteValues);
        }
    }

    /** Test hook: forgets the remote side and the instance (defaults, fetched and active values). */
    public static synchronized void reset() {
        synchronized (sRemoteValues) {
            sRemoteValues.clear();
        }
        sInstance = null;
        Log.i(TAG, "reset");
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        Log.d(TAG, "setConfigSettings developerMode=" + settings.isDeveloperModeEnabled());
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Reads {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}. */
    public void setDefaults(int resourceId) {
        Map<String, String> parsed = new HashMap<String, String>();
        XmlResourceParser parser = FirebaseApp.getAppContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("entry".equals(name)) {
                        key = null;
                        value = null;
                    } else if ("key".equals(name)) {
                        key = parser.nextText();
                    } else if ("value".equals(name)) {
                        value = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        parsed.put(key, value);
                    } else {
                        Log.w(TAG, "setDefaults: entry without key or value skipped (key=" + key + ")");
                    }
                    key = null;
                    value = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "setDefaults: cannot parse XML resource " + resourceId, e);
            return;
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults = parsed;
        }
        Log.i(TAG, "setDefaults: " + parsed.size() + " defaults " + parsed);
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    public synchronized boolean getBoolean(String key) {
        Boolean b = parseBoolean(active.get(key));
        if (b != null) {
            return b;
        }
        b = parseBoolean(defaults.get(key));
        if (b != null) {
            return b;
        }
        return false;
    }

    private static Boolean parseBoolean(String value) {
        if (value == null) {
            return null;
        }
        if (TRUE_REGEX.matcher(value).matches()) {
            return Boolean.TRUE;
        }
        if (FALSE_REGEX.matcher(value).matches()) {
            return Boolean.FALSE;
        }
        return null;
    }

    /** Copies what the remote side holds; listeners of the returned Task run on the main thread. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> copy;
        synchronized (sRemoteValues) {
            copy = new HashMap<String, String>(sRemoteValues);
        }
        synchronized (this) {
            fetched = copy;
        }
        Log.i(TAG, "fetch(cacheExpiration=" + cacheExpirationSeconds + "s): " + copy.size() + " values " + copy);
        return Tasks.<Void>forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            Log.i(TAG, "activateFetched: nothing fetched to activate");
            return false;
        }
        active = fetched;
        fetched = null;
        Log.i(TAG, "activateFetched: " + active.size() + " values active " + active);
        return true;
    }
}
