/*
 * Receives the network callbacks for one PIN redemption and applies them to the RedeemOfferDialog
 * it was built with. requestStarted shows the dialog's loading spinner. When a response arrives
 * with a success flag of "true", the handler stores the code and ids in the dialog, switches it to
 * its redeemed layout, saves the prepared ModelRedeemptionValues locally and clears transactionId;
 * any other flag shows the server's message. Error callbacks close the spinner and reopen the
 * keypad, and a server error response also shakes the PIN view. Each callback does nothing once
 * the activity is null or finishing.
 */
package app.merchant.detail;

import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.dbhandlers.GODatabaseHandler;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelRedeemptionResponce;
import com.zalmefen.models.ModelRedeemptionValues;
import com.zalmefen.skywards.R;

import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.network.RequestCallbacks;
import app.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemResponseHandler extends RequestCallbacks {

        /**
         * Its public fields are both read and written by the callbacks below.
         */
        public final RedeemOfferDialog dialog;

        public RedeemResponseHandler(RedeemOfferDialog target) {
            dialog = target;
        }

        @Override
        public void requestCompleted(Object response) {

            if (dialog.activity != null && !dialog.activity.isFinishing()) {
                // The PIN is cleared and the keypad hidden before the outcome is known, for
                // success and failure alike.
                dialog.resetPin();
                if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing()) {
                    dialog.loadingDialog.cancel();
                }
                dialog.hideKeyboard();
                try {
                    ModelRedeemptionResponce dataString = (ModelRedeemptionResponce) response;
                    // The flag is compared as text; a null flag or a response of the wrong type
                    // throws into the catch below.
                    if (!dataString.getSuccess().equals("true")) {
                        new ErrorDialog(dialog.activity, dataString.getMessage()).show();
                    } else if (dataString.getSuccess().equals("true")) {
                        if (dialog.redeemListener != null) {
                            // Reloads the merchant details so the page reflects the new
                            // redemption.
                            ActivityMerchantDetail.refreshDetails(((ActivityMerchantDetail.RedeemDialogListener) dialog.redeemListener).outer);
                        }
                        // Reads the nested data and redemption objects; a missing level throws
                        // into the catch, which reopens the keypad.
                        dialog.redemptionCode = dataString.getData().getRedemption().getRedemption_code();
                        dialog.redemptionId = dataString.getData().getRedemption().getRedemption_id();
                        dialog.firstRedemptionPopupMessage = dataString.getData().getRedemption().getFirst_redemption_popup_message();
                        RedeemOfferDialog.showRedeemedState(dialog, dialog.redemptionCode);
                        // The local record is saved only after the server has confirmed the
                        // redemption.
                        GODatabaseHandler.getInstance().saveOrUpdate(ModelRedeemptionValues.class, dialog.redemptionValues);
                        // Clearing the id makes the next redemption start fresh, with is_reattempt
                        // 0.
                        dialog.transactionId = null;
                        UserSession.logBrazeEvent("REDEMPTION");
                        AppUtils.postAction("REDEMPTION", null, null);
                        try {
                            JSONObject eventJson = new JSONObject();
                            eventJson.put("offer_id", dialog.offerId + "");
                            eventJson.put("reference_code", dialog.redemptionCode + "");
                            eventJson.put("outlet_id", dialog.outletId + "");
                            AnalyticsEventJsonHandler.logEvent("redemption_card", "redemption_success", eventJson, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        dialog.showKeyboard();

                        new ErrorDialog(dialog.activity, dialog.activity.getResources().getString(R.string.opps_wrong)).show();
                    }
                } catch (Exception ex) {
                    // A malformed response reopens the keypad; transactionId is kept, so a retry
                    // is sent as a reattempt.
                    dialog.showKeyboard();
                    if (dialog.loadingDialog != null
                            && dialog.loadingDialog.isShowing())
                        dialog.loadingDialog.cancel();
                }
            }
        }

        @Override
        public void requestEndedWithError(VolleyError error) {
            // On a transport failure the keypad reopens and transactionId is kept for the retry.
            if (dialog.activity != null && !dialog.activity.isFinishing()) {
                if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing())
                    dialog.loadingDialog.cancel();
                dialog.showKeyboard();
            }
        }

        @Override
        public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
            if (dialog.activity != null && !dialog.activity.isFinishing()) {
                // Shakes only while the dialog is visible and the response reports failure; the
                // message dialog appears after the animation ends.
                if (errorResponce != null && !errorResponce.isSuccess() && dialog.isShowing()) {
                    if (errorResponce.getMessage() != null)
                        dialog.showShakeError(errorResponce.getMessage(), errorResponce.getMessage());
                    else
                        dialog.showShakeError(dialog.getContext().getResources().getString(R.string.invalid_merchent_pin), dialog.getContext().getResources().getString(R.string.invalid_merchent_pin));

                    dialog.showKeyboard();

                }

                if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing())
                    dialog.loadingDialog.cancel();
                // Clears the PIN whether or not the shake ran.
                dialog.resetPin();
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("offer_id", dialog.offerId + "");
                    eventJson.put("outlet_id", dialog.outletId + "");
                    AnalyticsEventJsonHandler.logEvent("redemption_card", "redemption_fail", eventJson, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void requestStarted() {
            if (dialog.activity != null && !dialog.activity.isFinishing()) {
                // Created once and reused across later attempts on the same dialog.
                if (dialog.loadingDialog == null) {
                    dialog.loadingDialog = new LoadingDialog(dialog.activity);
                }
                dialog.loadingDialog.show();
            }
        }
    }
