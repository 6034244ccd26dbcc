/*
 * Feeds push payloads to the messaging service as they would arrive from Firebase Cloud Messaging,
 * and checks which become system notifications, which only toast and which are dropped. It also
 * covers token registration and the news-feed activity. engagementUser starts the engagement SDK
 * and signs in, waiting until the registered user id is stored. deliver marks the app process as
 * background before building a fresh service and calling onMessageReceived. After each test,
 * AppController's static instance is reset by reflection and the card list is emptied, because
 * both outlive a single test in the same JVM.
 */
package jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.models.cards.Card;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmefen.appboy.DialogNewsFeedActivity;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.MyFirebaseInstanceIDService;
import com.zalmefen.skywards.MyFirebaseMessagingService;
import com.zalmefen.skywards.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.engagement.AppController;
import app.network.ApiUrls;
import engagement.EngagementSdk;
import engagement.dialog.PushDialog;

/** Push: a message arriving as FCM hands it to the service, the notification and the in-app banner, token refresh; the news feed. */
public class PushTest extends SigninTestCase {
    /**
     * Payload for a shown push: hero flag true, not silent, user id 7001 matching the id that the
     * sign-in registration stores, display text under "data" and a tracking key. Tests derive the
     * refused variants by replacing single fields.
     */
    private static final String HERO = "{\"is_hero_platform\":true,\"is_silent\":false,\"user_id\":\"7001\",\"campaign_type\":\"push\","
            + "\"data\":\"Your plan for tomorrow is ready\",\"track_key\":\"trk-9\"}";

