package com.bratetix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.about.AboutPageUtils;

/**
 * Sharing and outgoing links. Each call opens the matching app when one is installed and falls back
 * to the browser; when nothing handles an intent a short message is shown instead of crashing.
 */
public class ShareUtilities {

    private static final String TAG = "ShareUtilities";
    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String PLAY_DETAILS = "https://play.google.com/store/apps/details?id=";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    /**
     * Sends the text to an app of the user's choice, e.g. a notes app.
     */
    public static void addToNotes(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, send, "Add to notes");
    }

    /**
     * Opens the store page of the package; with useMarket the Play Store app is tried first.
     */
    public static void openAppPage(Context context, boolean useMarket, String packageName) {
        if (useMarket) {
            gotoMarket(context, packageName);
        } else {
            openUrl(context, PLAY_DETAILS + packageName);
        }
    }

    /**
     * market://details first, the Play web page when no store app handles it.
     */
    public static void gotoMarket(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName));
        if (!start(context, market)) {
            openUrl(context, PLAY_DETAILS + packageName);
        }
    }

    /**
     * Shares this app's Play Store link as text.
     */
    public static void shareUltimatelink(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, "English Grammar");
        send.putExtra(Intent.EXTRA_TEXT, "Learn English grammar with this app: "
                + PLAY_DETAILS + context.getPackageName());
        startChooser(context, send, "Share via");
    }

    /**
     * Opens the page in the Facebook app when it is installed, otherwise in the browser.
     */
    public static void intentFacebook(Context context, String url) {
        if (AboutPageUtils.isAppInstalled(context, FACEBOOK_PACKAGE)) {
            Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            facebook.setPackage(FACEBOOK_PACKAGE);
            if (start(context, facebook))
                return;
        }
        openUrl(context, url);
    }

    /**
     * Opens the profile id in the Google+ app when it is installed, otherwise the url.
     */
    public static void gotoGooglePlus(Context context, String url, String id) {
        if (AboutPageUtils.isAppInstalled(context, GOOGLE_PLUS_PACKAGE)) {
            Intent plus = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + id));
            plus.setPackage(GOOGLE_PLUS_PACKAGE);
            if (start(context, plus))
                return;
        }
        openUrl(context, url);
    }

    /**
     * Opens the user's profile in the Twitter app when it is installed, otherwise on the web.
     */
    public static void intentTwitter(Context context, String user) {
        if (AboutPageUtils.isAppInstalled(context, TWITTER_PACKAGE)) {
            Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + user));
            if (start(context, twitter))
                return;
        }
        openUrl(context, "https://twitter.com/" + user);
    }

    /**
     * Starts a new mail to the address.
     */
    public static void sentMail(Context context, String address) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        mail.putExtra(Intent.EXTRA_SUBJECT, "English Grammar");
        if (!start(context, mail))
            showNoApp(context);
    }

    /**
     * Shows the url in a dialog with a web view and a close button. Needs an Activity context.
     */
    public static void showWebDialog(Context context, String url) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        new MaterialDialog.Builder(context)
                .customView(webView, false)
                .positiveText("CLOSE")
                .build()
                .show();
    }

    private static void openUrl(Context context, String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!start(context, browser))
            showNoApp(context);
    }

    private static void startChooser(Context context, Intent target, String title) {
        if (target.resolveActivity(context.getPackageManager()) == null) {
            showNoApp(context);
            return;
        }
        Intent chooser = Intent.createChooser(target, title);
        if (!(context instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No chooser for " + target, e);
            showNoApp(context);
        }
    }

    /**
     * Starts the intent when some activity handles it; false otherwise.
     */
    private static boolean start(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null)
            return false;
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity for " + intent, e);
            return false;
        }
    }

    private static void showNoApp(Context context) {
        Toast.makeText(context, "No app found to open this", Toast.LENGTH_SHORT).show();
    }
}
