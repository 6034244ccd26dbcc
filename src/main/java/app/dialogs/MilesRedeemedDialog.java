/*
 * Success screen after miles are redeemed, filled from the login-success section of a config
 * response. Continue and back both broadcast BROADCAST_PRODUCT_UNLOCKED locally, then
 * checkDemographics decides how to leave. If the stored demographics flag is "0", a BuyPageDialog
 * with the demographics page opens on top, and closing it closes this dialog too. Otherwise this
 * dialog closes at once.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EnjoyListAdapter;
import app.network.ApiUrls;
import app.profile.ProfileLoaderThread;
import app.session.UserSession;

import com.zalmefen.models.ModelSkywardsConfigApiResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.util.ArrayList;

public class MilesRedeemedDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null, or may lack data or the success section; in those cases the layout's own texts
     * stay.
     */
    public final ModelSkywardsConfigApiResponse config;

    public TextView titleText;
    public TextView enjoyTitleText;
    public TextView continueButton;
    public TextView unlockText;
    public TextView infoText;
    public RecyclerView enjoyList;
    public EnjoyListAdapter enjoyAdapter;
    public final Activity activity;

    public MilesRedeemedDialog(Activity activity, ModelSkywardsConfigApiResponse config) {
        super(activity, R.style.dialog_style_animation);
        this.activity = activity;
        setContentView(R.layout.dialog_miles_redeemed_successfully);
        this.config = config;

        titleText = (TextView) findViewById(R.id.tv_title_msg);
        enjoyTitleText = (TextView) findViewById(R.id.tv_enjoy_title);
        continueButton = (TextView) findViewById(R.id.tv_btn_continue);
        unlockText = (TextView) findViewById(R.id.tv_unlocked_duration_msg);
        infoText = (TextView) findViewById(R.id.tv_info_msg);

        enjoyList = (RecyclerView) findViewById(R.id.rv_enjoy_list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        enjoyList.setLayoutManager(mLayoutManager);

        enjoyList.setItemAnimator(new DefaultItemAnimator());

        continueButton.setOnClickListener(this);

        if (config != null && config.getData() != null && config.getData().getLoginSuccessSection() != null) {

            // The title message is HTML and goes through Html.fromHtml; the other texts are set as
            // plain strings.
            titleText.setText(Html.fromHtml(config.getData().getLoginSuccessSection().getTitleMessage()));
            enjoyTitleText.setText(config.getData().getLoginSuccessSection().getEnjoyTitle());

            if (config.getData().getLoginSuccessSection().getEnjoyList() != null) {

                // Only each item's text is passed on, and EnjoyListAdapter gets the strings plus a
                // true flag. With no list, no adapter is set and the RecyclerView stays empty.
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < config.getData().getLoginSuccessSection().getEnjoyList().size(); i++) {
                    names.add(
                            config.getData().getLoginSuccessSection()
                                    .getEnjoyList().get(i).getText()
                    );
                }

                enjoyAdapter = new EnjoyListAdapter(names, true);
                enjoyList.setAdapter(enjoyAdapter);
            }

            unlockText.setText(config.getData().getLoginSuccessSection().getUnlockMessage());
            continueButton.setText(config.getData().getLoginSuccessSection().getButtonTitle());
            infoText.setText(config.getData().getLoginSuccessSection().getInfoMessage());
        }
    }

    /**
     * A missing flag reads as the empty default and simply dismisses; only the value "0" starts
     * the update flow.
     */
    public final void checkDemographics(){
        String demographHas = UserSession.getStringPref("is_demographics_updated", "");
        if(demographHas != null && demographHas.equalsIgnoreCase("0")){
            String url = ApiUrls.getDemographicsLink();

            BuyPageDialog buyPageDialog = new BuyPageDialog(activity);
            // On a successful update the flag becomes "1", so later calls dismiss directly. The
            // profile is then reloaded on a new ProfileLoaderThread with the application context
            // and a null second argument. An error leaves the flag at "0".
            buyPageDialog.profileListener = new BuyPageDialog.ProfileListener() {
                @Override
                public void onProfileUpdated() {
                    UserSession.setStringPref("is_demographics_updated", "1");
                    ProfileLoaderThread profileThread = new ProfileLoaderThread(AppClass.appContext, null);
                    profileThread.start();
                }

                @Override
                public void onProfileError() {
                }
            };
            // Back presses and outside taps are blocked on the page. Its dismissal, however it is
            // triggered, also dismisses this dialog.
            buyPageDialog.setCanceledOnTouchOutside(false);
            buyPageDialog.setCancelable(false);
            buyPageDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MilesRedeemedDialog.this.dismiss();
                }
            });
            // The page is shown only for a non-empty link. With an empty link nothing is shown and
            // this dialog stays open.
            if (!url.equalsIgnoreCase("")) {
                buyPageDialog.loadUrl(url);
                buyPageDialog.show();
            }

        }else{
            dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent("BROADCAST_PRODUCT_UNLOCKED");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        // Check for demographics
        checkDemographics();
    }

    @Override
    public void onClick(View v) {

        // The continue button is the only view given this listener; any other view is ignored.
        if (v == continueButton) {
            Intent intent = new Intent("BROADCAST_PRODUCT_UNLOCKED");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            // Check for demographics
            checkDemographics();
        }
    }
}
