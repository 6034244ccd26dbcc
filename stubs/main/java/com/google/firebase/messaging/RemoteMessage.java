// Stand-in for Firebase's RemoteMessage (Firebase cannot run here), built from a Bundle: keys
// "notification.title", "notification.body", "notification.icon", "notification.link" and
// "notification.color" make the notification part; every other string is a data pair.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "notification.";
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only the notification prefix is left out, whereas Firebase also keeps its reserved
            // keys, such as from and collapse_key, out of the data.
            if (!key.startsWith(NOTIFICATION) && value instanceof String) data.put(key, (String) value);
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION)) return new Notification(bundle);
        }
        return null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString(NOTIFICATION + "title");
        }

        public String getBody() {
            return bundle.getString(NOTIFICATION + "body");
        }

        public String getIcon() {
            return bundle.getString(NOTIFICATION + "icon");
        }

        public Uri getLink() {
            String link = bundle.getString(NOTIFICATION + "link");
            return link == null ? null : Uri.parse(link);
        }

        public String getColor() {
            return bundle.getString(NOTIFICATION + "color");
        }
    }
}
