/*
 * Records analytics sessions and events in the local database and uploads them. onStartSession
 * stores a new session row whose JSON header holds device and user details, and it resets the
 * EventSequanceInfoModel counters. onUpdateSession rewrites the user fields in the session with
 * the highest id, and logEvent adds location, network and time to the caller's JSON and stores it
 * tied to that session. syncEvents posts one stored session with its events, deletes them on
 * success and starts again for the next one. These entry points hand their work to new threads
 * (syncEvents only when online), and the threads share the static database handler, the sequence
 * counters and a flag that admits one sync at a time.
 */
package com.zalmefen.analyticshandlers;

import app.util.AppUtils;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.session.UserSession;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.zalmefen.models.AnalyticsEventDataModel;
import com.zalmefen.models.AnalyticsSessionDataModel;
import com.zalmefen.models.EventSequanceInfoModel;
import com.zalmefen.skywards.AppClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Description: this is the more generic handler for handling the logic in analytic operations
 */
public class AnalyticsEventHandler {


   /**
    * *
    * Below are logic definitions for handling sessions [New , Update]
    * each session will have one or multiple events related
    * startSession
    * updateSession
    * logEvent
    * syncEvents
    */

   // region Start Session
   public static void onStartSession(Context context) {
      // Each call starts its own thread with no ordering against other analytics threads, so an
      // event logged right after this call may be stored before the new session row exists.
      Thread startSessionThread = new Thread(new SessionStartTask(context));
      startSessionThread.start();

   }

   public static class SessionStartTask implements Runnable {

      public Context context;

      private SessionStartTask(Context context) {
         this.context = context;
      }

