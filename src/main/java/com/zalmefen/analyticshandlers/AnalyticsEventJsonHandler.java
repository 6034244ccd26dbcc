/*
 * Builds analytics events as JSON and hands them to AnalyticsEventHandler.logEvent with the
 * application context. Each logEvent overload gets a JSONObject in its own way: parsed from a
 * string, supplied by the caller, or newly created. appendCommonBodyParams then stamps the shared
 * fields onto it: sequence numbers, screen, action, timestamp, connection class, location,
 * destination and category preferences. The screen sequence counter in EventSequanceInfoModel is
 * shared state that only advances after an event has been handed off. Exceptions are caught and
 * printed, so a failing event never reaches the caller.
 */
package com.zalmefen.analyticshandlers;

import app.util.AppUtils;
import app.destination.GoDestinationPrefs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zalmefen.models.EventSequanceInfoModel;
import com.zalmefen.skywards.AppClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEventJsonHandler {

    //Screen Name Constants
    public static final String SCREEN_NAME_SELECT_DESTINATION = "select_destination";
    public static final String SCREEN_NAME_HOME = "home_screen";
    public static final String SCREEN_NAME_MAIN = "tabbar";
    public static final String SCREEN_NAME_TICKETS = "tickets";
    public static final String SCREEN_NAME_GUIDE_BOOK = "guidebook";
    public static final String SCREEN_NAME_TODO = "to_do";
    public static final String SCREEN_NAME_PROFILE = "profile";
    public static final String SCREEN_NAME_PLANNER = "planner";
    public static final String SCREEN_NAME_TUTORIAL = "tutorial";
    public static final String SCREEN_NAME_REDEMTION_CARD = "redemption_card";
    /**
     * Format template rather than a finished name; for example, String.format(SCREEN_NAME_DETAIL,
     * "tickets") gives "tickets_detail".
     */
    public static final String SCREEN_NAME_DETAIL = "%s_detail";
    public static final String SCREEN_NAME_DEAL_PACK = "deal_pack";


    /**
     * Adds the common fields to jsonObject in place, overwriting any keys of the same name the
     * caller already set. A JSONException is caught here, so fields put before the failing one
     * stay set and the caller still sends the event.
     */
    public static void appendCommonBodyParams(JSONObject jsonObject, String screenName, String eventAction) {

        try {
            // Both sequence values are only read here; the screen counter advances in the logEvent
            // overloads.
            jsonObject.put("sequence_no", EventSequanceInfoModel.getSequence_no());
            jsonObject.put("current_screen", screenName);
            jsonObject.put("screen_sequence_number", EventSequanceInfoModel.getScreen_sequence_number());
            jsonObject.put("action", eventAction);
            jsonObject.put("created_date", getCurrentDate());

            Context context = AppClass.appContext;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String networkCode = "unknown";

            // Read before the Wi-Fi check but used only when no Wi-Fi connection is active.
            int networkType = tm.getNetworkType();
            NetworkInfo net_info = AppUtils.getActiveNetworkInfo(context);

            // Wi-Fi takes precedence: a device on Wi-Fi that also reports LTE is recorded as
            // "wifi", not "4G".
            boolean hasWifi = (net_info != null && net_info.isConnected() && net_info.getType() == ConnectivityManager.TYPE_WIFI);
            if (hasWifi) {
                networkCode = "wifi";
            } else {
                // Groups radio types into coarse classes; any type not listed, including newer
                // ones, falls to "unknown".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: //= 1
                    case TelephonyManager.NETWORK_TYPE_EDGE: //= 2
                    case TelephonyManager.NETWORK_TYPE_CDMA: //= 4
                    case TelephonyManager.NETWORK_TYPE_1xRTT: //= 7
                    case TelephonyManager.NETWORK_TYPE_IDEN: //= 11
                        networkCode = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: //= 3
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:  //= 5
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: //= 6
                    case TelephonyManager.NETWORK_TYPE_HSDPA:  //= 8
                    case TelephonyManager.NETWORK_TYPE_HSUPA:  //= 9
                    case TelephonyManager.NETWORK_TYPE_HSPA:  //= 10
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: //= 12
                    case TelephonyManager.NETWORK_TYPE_EHRPD: //= 14
                    case TelephonyManager.NETWORK_TYPE_HSPAP: //= 15
                        networkCode = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: //= 13
                        networkCode = "4G";
                        break;
                    default:
                        networkCode = "unknown";


                }
            }
            jsonObject.put("network_code", networkCode);

            jsonObject.put("lat", AppUtils.getLatitude());
            jsonObject.put("lon", AppUtils.getLongitude());

            // Each destination field falls back to "0" when the preference has never been stored.
            jsonObject.put("destination_id", GoDestinationPrefs.getPref("destination_id", "0"));
            jsonObject.put("location_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", "0"));
            jsonObject.put("location_id_viator", GoDestinationPrefs.getPref("destinationIdViator", "0"));
            // The key is built per destination: with destination_id "42" the flag is read from
            // "KEY_DESTINATION_INCLUDE_ALCOHOL42", and it defaults to false.
            jsonObject.put("yes_alcohol", GoDestinationPrefs.getBoolPref("KEY_DESTINATION_INCLUDE_ALCOHOL" + GoDestinationPrefs.getPref("destination_id", ""), false));

            jsonObject.put("category_id", AppUtils.getEgoPref("category_id", ""));
            jsonObject.put("category", AppUtils.getEgoPref("category_title", ""));

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * bodyString must be JSON object text. If parsing fails, the catch below skips both the send
     * and the counter increment.
     */
    public static void logEvent(String screenName, String eventAction,String bodyString, boolean isSequanceIncrement) {

        try {
            JSONObject jsonObject = new JSONObject(bodyString);

            appendCommonBodyParams(jsonObject, screenName, eventAction);
            AnalyticsEventHandler.logEvent(AppClass.appContext, jsonObject);


            // The increment happens after the send, so this event carries the old number. For
            // example, with a counter of 4 the event is sent with 4 and the stored value becomes
            // 5.
            if (isSequanceIncrement) {
                int nextSeq = EventSequanceInfoModel.getScreen_sequence_number();
                nextSeq = nextSeq + 1;
                EventSequanceInfoModel.setScreen_sequence_number(nextSeq);
            }

           } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mutates the caller's object: after the call it also holds every common field.
     */
    public static void logEvent(String screenName, String eventAction,JSONObject jsonObject, boolean isSequanceIncrement) {

        String eventName = "";
        if (jsonObject != null) {
            eventName = screenName + " : " + eventAction + " : " + jsonObject.toString();
        }

        try {

            appendCommonBodyParams(jsonObject, screenName, eventAction);
            AnalyticsEventHandler.logEvent(AppClass.appContext, jsonObject);

            if (isSequanceIncrement) {
                int nextSeq = EventSequanceInfoModel.getScreen_sequence_number();
                nextSeq = nextSeq + 1;
                EventSequanceInfoModel.setScreen_sequence_number(nextSeq);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an event that holds only the common fields.
     */
    public static void logEvent(String screenName, String eventAction,boolean isSequanceIncrement) {

        JSONObject jsonObject = new JSONObject();

        try {
            appendCommonBodyParams(jsonObject, screenName, eventAction);
            AnalyticsEventHandler.logEvent(AppClass.appContext, jsonObject);

            if (isSequanceIncrement) {
                int nextSeq = EventSequanceInfoModel.getScreen_sequence_number();
                nextSeq = nextSeq + 1;
                EventSequanceInfoModel.setScreen_sequence_number(nextSeq);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The "H" pattern gives an unpadded 0–23 hour, so 9:05:07 in the morning prints as "9:05:07".
     * Time is in the device's default zone. A new formatter is built per call because
     * SimpleDateFormat is not thread-safe. The method returns null only if formatting throws.
     */
    public static String getCurrentDate() {

        String currentDate = null;
        try {

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd H:mm:ss", Locale.ENGLISH);
            currentDate = formatter.format(new Date());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }

}
