/*
 * Runs the miles redemption as steps chained through network callbacks: the unlock button signs
 * the member in, onMemberLogin shows a confirmation prompt, requestAuthToken fetches a
 * client-credentials token, redeemWithToken redeems the miles, and completeRedeem and retryRedeem
 * store and send the unlock request. Values learned along the way (member name, membership number,
 * session and authorization codes, token) are kept in fields, so later steps and the listener
 * classes can read them. The config and the caller's IP are fetched in parallel at construction
 * and may arrive after the dialog is shown.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.zalmefen.models.ModelResponseSkywardsAuth;
import com.zalmefen.models.ModelResponseSkywardsIp;
import com.zalmefen.models.ModelResponseSkywardsLogin;
import com.zalmefen.models.ModelResponseSkywardsRedeemRewards;
import com.zalmefen.models.ModelSkywardsConfigApiResponse;
import com.zalmefen.models.ModelUnlockProductResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.CredentialsStore;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.session.UserSession;
import app.util.AppUtils;

/**
 * Unlocks the app's products with partner miles: the member signs in to the partner, confirms,
 * the partner redeems the miles for a reward and the reward unlocks the products on the app's
 * server. Texts come from the app config, loaded here when the caller passes none. The unlock
 * request is stored under unlocked_products_request_params (user prefs) before it is sent, so that
 * MainContainerActivity replays it if it does not go through.
 */
