/*
 * Submits the forgot-password form when the email field fires the editor action with id 4. The
 * trimmed address is checked in order: a blank one shows an error dialog, one without '@' turns
 * red until TextColorResetWatcher resets it, and no network shows a connection error. Only an
 * address that passes is posted to the forgot-password endpoint, and PasswordReminderCallback
 * handles the response.
 */
package app.signin;

import app.util.AppUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dialogs.ErrorDialog;
import app.network.ApiUrls;
import app.network.RequestHelper;

import com.android.volley.Request;
import com.zalmefen.skywards.R;

import java.util.HashMap;
import java.util.Map;

public class EmailSubmitListener implements TextView.OnEditorActionListener {
    public final LoginFragment fragment;
    public EmailSubmitListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Every handled path returns true to consume the action, even when building the request
        // throws, while other action ids return false.
        if (i == 4) {
            Dialog dialog;
            if (fragment.forgotEmailField.getText().toString().trim().equals("")) {
                dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.please_enter_email));
                dialog.show();
                return true;
            } else if (!fragment.forgotEmailField.getText().toString().trim().contains("@")) {
                // The only format check is for '@': for example ab fails while a@b passes. A
                // failure shows no dialog; only the text turns red.
                fragment.forgotEmailField.setTextColor(Color.RED);
                return true;
            } else if (!AppUtils.isNetworkConnected(fragment.getActivity())) {
                dialog = new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.internet_connection_issue));
                dialog.show();
                return true;
            } else {
                FragmentActivity activity = fragment.getActivity();
                String email = fragment.forgotEmailField.getText().toString().trim();
                // The callback drives the loading and result dialogs, and it closes the
                // forgot-password dialog when the request starts.
                PasswordReminderCallback clbk = new PasswordReminderCallback(fragment);
                try {
                    Map<String, String> form = new HashMap();
                    // language and email are put after AppUtils.putCommonParams fills the map, so they win if it wrote
                    // the same keys.
                    AppUtils.putCommonParams(activity, form);
                    form.put("language", AppUtils.getSystemLanguage());
                    form.put("email", email);
                    String version = AppUtils.getAppVersionName();
                    // app_version is sent only when AppUtils.getAppVersionName returns non-null.
                    if (version != null) {
                        form.put("app_version", version);
                    }
                    RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST, ApiUrls.getForgotPasswordUrl(), form, clbk);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }
}
