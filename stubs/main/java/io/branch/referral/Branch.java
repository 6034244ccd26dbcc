// Stand-in for Branch (link attribution service, not rebuilt): initSession hands the listener the
// query parameters of the link it is given (or of the activity's intent data) as the referring
// parameters, with "+clicked_branch_link" true when there is a link, and reports nothing anywhere.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;
    private static boolean logging;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public static void enableLogging() {
        logging = true;
    }

    public boolean initSession(BranchReferralInitListener listener, Activity activity) {
        return initSession(listener, activity.getIntent() != null ? activity.getIntent().getData() : null, activity);
    }

    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("+clicked_branch_link", data != null);
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            listener.onInitFinished(null, new BranchError(e.getMessage()));
            return false;
        }
        listener.onInitFinished(params, null);
        return true;
    }
}
