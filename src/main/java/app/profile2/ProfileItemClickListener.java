/*
 * Handles taps on rows of the profile fragment's items list. A profile info row is routed by its
 * action string to the tutorial screen, the VIP key dialog, the news feed, or a web page shown in
 * a dialog, and is then logged to analytics. Positions are used directly as indexes into
 * fragment.items, so that list must match the adapter's order.
 */
package app.profile2;

import app.util.AppUtils;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.appboy.DialogNewsFeedActivity;
import com.zalmefen.models.ModelPorfileInfo;
import com.zalmefen.skywards.R;
import com.zalmefen.tutorial.ActivityGuidance;

import app.dialogs.BuyPageDialog;
import app.dialogs.ErrorDialog;
import app.network.CredentialsStore;
import app.profile.ItemClickTouchListener;
import app.session.UserSession;

/**
 * Handler for Profile options item clicks
 */
public class ProfileItemClickListener implements ItemClickTouchListener.OnItemClickCallback {
    public final ProfileFragment fragment;

    public ProfileItemClickListener(ProfileFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onItemClick(View view, int position, RecyclerView parentView) {
        // Any exception, such as an out-of-range position or a null action, is caught and only
        // printed, so the tap then does nothing visible.
        try {
            if (fragment.items.get(position) != null && fragment.items.get(position) instanceof ModelPorfileInfo) {
                ModelPorfileInfo info = (ModelPorfileInfo) fragment.items.get(position);
                if (info.getAction().equals("tutorial")) {
                    ActivityGuidance.start(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.close) , true);
                } else if (info.getAction().equals("vip_key")) {
                    fragment.showVipKeyDialog();
                } else if (info.getAction().equals("notifications")) {

                    // The stored notification counter is reset to zero before the news feed opens
                    // with the row's title.
                    AppUtils.putIntPref("profile_notification_count", 0);
                    String title = info.getTitle();
                    DialogNewsFeedActivity.launch(fragment.getActivity(), title);

                }else if (info.getAction().equals("web") && info.getUrl() != null) {

                    String company_code = UserSession.getCompanyCode();
                    Uri.Builder builder = Uri.parse(info.getUrl()).buildUpon();
                    // Each query value is encrypted with the credentials store's key; the user id
                    // and session key are read from prefs with a null default, and the company
                    // code is sent under both company and wlcompany.
                    builder.appendQueryParameter("cid", UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), UserSession.getStringPref("user_id", null)));
                    builder.appendQueryParameter("language", UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), AppUtils.getSystemLanguage()));
                    builder.appendQueryParameter("company", UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(),company_code));
                    builder.appendQueryParameter("wlcompany",UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), company_code));
                    builder.appendQueryParameter("__session_token",UserSession.encryptValue(CredentialsStore.getInstance().getEncryptionKey(), UserSession.getStringPref("user_session_key", null)));
                    Dialog buyPageDialog;
                    // When offline, an error dialog is shown instead and the built URL is never
                    // loaded.
                    if (!AppUtils.isNetworkConnected(fragment.getContext())) {
                        buyPageDialog = new ErrorDialog(fragment.getContext(), fragment.getContext().getResources().getString(R.string.internet_connection_issue));
                        buyPageDialog.show();
                    } else if (!builder.toString().equalsIgnoreCase("")) {
                        buyPageDialog = new BuyPageDialog(fragment.getActivity());
                        // The page dialog can't be dismissed by touching outside it, and the URL
                        // is loaded before the dialog is shown.
                        buyPageDialog.setCanceledOnTouchOutside(false);
                        ((BuyPageDialog) buyPageDialog).loadUrl(builder.toString());
                        buyPageDialog.show();
                    }
                }

                // The event name comes from the row's uid, so a uid of 7 gives click_7; rows with
                // an unmatched action are still logged.
                AnalyticsEventJsonHandler.logEvent("profile" , "click_"+info.getUid() , true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
