/*
 * Sets up process-wide services when the app process starts: crash reporting, an optional
 * engagement SDK, default typefaces, a shared Volley queue, the Picasso singleton, Branch and
 * Braze. onCreate stores the application in the static appContext before any init call, because
 * initPicasso reads it and other classes, such as the messaging service, use it later to start
 * activities. requestQueue is filled once by initVolley and read statically from then on.
 * attachBaseContext runs before onCreate, so MultiDex is installed before any of this setup runs.
 */
package com.zalmefen.skywards;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;
import com.squareup.picasso.Picasso;

import app.network.ApiUrls;
import app.network.PicassoSingleton;
import app.config.BuildFlags;
import app.session.UserSession;

import engagement.EngagementSdk;

import io.fabric.sdk.android.Fabric;

import io.branch.referral.Branch;

import androidx.multidex.MultiDex;

public class AppClass extends Application {
    public static Context appContext;
    public static RequestQueue requestQueue;
    /**
     * Reads appContext, so it must run after onCreate assigns it. Picasso accepts a singleton
     * instance only once, before the default one is first used.
     */
    public static void initPicasso() {
        Picasso picassoInstance = PicassoSingleton.INSTANCE.getPicasso(appContext);
        Picasso.setSingletonInstance(picassoInstance);
    }
    public final void initCrashlytics() {
        // Set up Crashlytics with the core kit enabled
        try {
            // Any exception from building or registering the kits is printed and swallowed, so app
            // startup continues without crash reporting.
            CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                    .disabled(false)
                    .build();
            if (crashlyticsCore == null) {
                throw new NullPointerException("CrashlyticsCore Kit must not be null.");
            }
            Answers answers = new Answers();
            Beta beta = new Beta();
            CrashlyticsCore kit = crashlyticsCore == null ? new CrashlyticsCore(1.0F, null, false) : crashlyticsCore;
            Fabric.with(this, new Crashlytics(answers, beta, kit));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files only when the VM does not load them itself
        MultiDex.install(this);
    }
    /**
     * Override default fonts with custom fonts
     */
    public final void initFonts() {
        // All four calls share one try, so a failure in one skips the calls after it and is only
        // logged.
        try {
            UserSession.setTypefaceField(this, "MONOSPACE", "fonts/gotham_light.otf");
            UserSession.setTypefaceField(this, "DEFAULT", "fonts/gotham_medium.otf");
            UserSession.setTypefaceField(this, "SERIF", "fonts/gotham_bold.otf");
            UserSession.setTypefaceField(this, "SANS_SERIF", "fonts/gotham_medium.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void initVolley() {
        requestQueue = Volley.newRequestQueue(this);
        // Volley debug logging off
        VolleyLog.DEBUG = false;
    }
    public final void initBranch(){
        // Branch logging for debugging
        Branch.getAutoInstance(this);
        Branch.enableLogging();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Init Crashlytics
        initCrashlytics();

        if(BuildFlags.FLAG_OFF) {
            //initialize engagement SDK
            EngagementSdk.initialize(this, ApiUrls.getHmzBaseUrl());
        }

        initFonts();

        initVolley();

        initPicasso();

        initBranch();

        // The home redirect is scheduled only when a user_id preference is stored.
        if(UserSession.getStringPref("user_id", null) != null) UserSession.scheduleHomeRedirect();

        //Configure Braze
        UserSession.configureBraze(this);
    }
}