    @After
    public void engagementOff() throws ReflectiveOperationException {
        // The field is a private static, so it is opened by reflection and set with a null target.
        Field instance = AppController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Appboy.getInstance(RuntimeEnvironment.getApplication()).getCards().clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in with the engagement SDK started; its user registration stores the engagement user id the server answers. */
    private static SharedPreferences engagementUser() {
        // The SDK is initialized before signIn so that signing in also runs its user registration;
        // the wait allows up to 8000 ms for the server's answer.
        EngagementSdk.initialize(app(), ApiUrls.getHmzBaseUrl());
        signIn();
        SharedPreferences prefs = app().getSharedPreferences("engagement_user_preferences", Context.MODE_PRIVATE);
        await(() -> prefs.getString("user_id", null) != null, 8000);
        return prefs;
    }

    /** The message arrives while the app's process is in the background. */
    private static void deliver(Bundle message) {
        // A single process entry with IMPORTANCE_CACHED replaces the process list, so the service
        // sees the app as not in the foreground.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        settle(200);
    }

    private static Bundle message(String alert) {
        Bundle message = new Bundle();
        // A null alert leaves the bundle empty for callers that add their own keys.
        if (alert != null) message.putString("alert", alert);
        return message;
    }

    private static List<Notification> notifications() {
        // Returns every notification posted so far, so counts accumulate across deliveries within
        // one test.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void heroPushForThisUserShowsANotificationThatOpensTheApp() {
        SharedPreferences engagement = engagementUser();
        assertEquals("7001", engagement.getString("user_id", null));
        Bundle message = message(HERO);
        message.putString("notification.title", "Planner");
        message.putString("notification.body", "Open your plan");
        deliver(message);

        // The text comes from the payload's "data" and the title is the app name, not
        // notification.title. The content intent opens the main container and carries both the raw
        // payload and the notification body.
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Your plan for tomorrow is ready", shadowOf(shown).getContentText().toString());
        assertEquals(app().getString(R.string.app_name), shadowOf(shown).getContentTitle().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainContainerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(HERO, open.getStringExtra("engagement_push_notification_data_payload"));
        assertTrue(open.getStringExtra("engagement_notification_payload").contains("Open your plan"));
        // Delivery also stores the payload's tracking key in the engagement preferences.
        assertEquals("trk-9", engagement.getString("track_key", null));

        // Without an alert key, the payload is the data's value, even with an '=' in it.
        Bundle unnamed = new Bundle();
        unnamed.putString("payload", HERO.replace("is ready", "is ready: see ?plan=304"));
        deliver(unnamed);
        // The count rising to 2 shows the keyless message was parsed and shown.
        assertEquals(2, notifications().size());
    }

    @Test
    public void onlyHeroPushesForThisUserAreShownAndSilentOnesToast() {
        engagementUser();
        // A message marked as coming from braze, one for another user id and one without the hero
        // flag are all dropped: no notification is posted.
        Bundle braze = message(HERO);
        braze.putString("source", "braze");
        deliver(braze);
        deliver(message(HERO.replace("\"7001\"", "\"9999\"")));
        deliver(message(HERO.replace("\"is_hero_platform\":true", "\"is_hero_platform\":false")));
        assertEquals(0, notifications().size());

        // A silent hero payload only raises a toast, and still no notification is posted.
        deliver(message("{\"is_hero_platform\":true,\"is_silent\":true}"));
        assertEquals("Silent push message from Engagement", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notifications().size());
    }

    @Test
    public void newTokenIsRegisteredWithBothServices() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // onNewToken hands the token to Appboy; onTokenRefresh passes on whatever
        // FirebaseInstanceId currently returns.
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", Appboy.getInstance(app()).getPushToken());

        MyFirebaseInstanceIDService idService = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        idService.onTokenRefresh();
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), Appboy.getInstance(app()).getPushToken());
    }

    @Test
    public void withTheEngagementSdkStartedATokenSignsTheUserInToIt() {
        SharedPreferences engagement = engagementUser();
        // The registration's own token call signs the user in first; its answer is dropped to see the new token's.
        await(() -> engagement.getString("authToken", null) != null, 5000);
        settle(500);
        // Removing both keys means the next await passes only once onNewToken signs the user in
        // again, and user_email then identifies the account used.
        engagement.edit().remove("authToken").remove("user_email").commit();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-2");
        await(() -> engagement.getString("authToken", null) != null, 5000);
        assertEquals(EMAIL, engagement.getString("user_email", null));
        assertTrue(engagement.getString("authToken", "").length() > 0);
    }

    @Test
    public void withTheEngagementSdkStartedTheTappedNotificationShowsTheInAppBanner() {
        // A destination must be chosen before the main container can be launched from the
        // notification's saved intent.
        chooseDestination();
        engagementUser();
        Bundle message = message(HERO);
        message.putString("notification.title", "Planner");
        message.putString("notification.body", "Open your plan");
        deliver(message);

        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        MainContainerActivity main = launch(MainContainerActivity.class, open);
        settle(1500);
        PushDialog banner = null;
        // Scans every shown dialog and keeps the last PushDialog. If none is found, banner stays
        // null and the next line fails with a NullPointerException.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof PushDialog) banner = (PushDialog) d;
        }
        assertEquals("Planner", banner.titleView.getText().toString());
        assertEquals("Open your plan", banner.messageView.getText().toString());
        // The main activity removes the payload extra from its intent once it has shown the
        // banner.
        assertNull(main.getIntent().getStringExtra("engagement_push_notification_data_payload"));
    }

    @Test
    public void newsFeedShowsTheCardsUnderItsTitleAndCloses() {
        // The card is added before launch so the feed has content to render under the header.
        Appboy.getInstance(app()).getCards().add(new Card("Offer", "Two for one at the marina"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DialogNewsFeedActivity.launch(caller, "Notifications");
        Activity feed = follow(caller);
        settle(300);
        assertEquals("Notifications", ((TextView) feed.findViewById(R.id.textview_header_title)).getText().toString());
        View list = feed.findViewById(R.id.frameLayout_braze);
        assertTrue(String.valueOf(texts(list)).contains("Two for one at the marina"));
        click(feed, R.id.iv_close);
        assertTrue(feed.isFinishing());
    }

    private static StringBuilder texts(View view) {
        // Collects text depth first, each TextView's text followed by a newline, so the assertion
        // can find a card's text wherever it sits in the feed's view tree.
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all;
    }
}
