// Stand-in for Google Analytics of Play services (not served here): makes Trackers from the tracker XML resource.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics sInstance;

    private Context context;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        Context app = context.getApplicationContext();
        sInstance.context = app != null ? app : context;
        return sInstance;
    }

    /** Reads the tracking id ({@code <string name="ga_trackingId">}) from the tracker XML resource. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    // Only ga_trackingId is read here. Other settings in the tracker XML, such as
                    // ga_sampleFrequency or ga_autoActivityTracking, are ignored, while the Google
                    // Analytics SDK applies them.
                    trackingId = parser.nextText();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "newTracker: cannot parse XML resource " + configResId, e);
        } finally {
            parser.close();
        }
        Log.i(TAG, "newTracker trackingId=" + trackingId);
        return new Tracker(trackingId);
    }
}
