/*
 * Turns incoming data-message pushes and notification taps into on-screen output. handlePush picks
 * the alert JSON out of the message map and passes it to handleHeroPush. That method drops
 * non-hero and silent messages and checks the push's user_id against the stored one. It then shows
 * an in-app message when this process is in the foreground, or posts a system notification
 * otherwise. showNotification packs the raw alert and custom field into the launch intent's
 * extras, and handleNotificationIntent reads those same keys back to call showInAppMessage, which
 * builds a PushDialog or hands the in-app link to a launcher. State lives outside the class, in
 * the engagement preferences and the SDK's app controller.
 */
package app.promo;

import app.util.AppUtils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.zalmefen.skywards.MyFirebaseMessagingService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalmefen.skywards.R;
import engagement.EngagementSdk;
import engagement.callback.PushListener;
import app.callback.TextCallback;
import engagement.dialog.PushDialog;

public class PushHandler {

    /**
     * Created on the first getInstance call and reused afterwards; being public, it can also be
     * replaced or cleared directly.
     */
    public static PushHandler instance = null;

    public static PushHandler getInstance() {
        if (instance == null)
            instance = new PushHandler();

        return instance;
    }

    /**
     * Parses alert as JSON and acts only when is_hero_platform is present and true. The data map
     * is not read here. Any parse or lookup failure is caught at the end and only logged, so a
     * malformed alert shows nothing and stores nothing.
     */
    public final void handleHeroPush(Context context, Map<String,
            String> data, JSONObject engagementCustomField, String alert,
                                Class<?> mainActivityClass, int notificationIcon,
                                PushListener onCompleteCallback, TextCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject(alert);
            if (!jsonObject.has("is_hero_platform") || jsonObject.get("is_hero_platform") == null ||
                    !jsonObject.getBoolean("is_hero_platform")) {
                // not hero push
                if (onCompleteCallback != null) {
                    PushListener onComplete = (MyFirebaseMessagingService.PushCallback) onCompleteCallback;
                }
            } else {
                // hero push

                if (!jsonObject.has("is_silent") || jsonObject.get("is_silent") == null ||
                        jsonObject.getBoolean("is_silent")) {
                    //silent
                    if (jsonObject.has("is_silent") && jsonObject.get("is_silent") != null &&
                            jsonObject.getBoolean("is_silent")) {
                        // The toast needs the service's application context, which is reached by
                        // casting the listener to MyFirebaseMessagingService.PushCallback; any
                        // other listener type throws ClassCastException, which the outer catch
                        // logs.
                        if (onCompleteCallback != null) {
                            PushListener onComplete = onCompleteCallback;
                            // hero push silent
                            Toast.makeText(((MyFirebaseMessagingService.PushCallback) onComplete).service.getApplicationContext(), "Silent push message from Engagement", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Reached when is_silent is absent, null or true: nothing is displayed and no
                    // track key or date is stored. Only an explicit true also shows the toast
                    // above.
                    return;
                }

                // User Id in Push Message and Stored user_id are same
                if (jsonObject.has("user_id") && jsonObject.get("user_id") != null &&
                        jsonObject.getString("user_id") != null &&
                        AppUtils.getEngagementPrefWithContext("user_id", null, context) != null &&
                        jsonObject.getString("user_id").equalsIgnoreCase(
                                AppUtils.getEngagementPrefWithContext("user_id", null, context))) {

                    // Foreground means this process's own pid appears among the running processes
                    // with IMPORTANCE_FOREGROUND. If the ActivityManager or its list is
                    // unavailable, the app counts as background and a notification is posted
                    // instead.
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processInfo = am != null ? am.getRunningAppProcesses() : null;
                    boolean isForeground = false;
                    if (processInfo != null) {
                        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                            if (info.pid == android.os.Process.myPid()
                                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                isForeground = true;
                            }
                        }
                    }

                    // Foreground pushes go straight to showInAppMessage. Background ones become a
                    // notification, and tapping it later reaches showInAppMessage through
                    // handleNotificationIntent. A push whose user_id is missing or differs from
                    // the stored one, ignoring case, never gets here.
                    if (isForeground) {
                        //showInApp()
                        showInAppMessage(alert, engagementCustomField, callback);
                    } else {
                        //showNotification()
                        showNotification(context, alert, mainActivityClass, notificationIcon, engagementCustomField);
                    }
                    // Bookkeeping runs after display and in its own try, so a failure here cannot
                    // undo the message already shown. Both display methods catch their own
                    // exceptions, so a display failure does not skip this step.
                    try {
                        if (jsonObject.has("track_key") && jsonObject.get("track_key") != null &&
                                jsonObject.getString("track_key") != null) {
                            // When the push carries no track_key, the previously stored value is
                            // left unchanged.
                            AppUtils.putEngagementString("track_key", jsonObject.getString("track_key"));
                        }
                        // The receive time is stored as local wall-clock text in the pattern
                        // yyyy-MM-dd HH:mm:ss, with Locale.ENGLISH so the digits stay ASCII
                        // whatever the device locale.
                        String postFormatter = "yyyy-MM-dd HH:mm:ss";
                        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(postFormatter, Locale.ENGLISH);
                        String parsedDate = dateTimeFormatter.format(new Date());
                        AppUtils.putEngagementString("campaign_receive_date", parsedDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-parses the alert and shows something only when the app controller exists, its current
     * activity is not finishing, and the user_id matches. org.json's getString throws on a missing
     * key. So a push without campaign_type, or a non-push one without inapp_view_link, ends in the
     * catch at the bottom with nothing shown. Every dialog or launcher is posted through
     * runOnUiThread, so the caller's thread does not matter.
     */
    public final void showInAppMessage(String alert, JSONObject engagementCustomField, TextCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject(alert);
            //  Check sdk is initialized and the current activity is alive before firing prompt
            if (jsonObject.has("user_id") && jsonObject.get("user_id") != null &&
                    jsonObject.getString("user_id") != null && EngagementSdk.getAppController() != null
                    && !EngagementSdk.getAppController().currentActivity.isFinishing()) {

                String userId = jsonObject.getString("user_id");
                // The stored user_id is read here without a context. A null stored value makes
                // equalsIgnoreCase return false, so nothing is shown.
                if (userId.equalsIgnoreCase(AppUtils.getEngagementPref("user_id", null))) {
                    if (jsonObject.getString("campaign_type") != null) {
                        if (jsonObject.getString("campaign_type").equals("push")) {
                            // Empty strings mean "not configured". PushDialog treats an empty
                            // image or colour as absent and an empty link as not clickable.
                            String imageUrl = "";
                            String backgroundColor = "";
                            String link = "";

                            if (engagementCustomField != null) {
                                if (engagementCustomField.has("engagement_push_icon") && engagementCustomField.getString("engagement_push_icon") != null) {
                                    imageUrl = engagementCustomField.getString("engagement_push_icon");
                                }

                                if (engagementCustomField.has("engagement_push_background_color") && engagementCustomField.getString("engagement_push_background_color") != null) {
                                    backgroundColor = engagementCustomField.getString("engagement_push_background_color");
                                }

                                if (engagementCustomField.has("engagement_push_link") && engagementCustomField.getString("engagement_push_link") != null) {
                                    link = engagementCustomField.getString("engagement_push_link");
                                }

                                // Three shapes are shown: title and body; body only, when the
                                // title key is absent; title only, when the body key is absent. If
                                // neither key is present, nothing is shown.
                                if (engagementCustomField.has("engagement_push_title") && engagementCustomField.getString("engagement_push_title") != null &&
                                        engagementCustomField.has("engagement_push_body") && engagementCustomField.getString("engagement_push_body") != null) {

                                    // Copied into final locals because the anonymous Runnable can
                                    // only capture effectively final variables, and imageUrl,
                                    // backgroundColor and link are reassigned above.
                                    final String imageUrlCopy = imageUrl;
                                    final String backgroundColorCopy = backgroundColor;
                                    final String linkCopy = link;
                                    // Title and body are read again inside run() on the UI thread,
                                    // so a JSONException from that lookup is caught here and not
                                    // by the outer handler.
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                new PushDialog(EngagementSdk.getAppController().currentActivity,
                                                        engagementCustomField.getString("engagement_push_title"),
                                                        engagementCustomField.getString("engagement_push_body"), imageUrlCopy, backgroundColorCopy, linkCopy, callback).showAutoDismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else if (!engagementCustomField.has("engagement_push_title") &&
                                        engagementCustomField.has("engagement_push_body") && engagementCustomField.getString("engagement_push_body") != null) {

                                    final String imageUrlCopy = imageUrl;
                                    final String backgroundColorCopy = backgroundColor;
                                    final String linkCopy = link;
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // An empty title is passed when the push has only a
                                                // body; PushDialog still sets it on the title view.
                                                new PushDialog(EngagementSdk.getAppController().currentActivity,
                                                        "",
                                                        engagementCustomField.getString("engagement_push_body"), imageUrlCopy, backgroundColorCopy, linkCopy, callback).showAutoDismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else if (engagementCustomField.has("engagement_push_title") && engagementCustomField.getString("engagement_push_title") != null &&
                                        !engagementCustomField.has("engagement_push_body")) {

                                    final String imageUrlCopy = imageUrl;
                                    final String backgroundColorCopy = backgroundColor;
                                    final String linkCopy = link;
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                new PushDialog(EngagementSdk.getAppController().currentActivity, engagementCustomField.getString("engagement_push_title"),
                                                        "", imageUrlCopy, backgroundColorCopy, linkCopy, callback).showAutoDismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                            } else {
                                // Without a custom field, the dialog shows only the alert's own
                                // data text, with no image, colour, link or callback. Tapping it
                                // therefore delivers nothing.
                                if (jsonObject.getString("data") != null) {
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                new PushDialog(EngagementSdk.getAppController().currentActivity,
                                                        "",
                                                        jsonObject.getString("data"), null, null, null, null).showAutoDismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();

                                            }
                                        }
                                    });

                                }
                            }

                        } else {

                            //============================//
                            //    Dialogue Part Start   //
                            //============================//
                            if (jsonObject.optString("message_type").equals("dialogue")
                                    && jsonObject.getString("inapp_view_link") != null) {
                                // Dialogue messages pick a launcher by position: top, bottom or
                                // middle. Any other or missing position falls back to
                                // FullLauncher, since optString yields an empty string. Each
                                // launcher gets this handler, the current activity and the
                                // inapp_view_link, and runs on the UI thread.
                                if (jsonObject.optString("position").equals("top")) {
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new TopLauncher(this, EngagementSdk.getAppController().currentActivity, jsonObject.getString("inapp_view_link")));
                                } else if (jsonObject.optString("position").equals("bottom")) {
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new BottomLauncher(this, EngagementSdk.getAppController().currentActivity, jsonObject.getString("inapp_view_link")));
                                } else if (jsonObject.optString("position").equals("middle")) {
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new MiddleLauncher(this, EngagementSdk.getAppController().currentActivity, jsonObject.getString("inapp_view_link")));
                                } else {
                                    EngagementSdk.getAppController().currentActivity.runOnUiThread(new FullLauncher(this, EngagementSdk.getAppController().currentActivity, jsonObject.getString("inapp_view_link")));
                                }
                            //============================//
                            //    Dialogue Part End     //
                            //============================//
                            }    else if (jsonObject.getString("inapp_view_link") != null) {
                                // Non-push campaigns that are not dialogues always use
                                // FullLauncher for the link.
                                EngagementSdk.getAppController().currentActivity.runOnUiThread(new FullLauncher(this, EngagementSdk.getAppController().currentActivity, jsonObject.getString("inapp_view_link")));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a system notification titled with the app name. Its text is the alert's data for push
     * campaigns, and a fixed string resource otherwise, including when the alert cannot be parsed.
     * Tapping it starts mainActivityClass with the raw alert and custom field as extras, which
     * handleNotificationIntent reads back.
     */
    public final void showNotification(Context context, String alert, Class<?> mainActivityClass, int notificationIcon, JSONObject engagementCustomField) {
        Bundle bundle = null;
        try {
            NotificationCompat.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /** Android O notification channel **/
                try {
                    // On Android O and later, the builder targets default_channel_id, the same
                    // channel created further down before posting. If that constructor is missing
                    // at runtime (NoSuchMethodError), the builder is made with a null channel id.
                    builder = new NotificationCompat.Builder(context, "default_channel_id");
                    builder.setAutoCancel(true);
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    builder.setContentTitle(context.getResources().getString(R.string.app_name));
                } catch (NoSuchMethodError e) {
                    builder = new NotificationCompat.Builder(context, null);
                    builder.setAutoCancel(true);
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    builder.setContentTitle(context.getResources().getString(R.string.app_name));
                }
            } else {
                builder = new NotificationCompat.Builder(context, null);
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_SOUND);
                builder.setContentTitle(context.getResources().getString(R.string.app_name));
            }

            try {
                JSONObject jsonObject = new JSONObject(alert);
                // getString throws when campaign_type or data is missing, which lands in the catch
                // below with the fallback text. So every path sets some content text.
                if (jsonObject.getString("campaign_type") != null) {
                    if (jsonObject.getString("campaign_type").equals("push")) {
                        if (jsonObject.getString("data") != null) {
                            builder.setContentText(jsonObject.getString("data"));
                        } else {
                            builder.setContentText(context.getResources().getString(R.string.notification_alert_without_push));
                        }
                    } else {
                        builder.setContentText(context.getResources().getString(R.string.notification_alert_without_push));
                    }
                } else {
                    builder.setContentText(context.getResources().getString(R.string.notification_alert_without_push));
                }
            } catch (Exception e) {
                builder.setContentText(context.getResources().getString(R.string.notification_alert_without_push));
            }

            /** small icon **/
            if (Build.VERSION.SDK_INT >= 21) {
                // The same icon resource is used on every version; setColor, which tints it, needs
                // API 21.
                builder.setSmallIcon(notificationIcon);
                builder.setColor(context.getResources().getColor(R.color.color_primary));
            } else {
                builder.setSmallIcon(notificationIcon);
            }

            // These two extras keys are the contract with handleNotificationIntent. The custom
            // field travels as its JSON string and is left out when null.
            bundle = new Bundle();
            bundle.putString("engagement_push_notification_data_payload", alert);

            if (engagementCustomField != null) {
                bundle.putString("engagement_notification_payload", engagementCustomField.toString());
            }

            Intent intent = new Intent(context, mainActivityClass);
            // NEW_TASK is required to start an activity from a non-activity context such as a
            // service. CLEAR_TASK together with it replaces the app's existing task, so the tap
            // opens a fresh mainActivityClass.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);

            // A random request code from 0 to 899999 keeps this PendingIntent apart from earlier
            // ones. Otherwise, intents that differ only in extras with the same request code would
            // share one PendingIntent and reuse the old payload.
            Random randomNo = new Random();
            int count = randomNo.nextInt(900000);
            // FLAG_IMMUTABLE is requested only from API 23, where it exists; older versions pass
            // no flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, count, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is created only when absent, so its importance and vibration settings
            // take effect the first time only. Editing them later does not change a channel that
            // already exists on the device.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = notificationManager
                        .getNotificationChannel("default_channel_id");
                if (notificationChannel == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    notificationChannel = new NotificationChannel("default_channel_id", "Default Channel",
                            importance);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(
                            new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            // A fresh random id for each post means a new notification does not replace an earlier
            // one, as reusing an id would.
            int notificationId = new Random().nextInt(900000);
            notificationManager.notify(notificationId, builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the alert text: the alert entry if present and non-null, otherwise the first value the
     * map's iterator yields, whose order depends on the Map implementation. A null map does
     * nothing; an empty map or a null first value returns early.
     */
    public void handlePush(Context context, Map<String, String> data, JSONObject engagementCustomField,
                           Class<?> mainActivityClass, int notificationIcon, PushListener onCompleteCallback,
                           TextCallback callback) {
        if (data != null) {
            try {
                String alert = null;
                if (data.containsKey("alert") && data.get("alert") != null) {
                    alert = data.get("alert");
                } else {
                    if (data.isEmpty() || data.values().iterator().next() == null) {
                        return;
                    }
                    alert = data.values().iterator().next();
                }

                handleHeroPush(context, data, engagementCustomField, alert, mainActivityClass, notificationIcon,
                        onCompleteCallback, callback);

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires an app controller with an sdkConfig and a current activity that is not finishing. A
     * payload whose custom field fails to parse shows nothing. One with no custom field shows the
     * alert alone.
     */
    public void handleNotificationIntent(Intent intent, TextCallback callback) {
        if (EngagementSdk.getAppController() == null || EngagementSdk.getAppController().sdkConfig == null
                || EngagementSdk.getAppController().currentActivity.isFinishing()) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("engagement_push_notification_data_payload")) {
            String pushMessage = bundle.getString("engagement_push_notification_data_payload");
            if (pushMessage != null && bundle.getString("engagement_notification_payload") != null) {
                JSONObject engagementCustomField = null;
                String engagementPayloadString = intent.getExtras().getString("engagement_notification_payload");
                try {
                    engagementCustomField = new JSONObject(engagementPayloadString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (engagementCustomField != null) {
                    showInAppMessage(pushMessage, engagementCustomField, callback);
                }
            } else if (pushMessage != null) {
                showInAppMessage(pushMessage, null, callback);
            }

            // Both keys are removed from the bundle and the intent, so handling the same intent
            // again finds no payload and does not show the message twice.
            bundle.remove("engagement_push_notification_data_payload");
            intent.removeExtra("engagement_push_notification_data_payload");
            bundle.remove("engagement_notification_payload");
            intent.removeExtra("engagement_notification_payload");
        }
    }
}
