/*
 * Receives Firebase Cloud Messaging messages, stores their title, body and package name, and shows
 * them as a system notification. onMessageReceived reads the notification payload first and lets
 * data payload entries replace those values; a data entry naming an installed app ends handling
 * before anything is stored or shown. Otherwise the values go into a Bundle keyed by the constants
 * at the end, which is saved through PreferencesManager, and sendNotification then posts a
 * notification that opens HomeActivity.
 */
package com.bratetix.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bratetix.about.AboutPageUtils;
import com.bratetix.activity.HomeActivity;
import com.bratetix.englishgrammar.R;
import com.bratetix.utils.PreferencesManager;

import java.util.Map;

public class FcmService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        String message="";
        String title="";
        String packageName="";


        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            title=remoteMessage.getNotification().getTitle();
            message=remoteMessage.getNotification().getBody();

            Log.d(TAG, "Message Notification Body: " + message);
            Log.d(TAG, "Message Notification Title: " + title);

        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());


            Map<String, String> data = remoteMessage.getData();

            // fcmPackage, checked next, overrides this value: data {package=a.b, fcmPackage=c.d}
            // leaves packageName as c.d.
            if(data.containsKey(FIREBASE_PACKAGE)){
                packageName = data.get(FIREBASE_PACKAGE);
            }

            // Skip the notification when the promoted app is already installed
            if(data.containsKey(FIREBASE_FCM_PACKAGE) ){
                packageName = data.get(FIREBASE_FCM_PACKAGE);

                // A non-blank name of an installed app returns here, so the message is neither
                // saved nor shown.
                if(packageName!=null && packageName.trim().length()>0 && AboutPageUtils.isAppInstalled(FcmService.this,packageName)){
                    return;
                }
            }

            // These data entries override the notification payload's body and title.
            if(data.containsKey("fcmMessage")){
                message = data.get("fcmMessage");
            }

            if(data.containsKey("fcmTitle")){
                title = data.get("fcmTitle");
            }


        }

        Bundle bundle = new Bundle();
        bundle.putString(FIREBASE_TITLE,title);
        bundle.putString(FIREBASE_MESSAGE,message);
        bundle.putString(FIREBASE_PACKAGE,packageName);


        // The Bundle is saved even when both payloads were empty, in which case all three values
        // are empty strings.
        PreferencesManager.get(FcmService.this).saveNotification(bundle);


        sendNotification(title,message,packageName);

    }



    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title notification title.
     * @param messageBody notification text.
     */
    private void sendNotification(String title,String messageBody,String packageName) {
        Intent intent = new Intent(this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; CLEAR_TOP reuses an existing
        // HomeActivity and closes the activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new message replace the notification already shown instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Keys of the saved Bundle; FIREBASE_PACKAGE also names a data payload entry, while
     * FIREBASE_FCM_PACKAGE is used only as a data key.
     */
    public static final String FIREBASE_TITLE = "title";
    public static final String FIREBASE_MESSAGE = "message";
    public static final String FIREBASE_PACKAGE = "package";
    public static final String FIREBASE_FCM_PACKAGE = "fcmPackage";
}
