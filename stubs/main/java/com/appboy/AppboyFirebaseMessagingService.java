// Stand-in for Appboy's (Braze's) push handling (not served): a message is Braze's own when its data
// names "braze" as its "source"; such a message is taken (and shown nowhere), others are left to the app.
package com.appboy;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class AppboyFirebaseMessagingService {
    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        return remoteMessage != null && "braze".equals(remoteMessage.getData().get("source"));
    }
}
