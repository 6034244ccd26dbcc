/*
 * On each FCM token refresh, reads the current token, registers it through UserSession and passes
 * it to AppUtils.initializeApp.
 */
package com.zalmefen.skywards;

import app.util.AppUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.session.UserSession;

/**
 * Receive notification of FCM registration tokens.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        UserSession.registerPushToken(refreshedToken);

        AppUtils.initializeApp(refreshedToken);
    }

}
