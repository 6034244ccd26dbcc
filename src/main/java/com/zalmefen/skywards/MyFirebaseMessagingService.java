/*
 * Receives FCM messages and new tokens. Braze sees each message first. A message Braze does not
 * claim goes to PushHandler with the raw data map, an optional JSON object built from the
 * notification part, the target activity, the icon, a PushCallback and a callback that opens URLs.
 * New tokens go through the same two registration steps as MyFirebaseInstanceIDService.
 */
package com.zalmefen.skywards;

import app.util.AppUtils;

import android.content.Intent;
import android.net.Uri;

import com.appboy.AppboyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.callback.TextCallback;
import engagement.callback.PushListener;
import app.promo.PushHandler;
import app.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming FCM messages and token updates.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages not handled by Braze go to the engagement push handler
        if (!AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)){
            // Reached only when Braze returned false for the message.
            if(remoteMessage != null && remoteMessage.getData() != null) {

                // Stays null for data-only messages, so the handler gets null rather than an empty
                // object. When there is a notification part, the object holds only its non-null
                // fields under engagement_push_ keys. Each put has its own try, so one failing
                // field does not drop the others.
                JSONObject jsonObject = null;
                if(remoteMessage.getNotification()!= null) {
                    jsonObject = new JSONObject();
                    if (remoteMessage.getNotification().getBody() != null){
                        try {
                            jsonObject.put("engagement_push_body", remoteMessage.getNotification().getBody());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(remoteMessage.getNotification().getTitle() != null){
                        try {
                            jsonObject.put("engagement_push_title", remoteMessage.getNotification().getTitle());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(remoteMessage.getNotification().getIcon() != null){
                        try {
                            jsonObject.put("engagement_push_icon", remoteMessage.getNotification().getIcon());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(remoteMessage.getNotification().getLink() != null){
                        try {
                            jsonObject.put("engagement_push_link", remoteMessage.getNotification().getLink());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    if(remoteMessage.getNotification().getColor() != null){
                        try {
                            jsonObject.put("engagement_push_background_color", remoteMessage.getNotification().getColor());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // MainContainerActivity and the launcher icon are passed as the target screen and
                // the icon. The PushCallback gives the handler this service.
                PushHandler.getInstance().handlePush(getApplicationContext(),
                        remoteMessage.getData(),jsonObject,
                        MainContainerActivity.class,R.mipmap.ic_launcher, new PushCallback(this),

                        new TextCallback() {
                            // Opens the URL chosen by the handler in whichever activity handles
                            // ACTION_VIEW. A malformed URL, or no activity able to open it, is
                            // logged and ignored.
                            @Override
                            public void onResult(String url) {

                                try{
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    // NEW_TASK is required because the start goes through the
                                    // application context rather than an activity.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppClass.appContext.startActivity(i);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });



            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        UserSession.registerPushToken(s);
        AppUtils.initializeApp(s);
    }

    /**
     * The push listener PushHandler receives: it carries the service that got the message.
     */
    public static class PushCallback implements PushListener {
        /**
         * Public and final, set once in the constructor, so the handler can reach the receiving
         * service.
         */
        public final MyFirebaseMessagingService service;

        public PushCallback(MyFirebaseMessagingService service) {
            this.service = service;
        }
    }
}
