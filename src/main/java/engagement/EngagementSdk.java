package engagement;

import android.app.Application;

import app.engagement.AppController;
import app.engagement.request.ApiConstants;

/**
 * Entry point of the engagement (hermes) SDK. Until initialize runs, getAppController returns
 * null and every SDK call is skipped by its caller.
 */
public final class EngagementSdk {

    private EngagementSdk() {
    }

    /**
     * Sets the hermes base URL and creates the controller that follows the foreground activity.
     */
    public static void initialize(Application application, String baseUrl) {
        ApiConstants.BASE_URL = baseUrl;
        AppController.init(application);
    }

    public static AppController getAppController() {
        return AppController.getInstance();
    }
}
