/*
 * Checks push handling in two halves. receive builds a RemoteMessage from key/value pairs and
 * hands it to a freshly created FcmService, which is expected to save the message in
 * PreferencesManager and post a notification that opens HomeActivity. startHome then launches
 * HomeActivity and returns the latest MaterialDialog. The saved message or the launch extras
 * decide that dialog: a plain message has one button, and a message with a package adds a second
 * one that opens a store link. Blank bodies, missing titles and promoted apps that are already
 * installed lead to no notification and no dialog.
 */
package com.bratetix.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.activity.HomeActivity;
import com.bratetix.utils.PreferencesManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: FcmService saves and notifies, HomeActivity shows the saved or launch message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void changeLogAlreadySeen() {
        // Presets database_version to 2 before any HomeActivity starts; the tests that expect no
        // dialog at all rely on this state.
        app.getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit().putInt("database_version", 2).commit();
    }

    @Test
    public void messageIsSavedNotifiedAndShownOnceAsPlainDialog() {
        // The gcm.notification.title and gcm.notification.body keys become the saved and notified
        // title and message.
        receive("from", "sender", "gcm.notification.title", "Tip", "gcm.notification.body", "Use the past tense");

        Bundle saved = PreferencesManager.get(app).getNotification();
        assertEquals("Tip", saved.getString("title"));
        assertEquals("Use the past tense", saved.getString("message"));
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("Tip", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Showing the saved message also clears it, which is what makes it appear only once.
        MaterialDialog dialog = startHome(new Intent(app, HomeActivity.class));
        assertEquals("Tip", dialog.getTitleView().getText().toString());
        assertEquals("Use the past tense", dialog.getContentView().getText().toString());
        assertEquals(1, dialog.numberOfActionButtons());
        assertNull(PreferencesManager.get(app).getNotification());
    }

    @Test
    public void packageInLaunchExtrasShowsAppLinkDialog() {
        Intent launch = new Intent(app, HomeActivity.class).putExtra("title", "New app")
                .putExtra("message", "Try our vocabulary app").putExtra("package", "com.example.vocab");

        // A package extra gives the dialog a second action button.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("New app", dialog.getTitleView().getText().toString());
        assertEquals(2, dialog.numberOfActionButtons());

        // The positive button starts a store link whose data ends with details?id= followed by the
        // package.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.example.vocab"));

        // A rotation recreates the screen with the same intent: the message is not shown again.
        home.recreate();
        // Only the dialog from the first creation exists after the recreate.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void blankMessageOrMissingTitleShowsNothing() {
        // A body of spaces only counts as blank.
        receive("gcm.notification.title", "Tip", "gcm.notification.body", "  ");
        startHome(new Intent(app, HomeActivity.class));
        // The message has a body but no title key.
        receive("gcm.notification.body", "A message without a title");
        startHome(new Intent(app, HomeActivity.class));

        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void promotedAppThatIsInstalledIsSkipped() {
        // Registers the package with the shadow package manager, so the app sees it as installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);

        // fcmPackage names the installed package, so nothing is saved and no notification is
        // posted.
        receive("gcm.notification.title", "Get it", "gcm.notification.body", "Our app", "fcmPackage", "com.example.installed");
        assertNull(PreferencesManager.get(app).getNotification());
        assertTrue(notifications().isEmpty());

        // The same package passed as launch extras shows no dialog either.
        startHome(new Intent(app, HomeActivity.class).putExtra("title", "Get it")
                .putExtra("message", "Our app").putExtra("fcmPackage", "com.example.installed"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Delivers a message built from key/value pairs as FCM hands it over. */
    private static void receive(String... keysAndValues) {
        Bundle extras = new Bundle();
        // Pairs are read two at a time, so an odd number of arguments throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        // create() runs the service's onCreate before the message is delivered.
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(new RemoteMessage(extras));
    }

    private List<Notification> notifications() {
        // Every notification posted so far in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static MaterialDialog startHome(Intent launch) {
        // Returns the newest dialog shown so far, which may come from an earlier start or be null;
        // tests that expect no dialog check getShownDialogs instead.
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
