/*
 * Sends each tracked event to both Firebase Analytics and the static Google Analytics tracker,
 * after normalizing names with FirebaseTracker.toNoSpaceCamelCase. The constructor also
 * initializes AnalyticsTracker, whose static send methods drop hits until a tracker exists. Each
 * Log method ignores null or empty input. logClick turns menu item ids into fixed labels sent
 * through LogEvent.
 */
package com.bratetix.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.bratetix.englishgrammar.R;

public class Tracking implements ITracking {

    FirebaseAnalytics firebaseAnalytics;
    FirebaseTracker firebaseTracker;
    /**
     * Resolves the event, click, selection and error names from string resources each time an
     * event is sent.
     */
    Resources resources;


    public Tracking(Context context) {
        resources =context.getResources();

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseTracker = new FirebaseTracker(firebaseAnalytics);
        //google analytic
        AnalyticsTracker.initializeAnalyticsTracker(context);
    }


    @Override
    public void LogEvent(String screenName, final String events) {
        // Example: "Drawer_Grammar_Premium" has no spaces, so it stays one part; the first letter
        // is uppercased and the rest lowercased, giving "Drawer_grammar_premium", and "home
        // screen" gives "HomeScreen". Null or empty input comes back unchanged.
        String lable = FirebaseTracker.toNoSpaceCamelCase(events);
        // If the screen name or the normalized label is empty, neither service gets the event.
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(lable)) {
            // The event resource string is the Firebase event name and the Google Analytics
            // category; the label is the action and the screen name is the label, with value 0 on
            // the Google Analytics side.
            firebaseTracker.sendCustomEvent(resources.getString(R.string.event),lable,screenName);
            AnalyticsTracker.sendEvent(resources.getString(R.string.event),lable,screenName);
        }
    }

    @Override
    public void LogEventClick(String events) {
        if (!TextUtils.isEmpty(events)) {
            // Here the normalized name becomes the Firebase event name and category, with the
            // fixed click string as action, so each distinct click is its own Firebase event.
            String event_name = FirebaseTracker.toNoSpaceCamelCase(events);
            firebaseTracker.sendCustomEvent(event_name,resources.getString(R.string.event_click));
            AnalyticsTracker.sendEvent(event_name,resources.getString(R.string.event_click));
        }
    }

    @Override
    public void LogEventSelection(String events) {
        if (!TextUtils.isEmpty(events)) {
            String event_name = FirebaseTracker.toNoSpaceCamelCase(events);
            firebaseTracker.sendCustomEvent(event_name,resources.getString(R.string.event_selection));
            AnalyticsTracker.sendEvent(event_name,resources.getString(R.string.event_selection));

        }
    }

    @Override
    public void LogEventScreen(String events) {
        if (!TextUtils.isEmpty(events)) {
            // Firebase records this as a select-content event with the screen name as item id, and
            // Google Analytics records it as a screen view.
            String screen_name = FirebaseTracker.toNoSpaceCamelCase(events);
            firebaseTracker.sendScreenView(screen_name);
            AnalyticsTracker.sendScreenView(screen_name);
        }
    }

    @Override
    public void LogEventError(String events) {
        if (!TextUtils.isEmpty(events)) {
            String error_name = FirebaseTracker.toNoSpaceCamelCase(events);
            firebaseTracker.sendCustomEvent(error_name,resources.getString(R.string.event_error));
            AnalyticsTracker.sendEvent(error_name,resources.getString(R.string.event_error));

        }
    }

    @Override
    public void LogException(String events) {
        if (!TextUtils.isEmpty(events)) {
            // The raw text is not normalized; it goes to the Firebase Crash log attached to crash
            // reports, not to analytics.
            FirebaseCrash.log(events);
        }
    }

    @Override
    public void logClick(String sreenName, int menuId) {
        // Ids not listed here fall through and nothing is logged; R.id.menu_share with screen
        // "Home" sends the label "Drawer_share".
        switch (menuId) {
            case R.id.menu_remove_ads:
                LogEvent(sreenName, "Drawer_Grammar_Premium");
                break;
            case R.id.menu_grammar_lite:
                LogEvent(sreenName, "Drawer_Grammar_Lite");
                break;
            case R.id.menu_text_size:
                LogEvent(sreenName, "Drawer_TextSize");
                break;
            case R.id.menu_share:
                LogEvent(sreenName, "Drawer_Share");
                break;
            case R.id.menu_rate:
                LogEvent(sreenName, "Drawer_Rate");
                break;
            case R.id.menu_facebook_eg:
                LogEvent(sreenName, "Drawer_Facebook_Eg");
                break;
            case R.id.menu_googleplus_eg:
                LogEvent(sreenName, "Drawer_GooglePlus_Eg");
                break;
            case R.id.menu_twitter_eg:
                LogEvent(sreenName, "Drawer_Twitter");
                break;
            case R.id.menu_apps_bratetix:
                LogEvent(sreenName, "Drawer_AppsExamplesoft");
                break;
            case R.id.menu_apps_appbrain:
                LogEvent(sreenName, "Drawer_AppsAppbrain");
                break;
            case R.id.menu_bratetix:
                LogEvent(sreenName, "Drawer_Examplesoft");
                break;
            case R.id.menu_facebook_max:
                LogEvent(sreenName, "Drawer_Facebook_Max");
                break;
            case R.id.menu_googleplus_max:
                LogEvent(sreenName, "Drawer_GooglePlus_Max");
                break;
            case R.id.menu_email_max:
                LogEvent(sreenName, "Drawer_Email_Max");
                break;
            case R.id.menu_liscences:
                LogEvent(sreenName, "Drawer_Liscences");
                break;
        }
    }

    public static class Menu {
        public static final String SPLASH = "Splash";

    }

    /**
     * Single words, so normalization changes nothing but case after the first letter; "Home" stays
     * "Home".
     */
    public static class Screen {
        public static final String SPLASH = "Splash";
        public static final String HOME = "Home";
        public static final String CATEGORIES = "Categories";
        public static final String GRAMMAR = "Grammar";
        public static final String TENSES = "Tenses";
        public static final String PRACTICE = "Practice";
        public static final String CONTENT = "Content";
        public static final String ABOUT = "About";
        public static final String EXAM = "Exam";
        public static final String SPOKEN = "Spoken";
        public static final String SUMMARY = "Summary";
    }
}
