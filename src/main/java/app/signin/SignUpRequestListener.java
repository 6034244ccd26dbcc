/*
 * Handles the sign-up request callbacks for one SignUpFragment, reaching into its public fields.
 * requestStarted shows a shared loading dialog and disables the form. The two completion callbacks
 * check that the fragment is still attached and its activity alive, then cancel the dialog, show a
 * message or hand a successful reply to SignUpFragment.handleLoginResponse, and re-enable the form
 * with SignUpFragment.enableForm.
 */
package app.signin;

import app.util.AppUtils;

import android.os.Build;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.LoginFragmentActivity;
import com.zalmefen.skywards.R;

import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.network.RequestCallbacks;
import app.session.UserSession;

public class SignUpRequestListener extends RequestCallbacks {

        public final SignUpFragment signUpFragment;

        public SignUpRequestListener(SignUpFragment signUpFragment) {
            this.signUpFragment = signUpFragment;
        }

        @Override
        public void requestStarted() {
            // Activity.isDestroyed exists only from API 17, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (signUpFragment.getActivity().isDestroyed()) {
                    return;
                }
            }
            UserSession.hideKeyboard(signUpFragment.getActivity());
            // The loading dialog is created on the first request and reused by later requests from
            // the same fragment.
            if (signUpFragment.progressDialog == null) {
                signUpFragment.progressDialog = new LoadingDialog(signUpFragment.getActivity());
            }
            signUpFragment.progressDialog.show();
            // These are the same eight widgets that SignUpFragment.enableForm turns back on.
            signUpFragment.btnFacebookRegister.setEnabled(false);
            signUpFragment.registerButton.setEnabled(false);
            signUpFragment.termsText.setEnabled(false);
            signUpFragment.privacyText.setEnabled(false);
            signUpFragment.passwordInput.setEnabled(false);
            signUpFragment.firstNameInput.setEnabled(false);
            signUpFragment.lastNameInput.setEnabled(false);
            signUpFragment.countryText.setEnabled(false);
            // The register button stays disabled while the request runs
            signUpFragment.registerButton.setEnabled(false);
        }

        @Override
        public void requestEndedWithError(VolleyError error) {

        }

        @Override
        public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
            // Detached or destroyed screens return before touching any view or dialog.
            if (signUpFragment.getActivity() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (signUpFragment.getActivity().isDestroyed()) {
                    return;
                }
            }
            // A null or malformed error response throws into the catch. The catch shows the
            // connection message when AppUtils.isNetworkConnected returns false and a generic failure otherwise.
            try {
                // A response marked successful shows no dialog, but it still cancels the loader
                // and re-enables the form below.
                if (!responce.isSuccess()) {
                    new ErrorDialog(signUpFragment.getActivity(), responce.getMessage()).show();
                }
            } catch (Exception e) {
                if (signUpFragment.getActivity() != null) {
                    if (!AppUtils.isNetworkConnected(signUpFragment.getActivity())) {
                        new ErrorDialog(signUpFragment.getActivity(), signUpFragment.getResources().getString(R.string.internet_connection_issue)).show();
                    } else {
                        new ErrorDialog(signUpFragment.getActivity(), signUpFragment.getResources().getString(R.string.process_failed)).show();
                    }
                }
            }

            if (signUpFragment.progressDialog != null && signUpFragment.progressDialog.isShowing()) {
                signUpFragment.progressDialog.cancel();
            }

            // The form is re-enabled after whichever message was shown, so the user can correct
            // the input and retry.
            SignUpFragment.enableForm(signUpFragment);
        }


        @Override
        public void requestCompleted(Object responce) {

            if (signUpFragment.getActivity() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (signUpFragment.getActivity().isDestroyed()) {
                    return;
                }
            }

            // The loader is cancelled before parsing, so it closes even when parsing throws into
            // the catch below.
            if (signUpFragment.progressDialog != null && signUpFragment.progressDialog.isShowing()) {
                signUpFragment.progressDialog.cancel();
            }
            try {

                // A reply of any other type throws ClassCastException, which leads to the
                // connection or generic message in the catch.
                ModelLoginResponse registerModelResponce = (ModelLoginResponse) responce;

                if (registerModelResponce != null) {
                    if (registerModelResponce.isSuccess()) {
                        // An existing account shows the server's message. On dismissal it opens
                        // LoginFragmentActivity with the same REQUEST_CODE, or 0 if absent, and
                        // the trimmed email from the form.
                        if (registerModelResponce.getData() != null && registerModelResponce.getData().isUser_already_exist()) {
                            ErrorDialog errorDialog = new ErrorDialog(signUpFragment.getActivity(), registerModelResponce.getData().getUser_already_exist_message(), new ErrorDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    LoginFragmentActivity.start(signUpFragment.getActivity(), signUpFragment.getActivity().getIntent().getIntExtra("REQUEST_CODE", 0), signUpFragment.emailInput.getText().toString().trim());
                                }
                            });
                            errorDialog.show();
                        } else {
                            signUpFragment.handleLoginResponse(registerModelResponce);
                        }

                    } else {
                        // An empty server message falls back to the generic text. A null message
                        // throws into the catch instead.
                        if (registerModelResponce.getMessage().equals("")) {
                            new ErrorDialog(signUpFragment.getActivity(), signUpFragment.getResources().getString(R.string.process_failed)).show();
                        } else {
                            new ErrorDialog(signUpFragment.getActivity(), registerModelResponce.getMessage()).show();
                        }
                    }

                } else {
                    new ErrorDialog(signUpFragment.getActivity(), signUpFragment.getResources().getString(R.string.process_failed)).show();
                }
            } catch (Exception e) {
                if (signUpFragment.getActivity() != null) {
                    if (!AppUtils.isNetworkConnected(signUpFragment.getActivity())) {
                        new ErrorDialog(signUpFragment.getActivity(), signUpFragment.getResources().getString(R.string.internet_connection_issue)).show();
                    } else {
                        new ErrorDialog(signUpFragment.getActivity(), signUpFragment.getResources().getString(R.string.process_failed)).show();
                    }
                }
            }

            // The form is re-enabled on every path, including success, before the base callback
            // runs last.
            SignUpFragment.enableForm(signUpFragment);
            super.requestCompleted(responce);
        }
    }