      @Override
      public void run() {
         JSONObject startSessionJSON = new JSONObject();
         // The token is generated once and written both into the JSON and into the row's token
         // field, so the two always agree.
         String newSessionToken = generateSessionID();

         // If any put throws, the later fields are skipped, but the partly filled JSON is still
         // saved below.
         try {

            // Missing prefs give customer_id "0" here and member_type "" below, while
            // SessionUpdateTask writes the text "null" for the same missing values.
            startSessionJSON.put("customer_id", UserSession.getStringPref("user_id", "0"));
            startSessionJSON.put("session_id", newSessionToken);
            startSessionJSON.put("app_version", getAppVersion(context));
            startSessionJSON.put("device_os", "android");
            startSessionJSON.put("device_id", getUniqeID(context));
            startSessionJSON.put("device_model", getDeviceName());
            startSessionJSON.put("device_os_type", getDeviceType(context));
            startSessionJSON.put("screen_resolution", getScreenSize(context));
            startSessionJSON.put("language", AppUtils.getSystemLanguage());
            ApiUrls.getApiVersion();
            startSessionJSON.put("api_version", "v4");
            startSessionJSON.put("company_code", UserSession.getCompanyCode());
            startSessionJSON.put("device_os_version", Build.VERSION.RELEASE);
            startSessionJSON.put("created_date", getCurrentDate());
            startSessionJSON.put("member_type", UserSession.getStringPref("user_member_type", ""));


         } catch (Exception e) {
            e.printStackTrace();
         }


         try {
            // addAnalyticObject reads the static dbHandler, so the helper must exist first;
            // repeated calls do nothing once it does.
            AnalyticsDatabaseHandler.intialiseDBOBject(context);
            AnalyticsSessionDataModel sessionDataModel = new AnalyticsSessionDataModel();
            sessionDataModel.setEvent_session_json(startSessionJSON.toString());
            sessionDataModel.setEvents_session_token(newSessionToken);
            sessionDataModel.setTimestamp(new Date());

            // The insert result is ignored, so the counters below reset even when no session row
            // was saved.
            AnalyticsDatabaseHandler.addAnalyticObject(sessionDataModel, AnalyticsSessionDataModel.class);
            // reset the sequence counter
            EventSequanceInfoModel.setScreen_sequence_number(1);
            EventSequanceInfoModel.setSequence_no(1);

         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   public static void onUpdateSession(Context context) {
      Thread onUpdateThread = new Thread(new SessionUpdateTask(context));
      onUpdateThread.start();

   }


   public static class SessionUpdateTask implements Runnable {
      public Context context;


      private SessionUpdateTask(Context context) {
         this.context = context;
      }

      @Override
      public void run() {


         JSONObject updateSessionJSON;

         try {
            AnalyticsDatabaseHandler.intialiseDBOBject(AppClass.appContext);
            // This picks the session with the highest session_info_id. With no sessions the result
            // is null, the next line throws, and the catch leaves the database unchanged.
            AnalyticsSessionDataModel currentSession = (AnalyticsSessionDataModel) AnalyticsDatabaseHandler.getLastAddedObject(AnalyticsSessionDataModel.class, "session_info_id");
            updateSessionJSON = new JSONObject(currentSession.getEvent_session_json());
            updateSessionJSON.put("customer_id", UserSession.getStringPref("user_id", "null"));
            updateSessionJSON.put("device_id", getUniqeID(context));
            updateSessionJSON.put("language", AppUtils.getSystemLanguage());
            updateSessionJSON.put("member_type", UserSession.getStringPref("user_member_type", "null"));
            // The helper already exists from the call above, so this second call has no effect.
            AnalyticsDatabaseHandler.intialiseDBOBject(context);
            currentSession.setEvent_session_json(updateSessionJSON.toString());
            // The update writes back to the same row, replacing its stored header JSON with the
            // updated copy.
            AnalyticsDatabaseHandler.updateAnalyticObject(currentSession, AnalyticsSessionDataModel.class);


         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   // endregion

   // region Log Event

   public static void logEvent(Context context, JSONObject eventJSON) {

      Thread logEventThread = new Thread(new LogEventTask(context, eventJSON));
      logEventThread.start();


   }

   public static class LogEventTask implements Runnable {

      public JSONObject eventJson;
      public Context context;

      public LogEventTask(Context context, JSONObject eventJson) {
         this.eventJson = eventJson;
         this.context = context;
      }

      @Override
      public void run() {

         try {

            // complete the incoming json
            eventJson = completeJson(context, eventJson);

            // attach the event to the latest session
            AnalyticsDatabaseHandler.intialiseDBOBject(AppClass.appContext);
            AnalyticsSessionDataModel previousScreenSession =
                    (AnalyticsSessionDataModel) AnalyticsDatabaseHandler.getLastAddedObject(AnalyticsSessionDataModel.class, "session_info_id");
            AnalyticsEventDataModel rawEvent = new AnalyticsEventDataModel();
            // Without any session row the event is still stored, but its session id is left unset.
            if (previousScreenSession != null) {
               rawEvent.setSession_info_id(previousScreenSession.getSession_info_id());
            }

            rawEvent.setEvent_json(eventJson.toString());
            AnalyticsDatabaseHandler.addAnalyticObject(rawEvent, AnalyticsEventDataModel.class);
            // The increment reads and then writes, so the class lock stops two logging threads
            // from losing a count; it also runs when the insert above failed.
            synchronized (EventSequanceInfoModel.class) {
               EventSequanceInfoModel.setSequence_no(EventSequanceInfoModel.getSequence_no() + 1);
            }

         } catch (Exception e) {
            e.printStackTrace();
         }


      }
   }

   // endregion

   // region Sync

   public static void syncEvents(boolean flushCurrentSession) {

      // With no network, no thread starts, and stored data waits for a later call.
      if (AppUtils.isNetworkConnected(AppClass.appContext))
         new Thread(new SyncEventsTask(flushCurrentSession)).start();
   }

   /**
    * This form leaves isSyncCurrentSession false, so it never uploads a single remaining session.
    */
   public static void syncEvents() {

      if (AppUtils.isNetworkConnected(AppClass.appContext))
         new Thread(new SyncEventsTask()).start();

   }

   public static class SyncEventsTask implements Runnable {

      public boolean isSyncCurrentSession = false;

      /**
       * The flag is static so it guards every SyncEventsTask across threads. The run that sets it
       * must clear it, either in the finally block or in one of the request callbacks.
       */
      private static final AtomicBoolean isSyncRunning = new AtomicBoolean(false);

      @Override
      public void run() {

         // Another sync already holds the flag, so this run exits without touching the database.
         if (!isSyncRunning.compareAndSet(false, true)) {
            return;
         }
         boolean requestQueued = false;
         try {
         // sync the previous older session
         AnalyticsDatabaseHandler.intialiseDBOBject(AppClass.appContext);
         // This counts session rows, not events. For example, 3 rows pass the check below, 1 row
         // passes only when isSyncCurrentSession is true, and 0 rows never pass.
         long dbEntriesCounts = AnalyticsDatabaseHandler.getEventsEntriesCounts(AnalyticsSessionDataModel.class);
         // more than one session or equal to one and wanting to sync the current one
         if (dbEntriesCounts > 1 || (dbEntriesCounts == 1 && isSyncCurrentSession)) {

            try {

               // This takes the first row an unsorted query returns; if that is null, the next
               // line throws and the outer catch ends this run.
               final AnalyticsSessionDataModel sessionObject = (AnalyticsSessionDataModel) AnalyticsDatabaseHandler.getFirstAddedObject(AnalyticsSessionDataModel.class);
               // Gathers the events whose relation column holds this session's id.
               List<AnalyticsEventDataModel> eventsList = (List<AnalyticsEventDataModel>) AnalyticsDatabaseHandler.getObjectsByID(AnalyticsEventDataModel.class, AnalyticsEventDataModel.getRelationIDFieldName(), sessionObject.getSession_info_id());


               JSONObject sessionsJSON = new JSONObject(sessionObject.getEvent_session_json());
               // synced_date goes only into the copy being posted; the stored header does not
               // change.
               sessionsJSON.put("synced_date", getCurrentDate());

               // A session with no events is not posted. The else branch only deletes it, and the
               // finally block clears the flag.
               if (eventsList != null && eventsList.size() > 0) {
                  String analyticsUrlForCall = ApiUrls.getAnalyticsUrl();
                  HashMap<String, String> jsonToPostParams = new HashMap<>();
                  // The form params carry the session JSON under header and each event JSON under
                  // body[index]; for example, two events give header, body[0] and body[1].
                  jsonToPostParams.put("header", sessionsJSON.toString());
                  jsonToPostParams = (HashMap<String, String>) generateJsonToPost(jsonToPostParams, eventsList);

                  // The request finishes asynchronously, so the flag stays set after run returns
                  // until a callback clears it.
                  RequestHelper.enqueueJsonRequest(Request.Method.POST, analyticsUrlForCall, jsonToPostParams, new RequestCallbacks() {
                     @Override
                     public void requestCompleted(String response) {

                        try {
                           // remove session and its events after syncing
                           AnalyticsDatabaseHandler.removeItems(AnalyticsSessionDataModel.class, AnalyticsSessionDataModel.getIDColumnName(), sessionObject.getSession_info_id());
                           AnalyticsDatabaseHandler.removeItems(AnalyticsEventDataModel.class, AnalyticsEventDataModel.getRelationIDFieldName(), sessionObject.getSession_info_id());
                        } catch (Exception e) {
                           e.printStackTrace();
                        } finally {
                           // The flag must be cleared before syncEvents is called, or the chained
                           // run would find it still set and return at once.
                           isSyncRunning.set(false);
                        }

                        // This chains to the next session with the no-argument form, so the loop
                        // stops once one session is left or the network drops.
                        syncEvents();

                        super.requestCompleted(response);
                     }

                     @Override
                     public void requestEndedWithError(VolleyError error) {
                        // On failure the flag is released, and the session and its events stay
                        // stored for a later sync.
                        isSyncRunning.set(false);
                        error.toString();
                        super.requestEndedWithError(error);
                     }
                  });
                  // This marks that a callback now owns clearing the flag, so the finally block
                  // leaves it set.
                  requestQueued = true;

               } else {
                  // remove session and its events after syncing
                  AnalyticsDatabaseHandler.removeItems(AnalyticsSessionDataModel.class, AnalyticsSessionDataModel.getIDColumnName(), sessionObject.getSession_info_id());
                  AnalyticsDatabaseHandler.removeItems(AnalyticsEventDataModel.class, AnalyticsEventDataModel.getRelationIDFieldName(), sessionObject.getSession_info_id());
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
         } finally {
            // This covers every path that queues nothing: too few sessions, an exception, or the
            // delete-only branch.
            if (!requestQueued) {
               isSyncRunning.set(false);
            }
         }

      }

      public SyncEventsTask(boolean isSyncCurrentSession) {
         this.isSyncCurrentSession = isSyncCurrentSession;
      }

      public SyncEventsTask() {

      }
   }

   // endregion

   // region Generation Stuff used in generating the hits

   public static String generateSessionID() {
      String sessionKey;

      try {
         // The id is "and-", then epoch milliseconds, then genRand's number; if genRand throws,
         // the fallback below leaves out the random suffix.
         sessionKey = "and-" + new Date().getTime() + "-" + genRand();
      } catch (Exception e) {

         sessionKey = "and-" + new Date().getTime();
      }

      return sessionKey;
   }

   public static int genRand() {

      // Seeding with the current time makes calls within the same millisecond return the same
      // number.
      Random rn = new Random(System.currentTimeMillis());
      int random = rn.nextInt(2) + 1;

      // random is 1 or 2 and the first term lies from 0 to 9,999,999, so the result runs from
      // 10,000,000 to 29,999,999; for example, random 2 and a draw of 345 give 20,000,345.
      return (rn.nextInt((10000000 - 1) + 1) + random * 10000000);
   }

   public static JSONObject completeJson(Context context, JSONObject incomingJSON) {
      try {
         // The fields are added to the caller's own object, which is then returned, so the
         // original JSON changes too; a failed put skips the remaining fields.
         incomingJSON.put("lat", AppUtils.getLatitude());
         incomingJSON.put("lon", AppUtils.getLongitude());
         incomingJSON.put("network", getNetworkType(context));
         incomingJSON.put("current_date", getCurrentDate());
      } catch (Exception e) {
         e.printStackTrace();

      }

      return incomingJSON;
   }

   public static Map<String, String> generateJsonToPost(Map<String, String> sessionToken, List<AnalyticsEventDataModel> analyticsEventsList) {

      try {
         for (int i = 0; i < analyticsEventsList.size(); i++) {
            // Any key named body[i] already in the map is overwritten, and the same map instance
            // is returned.
            sessionToken.put(String.format("body[%s]", i), analyticsEventsList.get(i).getEvent_json());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return sessionToken;
   }
   // endregion


   // region Help Functions for Log Stuff


   public static String getCurrentDate() {
      String current_date = null;

      try {
         // H is the 24-hour clock without padding, so a morning time prints as 9:05:07 and an
         // afternoon one as 14:05:07; on failure the method returns null.
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.ENGLISH);
         current_date = sdf.format(new Date());
      } catch (Exception e) {
         e.printStackTrace();
      }

      return current_date;
   }

   public static String getDeviceName() {
      return Build.MANUFACTURER + " " + Build.DEVICE;
   }

   public static String getNetworkType(Context context) {

      // The "?" default is returned only when the lookup throws; a successful lookup returns from
      // inside the try.
      String type = "?";

      try {

         ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

         // Not connected gives "-" and Wi-Fi gives "WIFI". A mobile link gives "2G", "3G" or "4G"
         // by subtype, and any other mobile subtype or network type gives "?"; for example, a
         // connected HSPA link gives "3G".
         return activeNetwork != null && activeNetwork.isConnected() ?
                 activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" :
                         activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE ?

                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT ||
                                         activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA ||
                                         activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE ||
                                         activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN ||
                                         activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                                         ? "2G" :

                                         activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP ||
                                                 activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA

                                                 ? "3G"

                                                 : activeNetwork.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE

                                                 ? "4G"

                                                 : "?"

                                 : "?" :
                         "-";

      } catch (Exception e) {

         e.printStackTrace();
      }

      return type;
   }

   public static String getDeviceType(Context context) {

      String type = null;
      try {
         // The mask keeps only the size bucket of screenLayout; LARGE and any larger bucket count
         // as tablet, and smaller ones as mobile.
         int screenSize = context.getResources().getConfiguration().screenLayout &
                 Configuration.SCREENLAYOUT_SIZE_MASK;

         type = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "mobile";
      } catch (Exception e) {
         e.printStackTrace();
      }

      return type;
   }

   public static String getScreenSize(Context context) {

      String resolution = null;
      try {

         DisplayMetrics metrics = context.getResources().getDisplayMetrics();
         int width = metrics.widthPixels;
         int height = metrics.heightPixels;

         // Width comes first, joined to height by *, as in 1080*2400; null is returned if reading
         // the metrics throws.
         resolution = width + "*" + height;
      } catch (Exception e) {

         e.printStackTrace();
      }

      return resolution;

   }

   public static String getUniqeID(Context context) {

      String uniqueId = "";
      try {

         // Reads the ANDROID_ID secure setting; an exception leaves the empty string.
         uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      } catch (Exception e) {

         e.printStackTrace();
      }

      return uniqueId;
   }

   public static String getAppVersion(Context context) {

      String appVersion = null;
      try {
         // Reports the versionName of this package; null when the lookup fails.
         PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
         appVersion = pInfo.versionName;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return appVersion;
   }

   // endregion

}
