/*
 * Closes the sign-up screen when the dialog shown after a successful sign-up is dismissed, through
 * SignUpFragment.handleDismiss, which calls finishWithResult.
 */
package app.signin;

import android.content.DialogInterface;

public class SignUpDismissListener implements DialogInterface.OnDismissListener {
    public final SignUpFragment signUpFragment;

    public SignUpDismissListener(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        SignUpFragment.handleDismiss(signUpFragment);
    }
}
