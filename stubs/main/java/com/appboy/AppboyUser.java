// Stand-in for Appboy's (Braze's) user (not served): keeps the attributes the app sets.
package com.appboy;

import com.appboy.enums.Month;
import com.appboy.enums.NotificationSubscriptionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Braze queues attribute changes for upload to its servers; here each setter only writes into the
 * map and returns true.
 */
public class AppboyUser {
    private final String userId;
    private final Map<String, Object> attributes = new HashMap<>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public boolean setFirstName(String value) {
        attributes.put("first_name", value);
        return true;
    }

    public boolean setLastName(String value) {
        attributes.put("last_name", value);
        return true;
    }

    public boolean setEmail(String value) {
        attributes.put("email", value);
        return true;
    }

    public boolean setCountry(String value) {
        attributes.put("country", value);
        return true;
    }

    public boolean setAvatarImageUrl(String value) {
        attributes.put("image_url", value);
        return true;
    }

    public boolean setPhoneNumber(String value) {
        attributes.put("phone", value);
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        attributes.put("push_subscribe", type);
        return true;
    }

    public boolean setEmailNotificationSubscriptionType(NotificationSubscriptionType type) {
        attributes.put("email_subscribe", type);
        return true;
    }

    public boolean setDateOfBirth(int year, Month month, int day) {
        attributes.put("dob", String.format(java.util.Locale.ENGLISH, "%04d-%02d-%02d", year, month.ordinal() + 1, day));
        return true;
    }

    public boolean setLocationCustomAttribute(String key, double latitude, double longitude) {
        attributes.put(key, new double[]{latitude, longitude});
        return true;
    }
}
