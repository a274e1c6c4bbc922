// Stand-in for the Firebase Cloud Messaging SDK (not served here): a message read from the extras FCM delivers.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(Bundle extras) {
        Bundle b = extras != null ? extras : new Bundle();
        from = b.getString("from");
        String title = b.getString("gcm.notification.title");
        String body = b.getString("gcm.notification.body");
        notification = (title == null && body == null) ? null : new Notification(title, body);
        Map<String, String> map = new HashMap<String, String>();
        for (String key : b.keySet()) {
            Object value = b.get(key);
            if (value instanceof String
                    && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.startsWith("from") && !key.startsWith("collapse_key")) {
                map.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
