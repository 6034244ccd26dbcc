/*
 * Dialog that shows a merchant offer and redeems it once the merchant types a four-digit PIN on an
 * in-dialog keypad. Key presses go from the KeyboardView through onKeyPressed into redeemWithPin,
 * which at four digits builds request parameters plus a ModelRedeemptionValues record and sends
 * them with a RedeemResponseHandler bound to this dialog. That handler writes back into the public
 * fields and calls showRedeemedState, after which redeemButton carries the tag "1" and close,
 * redeem and back report the redemption to the listener. Callers set merchantOffer, offerId,
 * merchantId, outletId, merchantInfo and redeemListener before use, and redeemListener is always
 * cast to ActivityMerchantDetail.RedeemDialogListener.
 */
package app.merchant.detail;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.customlibs.customkeyboard.views.KeyboardView;
import com.zalmefen.customlibs.customkeyboard.views.PinCodeRoundView;
import com.zalmefen.velvato.VelvaToActivity;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelMerchantInfo;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.models.ModelOfferVoucherDetailItem;
import com.zalmefen.models.ModelRedeemptionValues;
import com.zalmefen.skywards.R;

import app.adapters.OfferAttributesAdapter;
import app.dialogs.BuyPageDialog;
import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.destination.GoDestinationPrefs;
import app.keyboard.pin.enums.KeyboardKey;
import app.keyboard.pin.interfaces.OnKeyboardListener;
import app.listeners.SelectionMarkerListener;
import app.network.CredentialsStore;
import app.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemOfferDialog extends Dialog implements View.OnClickListener, OnKeyboardListener {


    public ImageView closeButton;
    public Button redeemButton;
    public TextView pinMessageView;
    public TextView customerNameView;
    public TextView rulesView;
    public TextView dcpInfoView;
    public RecyclerView offerTypeList;
    public LinearLayout referenceContainer;
    public TextView referenceCodeView;
    public TextView savingView;
    public TextView offerNameView;
    public TextView validityView;
    public View savingTitleView;
    public View separatorView;
    public TextView detailView;
    public NestedScrollView scrollView;
    public ImageView headerImage;

    public TextView rulesValuesView;

    public PinCodeRoundView pinCodeView;

    public KeyboardView keyboardView;

    public String placeholder = "";
    /**
     * Filled by RedeemResponseHandler on success, like redemptionCode and
     * firstRedemptionPopupMessage, and handed back through onRedemptionDone.
     */
    public String redemptionId;
    public String pendingMessage;
    public String firstRedemptionPopupMessage;

    public Activity activity;
    public SelectionMarkerListener redeemListener;
    public OfferValidityFormatter labelFormatter;
    public LoadingDialog loadingDialog;
    /**
     * Digits typed so far, zero to four characters; only redeemWithPin and resetPin change it.
     */
    public String pin = "";
    public int counter = 0;
    public String offerName = "";
    public long offerId;
    /**
     * Rebuilt for every four-digit submission; the response handler saves it to the local database
     * only after a successful redemption.
     */
    public ModelRedeemptionValues redemptionValues;
    public String redemptionCode;
    public ModelMerchantOffer merchantOffer;
    public long merchantId;
    public long outletId;
    public ModelMerchantInfo merchantInfo;
    /**
     * Set by generateTransactionId on a first attempt and cleared by the handler only on success,
     * so a retry after a failure reuses it and is sent with is_reattempt 1.
     */
    public String transactionId;
    public String category;
    public int travelFlag;
    public String merchantTitle;

    /**
     * Outside touches do not dismiss the dialog, so the PIN flow ends only through close, redeem
     * or back. The PIN view length of 4 matches the length checks in onKeyPressed and
     * redeemWithPin.
     */
    public RedeemOfferDialog(Activity activity) {
        super(activity, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_offer_detail);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.labelFormatter = new OfferValidityFormatter(getContext());
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        redeemButton = (Button) findViewById(R.id.btn_redeem);
        redeemButton.setOnClickListener(this);
        pinMessageView = (TextView) findViewById(R.id.tv_enter_pin_message);
        customerNameView = (TextView) findViewById(R.id.tv_customer_name);
        rulesView = (TextView) findViewById(R.id.tv_offer_rules);
        rulesView.setOnClickListener(this);
        dcpInfoView = (TextView) findViewById(R.id.tv_offer_dcp_info);
        offerTypeList = (RecyclerView) findViewById(R.id.rv_offer_type);
        referenceContainer = (LinearLayout) findViewById(R.id.ll_redeem_ref_container);
        referenceCodeView = (TextView) findViewById(R.id.tv_refernce_code);
        savingView = (TextView) findViewById(R.id.tv_offer_saving);
        pinCodeView = (PinCodeRoundView) findViewById(R.id.pin_code_round_view);
        pinCodeView.setPinLength(4);
        pinCodeView.setOnClickListener(this);
        keyboardView = (KeyboardView) findViewById(R.id.pin_code_keyboard_view);
        keyboardView.setKeyboardButtonClickedListener(this);
        offerNameView = (TextView) findViewById(R.id.tv_offer_name);
        validityView = (TextView) findViewById(R.id.tv_offer_validity);
        savingTitleView = findViewById(R.id.tv_offer_saving_title);
        separatorView = findViewById(R.id.view_sperator);
        detailView = (TextView) findViewById(R.id.tv_offer_detail);
        rulesValuesView = (TextView) findViewById(R.id.tv_rules_values);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_offer_detail);
    }

    /**
     * Switches to the post-redemption layout: the reference code and a Done button are shown, the
     * saving, PIN, rules and detail views are hidden, and the margins tighten. The tag "1" is the
     * flag that onClick and onBackPressed test to report completion. Each view whose margin is set
     * here needs a LinearLayout parent, since its layout params are cast to
     * LinearLayout.LayoutParams.
     */
    public static void showRedeemedState(RedeemOfferDialog offerDialog, String redemptionCode) {
        offerDialog.referenceCodeView.setText(redemptionCode);
        offerDialog.redeemButton.setTag("1");
        offerDialog.redeemButton.setText(offerDialog.getContext().getResources().getString(R.string.done_en));
        offerDialog.referenceCodeView.setVisibility(View.VISIBLE);
        offerDialog.referenceContainer.setVisibility(View.VISIBLE);
        offerDialog.redeemButton.setVisibility(View.VISIBLE);
        offerDialog.savingTitleView.setVisibility(View.GONE);
        offerDialog.savingView.setVisibility(View.GONE);
        offerDialog.offerTypeList.setVisibility(View.GONE);
        offerDialog.pinCodeView.setVisibility(View.GONE);
        offerDialog.rulesView.setVisibility(View.GONE);
        offerDialog.customerNameView.setVisibility(View.GONE);
        offerDialog.validityView.setVisibility(View.GONE);
        offerDialog.validityView.setVisibility(View.GONE);
        offerDialog.pinMessageView.setVisibility(View.GONE);
        offerDialog.separatorView.setVisibility(View.GONE);
        offerDialog.detailView.setVisibility(View.GONE);
        offerDialog.rulesValuesView.setVisibility(View.GONE);
        // The d_30 offset is shared by the reference container and the info text so they line up.
        int offset = offerDialog.activity.getResources().getDimensionPixelOffset(R.dimen.d_30);
        ((LinearLayout.LayoutParams) offerDialog.headerImage.getLayoutParams()).topMargin = offerDialog.activity.getResources().getDimensionPixelOffset(R.dimen.d_50);
        ((LinearLayout.LayoutParams) offerDialog.referenceContainer.getLayoutParams()).topMargin = offset;
        ((LinearLayout.LayoutParams) offerDialog.dcpInfoView.getLayoutParams()).topMargin = offset;
        ((LinearLayout.LayoutParams) offerDialog.offerNameView.getLayoutParams()).topMargin = offerDialog.activity.getResources().getDimensionPixelOffset(R.dimen.d_10);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Hiding the keypad also clears any partly typed PIN before the dialog goes away.
            hideKeyboard();

            // Closing after a redemption still reports the result, so the caller receives the
            // reference code and ids.
            if (redeemButton.getTag() != null && redeemButton.getTag().toString().equals("1")) {
                if (redeemListener != null) {
                    ((ActivityMerchantDetail.RedeemDialogListener) redeemListener).onRedemptionDone(merchantOffer, offerId, redemptionCode, redemptionId, firstRedemptionPopupMessage);
                }
                cancel();
            } else {
                cancel();
            }
        } else if (v == redeemButton) {
            // The same button acts as Done once showRedeemedState has tagged it.
            if (redeemButton.getTag() != null && redeemButton.getTag().toString().equals("1")) {
                if (redeemListener != null)
                    ((ActivityMerchantDetail.RedeemDialogListener) redeemListener).onRedemptionDone(merchantOffer, offerId, redemptionCode, redemptionId, firstRedemptionPopupMessage);
                cancel();
            } else {
                if (redeemListener != null) {
                    // Not redeemed yet: open the purchase page for this offer's product
                    ModelMerchantOffer offer = merchantOffer;
                    // outer is the activity that owns the listener; it serves as context for the
                    // network check, the error dialog and the purchase screen.
                    ActivityMerchantDetail merchantActivity = ((ActivityMerchantDetail.RedeemDialogListener) redeemListener).outer;
                    if (!AppUtils.isNetworkConnected(merchantActivity)) {
                        new ErrorDialog(merchantActivity, merchantActivity.getResources().getString(R.string.internet_connection_issue)).show();
                    } else {
                        VelvaToActivity.start(merchantActivity, "" + offer.getProduct_id());
                    }
                    // The click is logged even when the offline branch only showed an error.
                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("offer_id", "" + offer.getId());
                        AnalyticsEventJsonHandler.logEvent("redemption_card", "click_purchase", eventJson, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog closes whether or not a listener was set.
                cancel();
            }
        } else if (v == rulesView) {
            String companyCode = UserSession.getCompanyCode();
            // merchantInfo must be set before the rules view can be tapped.
            Uri.Builder builder = Uri.parse(merchantInfo.getRulesOfUseUrl()).buildUpon();
            // Each query value is encrypted with the key from CredentialsStore; the company code
            // goes out under both company and wlcompany.
            builder.appendQueryParameter("cid", UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), UserSession.getStringPref("user_id", null)));
            builder.appendQueryParameter("language", UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), AppUtils.getSystemLanguage()));
            builder.appendQueryParameter("company", UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), companyCode));
            builder.appendQueryParameter("wlcompany", UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), companyCode));

            try {
                if (!builder.toString().equalsIgnoreCase("")) {
                    BuyPageDialog dialog = new BuyPageDialog(activity);
                    dialog.setCanceledOnTouchOutside(true);
                    // The URL is loaded as built, so the page receives the encrypted values
                    // still escaped.
                    dialog.loadUrl(builder.toString());
                    dialog.show();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else if (v == pinCodeView) {
            // Tapping the PIN dots is what opens the keypad, and it is logged as the start of a
            // redemption.
            showKeyboard();
            try {
                JSONObject eventJson = new JSONObject();
                eventJson.put("offer_id", offerId + "");
                AnalyticsEventJsonHandler.logEvent("redemption_card", "click_redeem", eventJson, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onRippleAnimationEnd() {

    }


    @Override
    public void onKeyPressed(KeyboardKey key) {
        // Stays empty when four digits are already held or clear is pressed on an empty PIN, so
        // redeemWithPin then clears the entry. Example: pin "12" plus key 3 gives "123"; pin "12"
        // plus clear gives "1".
        String mPin = "";
        if (pin.length() < 4) {
            int keyValue = key.getValue();
            if (keyValue != KeyboardKey.BUTTON_CLEAR.getValue()) {
                mPin = pin + keyValue;
            } else if (!pin.isEmpty()) {
                mPin = pin.substring(0, pin.length() - 1);
            }
        }

        redeemWithPin(mPin);
    }

    /**
     * Stores the PIN and redraws the dots; only at four or more digits does it try to submit. With
     * no listener or no network it clears the PIN instead. Each value sent in params is mirrored
     * into redemptionValues so the local record matches the request.
     */
    public final void redeemWithPin(String mPin) {
        pin = mPin;
        pinCodeView.updateDots(pin.length());
        if (pin.length() >= 4) {
            if (redeemListener != null) {
                boolean isInternetConnected = AppUtils.isNetworkConnected(activity);
                if (isInternetConnected) {
                    try {
                        Map<String, String> params = new HashMap<>();
                        redemptionValues = new ModelRedeemptionValues();
                        // Base parameters go in first, so any same-named key they add is
                        // overwritten by the puts below.
                        AppUtils.putBaseParams(activity, params);
                        params.put("offer_id", offerId + "");
                        redemptionValues.setOffer_id(offerId + "");
                        params.put("quantity", "1");
                        redemptionValues.setQuantity("1");
                        params.put("user_id", UserSession.getStringPref("user_id", ""));
                        redemptionValues.setUser_id(UserSession.getStringPref("user_id", ""));
                        params.put("outlet_id", outletId + "");
                        redemptionValues.setOutlet_id(outletId + "");
                        redemptionValues.setMerchant_id(merchantId + "");
                        // A pending transaction id marks this request as a retry of the same redemption
                        if (getTransactionId() == null) {
                            // generateTransactionId also stores the id in transactionId, so the
                            // next attempt after a failure takes the else branch.
                            params.put("is_reattempt", "0");
                            params.put("transaction_id", generateTransactionId());
                        } else {
                            params.put("is_reattempt", "1");
                            params.put("transaction_id", getTransactionId());
                        }
                        redemptionValues.setIs_reattempt(params.get("is_reattempt"));
                        redemptionValues.setTransaction_id(params.get("transaction_id"));
                        // isshared is never put into params in this method, so this copies
                        // whatever putBaseParams added, or null.
                        redemptionValues.setIsshared(params.get("isshared"));
                        params.put("merchant_pin", pin);
                        redemptionValues.setMerchant_pin(pin);
                        // Currency falls back to "AED" when no user preference is stored.
                        params.put("currency", UserSession.getStringPref("user_currency", "AED"));
                        redemptionValues.setCurrency(UserSession.getStringPref("user_currency", "AED"));
                        boolean locationEnabled;
                        try {
                            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            locationEnabled = gps_enabled || network_enabled;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            locationEnabled = false;
                        }

                        if (locationEnabled) {
                            params.put("lat", AppUtils.getLatitude());
                            params.put("lng", AppUtils.getLongitude());

                            redemptionValues.setLat(AppUtils.getLatitude());
                            redemptionValues.setLng(AppUtils.getLongitude());

                        }

                        redemptionValues.setLanguage(AppUtils.getSystemLanguage());

                        if (merchantOffer != null) {
                            params.put("product_id", "" + merchantOffer.getProduct_id());
                            redemptionValues.setProduct_id("" + merchantOffer.getProduct_id());
                            params.put("purchase_id", "" + merchantOffer.getPurchaseId());
                            redemptionValues.setPurchase_id("" + merchantOffer.getPurchaseId());
                        }

                        CharSequence redemptiontime = DateFormat.format("yyyy-MM-dd HH:mm:ss z", new java.util.Date());
                        redemptionValues.setRedemption_time(redemptiontime.toString());
                        redemptionValues.setDestinationIdEgo(GoDestinationPrefs.getPref("destinationIdEgo", ""));
                        redemptionValues.setDestinationIdViator(GoDestinationPrefs.getPref("destinationIdViator", ""));
                        redemptionValues.setIsSync(0);
                        // The device zone id is stored next to the formatted time, so the local
                        // time string can be read back with its zone.
                        Calendar cal = Calendar.getInstance();
                        TimeZone tz = cal.getTimeZone();
                        redemptionValues.setTime_zone(tz.getID());
                        CharSequence redemption_time = DateFormat.format("yyyy-MM-dd HH:mm:ss z", new java.util.Date());
                        redemptionValues.setRedemption_time(redemption_time.toString());


                        if (!AppUtils.isNetworkConnected(activity)) {
                            new ErrorDialog(activity, activity.getResources().getString(R.string.internet_connection_issue)).show();
                        } else {
                            // The reply goes to RedeemResponseHandler, whose requestStarted shows
                            // the loading dialog before the outcome arrives.
                            AppUtils.fetchRedemptions(params, new RedeemResponseHandler(this));
                        }
                    } catch (Exception ex) {
                        // A failure while building the request clears the PIN so the merchant can
                        // type again.
                        resetPin();
                        ex.printStackTrace();
                    }
                } else {
                    resetPin();
                    new ErrorDialog(getContext(), getContext().getString(R.string.internet_connection_issue)).show();
                }
            } else {
                resetPin();
            }

            // Logged for every four-digit entry, including entries that were cleared without being
            // sent.
            try {
                JSONObject eventJson = new JSONObject();
                eventJson.put("offer_id", offerId + "");
                AnalyticsEventJsonHandler.logEvent("redemption_card", "type_merchant_pin", eventJson, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays the offer types out horizontally; a null list leaves the view untouched. Items are
     * added after the adapter is attached, so notifyDataSetChanged is what makes them appear.
     */
    public final void showOfferTypes(List<ModelOfferVoucherDetailItem> offerTypes) {
        if (offerTypes != null) {
            offerTypeList.setNestedScrollingEnabled(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            offerTypeList.setLayoutManager(linearLayoutManager);
            OfferAttributesAdapter adapter = new OfferAttributesAdapter(activity);
            offerTypeList.setAdapter(adapter);
            adapter.items.addAll(offerTypes);
            adapter.notifyDataSetChanged();
        }
    }

    public final void adjustForHighDensity() {
    }

    public final String getTransactionId() {
        return transactionId;
    }

    /**
     * Keeps the text in offerName as well as showing it.
     */
    public final void setOfferName(String detailOfferName) {
        offerNameView.setText(detailOfferName);
        offerName = detailOfferName;
    }

    /**
     * message is shown in an error dialog after the shake finishes, while the keypad stays
     * disabled during the animation. msg is shown at once instead if loading the animation or
     * vibrating throws. Both paths clear the PIN.
     */
    public final void showShakeError(final String message, String msg) {
        try {
            final Animation animShake = AnimationUtils.loadAnimation(activity, R.anim.anim_shake);
            pinCodeView.startAnimation(animShake);
            animShake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    keyboardView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    keyboardView.setEnabled(true);
                   resetPin();
                    if (message != null) {
                        new ErrorDialog(getContext(), message).show();
                    }


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            // Vibrate for 500 milliseconds
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        } catch (Exception ex) {
            resetPin();
            new ErrorDialog(getContext(), msg).show();
        }
    }

    /**
     * Back removes one PIN digit at a time through redeemWithPin, which cannot submit because the
     * length only drops, and hides the keypad after the last digit. With no digits, back reports a
     * finished redemption and closes, hides a visible keypad, or closes. Example: pin "12" goes to
     * "1", then to "" with the keypad hidden.
     */
    @Override
    public void onBackPressed() {
        if (pin.length() > 0) {
            redeemWithPin(pin.isEmpty() ? "" : pin.substring(0, pin.length() - 1));
            if (pin.length() == 0)
                hideKeyboard();
        } else {
            if (redeemButton.getTag() != null && redeemButton.getTag().toString().equals("1")) {
                if (redeemListener != null) {
                    ((ActivityMerchantDetail.RedeemDialogListener) redeemListener).onRedemptionDone(merchantOffer, offerId, redemptionCode, redemptionId, firstRedemptionPopupMessage);
                }
                super.onBackPressed();
            } else if (keyboardView.getVisibility() == View.VISIBLE) {
                hideKeyboard();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Hiding the keypad also discards a partial PIN and deselects the dots.
     */
    public final void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
        resetPin();
        this.pinCodeView.setSelected(false);
    }

    /**
     * The PIN is cleared at once, but the dots are redrawn 300 ms later on this thread's looper.
     * The runnable reads pin when it runs, so digits typed in that window are what get drawn. The
     * catch covers a Handler that cannot be created on a thread without a looper, redrawing at
     * once.
     */
    public final void resetPin() {
        this.pin = "";
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pinCodeView.updateDots(pin.length());
                }
            }, 300);
        } catch (Exception e) {
            pinCodeView.updateDots(pin.length());
        }
    }

    /**
     * Shows the keypad with an empty PIN, then scrolls by d_25 after layout so the keypad comes
     * into view; the selected state marks the dots as active.
     */
    public final void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        resetPin();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollBy(0, activity.getResources().getDimensionPixelSize(R.dimen.d_25));
            }
        });
        this.pinCodeView.setSelected(true);
    }

    /**
     * Formats the amount as a grouped whole number with English separators: "1234.6" rounds to
     * "1,235". Null or non-numeric input falls back to showing the raw text after saveText.
     */
    public final void setSavingAmount(String savingAmount, String saveText) {
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            String pattern = "###,###,###,###";
            DecimalFormat myFormatter = new DecimalFormat(pattern, symbols);
            savingAmount = myFormatter.format(Float.valueOf(savingAmount));
            this.savingView.setText(String.format(Locale.ENGLISH, "%s %s", saveText, savingAmount));
        } catch (Exception ex) {
            this.savingView.setText(String.format(Locale.ENGLISH, "%s %s", saveText, savingAmount));
        }
    }

    /**
     * The id joins "and", the current time in milliseconds, the user id, the merchant id and the
     * outlet id with dashes, and is stored in transactionId for retries. The catch path returns
     * only the timestamp and does not store it.
     */
    public final String generateTransactionId() {
        try {
            transactionId = "and" + "-" + new Date().getTime() + "-" + UserSession.getStringPref("user_id", null) + "-" + merchantId + "-" + outletId;
            return transactionId;
        } catch (Exception e) {
            return "" + new Date().getTime();
        }
    }

}
