/*
 * Click handler that cancels LoginFragment's forgot-password dialog when it is showing; with a
 * null or hidden dialog the click does nothing.
 */
package app.signin;

import android.view.View;

public class DialogCancelListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public DialogCancelListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.forgotPassDialog != null && fragment.forgotPassDialog.isShowing()) {
            fragment.forgotPassDialog.cancel();
        }
    }
}