public class ProductUnlockDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed to UnlockPromptDialog; onConfirm continues the chain and onCancel ends it with
     * nothing more sent.
     */
    public interface UnlockPromptActions extends UnlockPromptDialog.UnlockPromptCallback {
        void onConfirm();

        void onCancel();
    }

    public final Activity activity;
    public ModelSkywardsConfigApiResponse config;
    public LoadingDialog progressDialog;
    /**
     * Starts as an empty model and is filled only when the IP lookup from the constructor answers;
     * redeemWithToken falls back to the device's network address when no origin is set.
     */
    public ModelResponseSkywardsIp ipResponse = new ModelResponseSkywardsIp();
    /**
     * Generated once per dialog and sent with the login, in the redeem headers and reference
     * number, and in the stored unlock request, so every attempt within one dialog reuses it.
     */
    public String clientTransactionId = UUID.randomUUID().toString();
    public String name;
    public String membershipNumber;
    public String sessionCode;
    public String externalAuthCode;
    public String authToken;
    /**
     * Null until completeRedeem runs; retryRedeem uses that to decide whether the request still
     * has to be built.
     */
    public HashMap<String, String> unlockParams;

    public ImageView closeButton;
    public ImageView logoView;
    public TextView titleView;
    public TextView messageView;
    public TextView credentialsTitleView;
    public EditText userNameInput;
    public EditText passwordInput;
    public TextView unlockButton;
    public TextView infoView;

    public ProductUnlockDialog(Activity activity) {
        this(activity, null);
    }

    public ProductUnlockDialog(Activity activity, ModelSkywardsConfigApiResponse config) {
        super(activity, R.style.dialog_style_animation);
        this.activity = activity;
        this.config = config;
        setContentView(R.layout.dialog_product_unlock);
        progressDialog = new LoadingDialog(activity);
        closeButton = (ImageView) findViewById(R.id.iv_cancel);
        AppUtils.tintAppColorDrawable(closeButton.getDrawable());
        closeButton.setOnClickListener(this);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        credentialsTitleView = (TextView) findViewById(R.id.tv_credentials_title);
        userNameInput = (EditText) findViewById(R.id.et_user_name);
        passwordInput = (EditText) findViewById(R.id.et_password);
        unlockButton = (TextView) findViewById(R.id.tv_button);
        AppUtils.tintDrawable(unlockButton.getBackground());
        unlockButton.setOnClickListener(this);
        infoView = (TextView) findViewById(R.id.tv_info_msg);

        // Without a config, the texts are filled in when the fetch answers, possibly after the
        // dialog is on screen; a reply of another type leaves both the layout's texts and a null
        // config.
        if (this.config != null) {
            showConfig();
        } else {
            AppUtils.fetchAppConfig(new RequestCallbacks() {
                @Override
                public void requestCompleted(Object data) {
                    if (data instanceof ModelSkywardsConfigApiResponse) {
                        ProductUnlockDialog.this.config = (ModelSkywardsConfigApiResponse) data;
                        showConfig();
                    }
                }
            });
        }
        // Runs alongside the config fetch, so a sign-in can start before it answers and uses
        // whatever origin ipResponse holds at that moment.
        RequestHelper.enqueueVolleyGet(ModelResponseSkywardsIp.class, CredentialsStore.getInstance().getEsIpUrl(),
                new IpResponseListener(this), new NoOpErrorListener(this));
    }

    /**
     * Texts the config leaves out keep the layout's own.
     */
    public final void showConfig() {
        if (config.getData() == null) {
            return;
        }
        ModelSkywardsConfigApiResponse.Data data = config.getData();
        // An empty logo string is treated like a missing one.
        if (data.getLogo() != null && !data.getLogo().equals("")) {
            UserSession.loadImageRgb(getContext(), data.getLogo(), logoView);
        }
        if (data.getButtonText() != null) {
            unlockButton.setText(data.getButtonText());
        }
        if (data.getLoginSection() != null) {
            if (data.getLoginSection().getTitleMessage() != null) {
                titleView.setText(UserSession.fromHtmlText(data.getLoginSection().getTitleMessage()));
            }
            if (data.getLoginSection().getUnlockMessage() != null) {
                messageView.setText(UserSession.fromHtmlText(data.getLoginSection().getUnlockMessage()));
            }
            if (data.getLoginSection().getCredentialsTitle() != null) {
                credentialsTitleView.setText(data.getLoginSection().getCredentialsTitle());
            }
            if (data.getLoginSection().getInfoMessage() != null) {
                infoView.setText(UserSession.fromHtmlText(data.getLoginSection().getInfoMessage()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == unlockButton) {
            UserSession.hideKeyboardForView(v);
            String userName = userNameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // Connectivity is checked before the fields, so an offline user sees the connection
            // error even with empty fields; both fields are trimmed, so spaces alone count as
            // empty.
            if (!AppUtils.isNetworkConnected(activity)) {
                new ErrorDialog(activity, activity.getResources().getString(R.string.internet_connection_issue)).show();
            } else if (userName.equals("") || password.equals("")) {
                new ErrorDialog(activity, activity.getResources().getString(R.string.please_fill_required_fields)).show();
            } else {
                progressDialog.show();
                AppUtils.loginSkywards(userName, password, userName, clientTransactionId, ipResponse.getOrigin(),
                        new Response.Listener<Object>() {
                            @Override
                            public void onResponse(Object response) {
                                onMemberLogin((ModelResponseSkywardsLogin) response);
                            }
                        }, new ShowErrorMessageListener(this));
            }
        }
    }

    /**
     * A signed-in member is asked to confirm the redemption; a refusal shows the configured login
     * error for its code.
     */
    public final void onMemberLogin(ModelResponseSkywardsLogin response) {
        // A reply that arrives after the activity has started finishing is dropped, so no dialog
        // opens on a closing window.
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ModelResponseSkywardsLogin.MemberLoginResponse loginResponse = response != null ? response.getMemberLoginResponse() : null;
        // Success needs the status "Success" and the whole chain down to the frequent flyer
        // details; anything short of that takes the error path below.
        if (loginResponse != null && "Success".equals(loginResponse.getResponseStatus())
                && loginResponse.getLoginResponse() != null
                && loginResponse.getLoginResponse().getCustomerProfileDetails() != null
                && loginResponse.getLoginResponse().getCustomerProfileDetails().getFrequentFlyerDetails() != null) {
            ModelResponseSkywardsLogin.CustomerProfileDetails profile = loginResponse.getLoginResponse().getCustomerProfileDetails();
            if (profile.getName() != null) {
                // With no name in the profile, name keeps its earlier value, and a null name is
                // later left out of the unlock request.
                name = profile.getName().getFirstName() + " " + profile.getName().getLastName();
            }
            membershipNumber = profile.getFrequentFlyerDetails().getFrequentFlyerNumber();
            externalAuthCode = profile.getFrequentFlyerDetails().getAccessToken();
            sessionCode = loginResponse.getUniqueReferenceNumber();
            // With no config, the prompt gets a null message.
            String confirmMessage = config != null && config.getData() != null ? config.getData().getRedemptionConfirmationMsg() : null;
            new UnlockPromptDialog(activity, confirmMessage, new UnlockPromptActions() {
                @Override
                public void onConfirm() {
                    requestAuthToken();
                }

                @Override
                public void onCancel() {
                }
            }).show();
            return;
        }
        // The message falls back in order: the configured text for the first error record's code,
        // then the configured login-failure text, then a generic string. For example, a code
        // missing from the map yields the login-failure text when that section is configured.
        String message = null;
        if (loginResponse != null && loginResponse.getErrorMessage() != null
                && loginResponse.getErrorMessage().getErrorRecord() != null
                && loginResponse.getErrorMessage().getErrorRecord().size() > 0
                && config != null && config.getData() != null && config.getData().getLoginErrorMessages() != null) {
            message = config.getData().getLoginErrorMessages().get(loginResponse.getErrorMessage().getErrorRecord().get(0).getErrorCode());
        }
        if (message == null && config != null && config.getData() != null && config.getData().getLoginFailureSection() != null) {
            message = config.getData().getLoginFailureSection().getErrorMessage();
        }
        if (message == null) {
            message = activity.getString(R.string.emirates_err_generic);
        }
        new ErrorMessageDialog(activity, message).show();
    }

    /**
     * Confirmed: an access token for the partner's reward service is requested first.
     */
    public final void requestAuthToken() {
        // Checked before the progress dialog is shown, so an offline tap leaves no spinner up.
        if (!AppUtils.isNetworkConnected(activity)) {
            new ErrorDialog(activity, activity.getResources().getString(R.string.internet_connection_issue)).show();
            return;
        }
        progressDialog.show();
        Map<String, String> form = new HashMap<>();
        form.put("grant_type", "client_credentials");
        form.put("client_id", CredentialsStore.getInstance().getEsAuthUser());
        form.put("client_secret", CredentialsStore.getInstance().getEsSecret());
        // No extra headers are sent; the token reply goes to AuthResponseListener with this
        // dialog, and failures go to ShowErrorMessageListener.
        RequestHelper.enqueuePostListeners(ModelResponseSkywardsAuth.class, CredentialsStore.getInstance().getEsAuthUrl(),
                form, null, new AuthResponseListener(this), new ShowErrorMessageListener(this));
    }

    /**
     * Redeems the member's miles for the configured reward. A failed call asks the partner for
     * the redemption's status before giving up.
     */
    public void redeemWithToken(String authToken) {
        // Kept on the dialog so later steps can reuse the token.
        this.authToken = authToken;
        progressDialog.show();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", authToken);
        headers.put("applicationCode", "APPLICATION_CODE");
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        String origin = ipResponse.getOrigin();
        // Falls back to the device's network address when the IP lookup has not answered or gave
        // an empty origin; the error listener below still gets the raw origin.
        headers.put("ClientIPAddress", origin == null || origin.equals("") ? UserSession.getNetworkIpAddress() : origin);
        headers.put("ClientTransactionID", clientTransactionId);
        String body;
        try {
            JSONObject serviceRequestHeader = new JSONObject();
            serviceRequestHeader.put("uniqueReferenceNumber", clientTransactionId);
            serviceRequestHeader.put("requestIdentifier", "REQUEST_IDENTIFIER");
            serviceRequestHeader.put("sourceIdentifier", "APPLICATION_CODE");
            JSONObject redeemRewardsRequest = new JSONObject();
            redeemRewardsRequest.put("serviceRequestHeader", serviceRequestHeader);
            redeemRewardsRequest.put("membershipNumber", membershipNumber);
            redeemRewardsRequest.put("externalAuthorizationCode", externalAuthCode);
            redeemRewardsRequest.put("sessionCode", sessionCode);
            redeemRewardsRequest.put("partnerCode", "APPLICATION_CODE");
            // Without a config, the activity code and miles are left out of the request body.
            if (config != null && config.getData() != null) {
                redeemRewardsRequest.put("activityCode", config.getData().getBookingActivityCode());
                redeemRewardsRequest.put("miles", config.getData().getMiles());
            }
            JSONObject requestBody = new JSONObject();
            requestBody.put("redeemRewardsRequest", redeemRewardsRequest);
            body = requestBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the body sends an empty body rather than stopping the call.
            body = "";
        }
        // The listeners get the token, membership number and session code as they are now, so a
        // later login in the same dialog doesn't change what they hold.
        RequestHelper.enqueuePostWithBody(ModelResponseSkywardsRedeemRewards.class, CredentialsStore.getInstance().getEsRedeemUrl(),
                null, headers, body,
                new RedeemRewardsListener(this, authToken, membershipNumber, sessionCode),
                new RedeemStatusErrorListener(this, authToken, membershipNumber, sessionCode, origin));
    }

    /**
     * Stores the unlock request for the redeemed reward under the signed-in user's id.
     */
    public void completeRedeem(String name, String authToken, String membershipNumber, String rewardCode, String sessionCode, String externalAuthCode, String origin) {
        // A new map on each call, so a second call replaces both the field and the stored
        // preference.
        unlockParams = new HashMap<>();
        String[][] values = {{"login_user_id", UserSession.getStringPref("user_id", null)}, {"member_name", name},
                {"membership_number", membershipNumber}, {"reward_code", rewardCode}, {"session_code", sessionCode},
                {"external_auth_code", externalAuthCode}, {"client_ip", origin}, {"transaction_id", clientTransactionId}};
        for (String[] value : values) {
            // Null values are skipped, so the stored JSON simply lacks those keys.
            if (value[1] != null) {
                unlockParams.put(value[0], value[1]);
            }
        }
        // Stored before retryRedeem sends it; this is what lets the request be replayed if sending
        // fails.
        UserSession.setStringPref("unlocked_products_request_params", new Gson().toJson(unlockParams));
    }

    /**
     * Sends the stored unlock request to the app's server (the request MainContainerActivity
     * replays); it is stored first when the reward came from the status query.
     */
    public static void retryRedeem(ProductUnlockDialog controller, String authToken, String membershipNumber, String rewardCode, String sessionCode) {
        // Built from the dialog's own name, authorization code and origin, together with the
        // values given here.
        if (controller.unlockParams == null) {
            controller.completeRedeem(controller.name, authToken, membershipNumber, rewardCode, sessionCode,
                    controller.externalAuthCode, controller.ipResponse.getOrigin());
        }
        // Base params go into a copy, so unlockParams and the stored preference stay without them.
        HashMap<String, String> params = new HashMap<>(controller.unlockParams);
        AppUtils.putBaseParams(AppClass.appContext, params);
        // The reply is handled by UnlockProductsRequestCallback with this dialog.
        RequestHelper.enqueuePost(ModelUnlockProductResponse.class, ApiUrls.getUnlockProductUrl(), params,
                new UnlockProductsRequestCallback(controller));
    }
}
