/*
 * Drives the sign-in screen: onViewCreated binds and styles the views and prefills the email, and
 * onClick routes each tapped view. The sign-in button validates the form in a fixed order and
 * hands valid credentials to AppUtils.loginUser with a SignInRequestCallback holding this
 * fragment. handleLoginResponse stores the session, starts a profile load and decides whether
 * destination selection must open first. finishWithSuccess is the common exit: it sets RESULT_OK,
 * sends a local success broadcast and finishes the activity. The forgot-password link opens a
 * dialog whose listeners also hold this fragment.
 */
package app.signin;

import app.util.AppUtils;

import app.categories.SpannableLinkFormatter;
import app.destination.GoDestinationPrefs;
import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.profile.ProfileLoaderThread;
import app.session.UserSession;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

/**
 * Sign-in screen. The form is checked locally first, and only a form that passes every check is
 * passed to AppUtils.loginUser with a SignInRequestCallback. A successful sign-in finishes the hosting activity
 * with RESULT_OK.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    public Button btnFbLogin;
    public Button btnLogin;
    public EditText etEmail, etPassword;
    public ImageView ivBack;
    /**
     * A new dialog is built on each forgot-password tap, and only the latest one is kept here.
     */
    public Dialog forgotPassDialog;
    public TextView tvForgotPassword;
    /**
     * Copied from the "email" argument in onViewCreated; it stays null when that argument is
     * absent, and the field then keeps its inflated text.
     */
    public String prefilledEmail;
    public TextView tvAcceptPrivacy, tvAcceptTerms, tvRegister;
    /**
     * Either box may be null, and every acceptance check treats a null box as accepted.
     */
    public AppCompatCheckBox checkboxAcceptLicence, checkboxAcceptPrivacy;
    /**
     * Email field of the latest forgot-password dialog, set when that dialog is built.
     */
    public EditText forgotEmailField;
    public LoadingDialog loginHelper;

    /**
     * Re-enables the sign-in inputs.
     */
    public static void enableInputs(LoginFragment fragment) {
        fragment.etEmail.setEnabled(true);
        fragment.etPassword.setEnabled(true);
        fragment.btnLogin.setEnabled(true);
        fragment.btnFbLogin.setEnabled(true);
        fragment.tvRegister.setEnabled(true);
        fragment.tvForgotPassword.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null when the fragment was created without a bundle, so it is checked
        // before containsKey.
        if ((getArguments() != null) && getArguments().containsKey("email")) {
            this.prefilledEmail = getArguments().getString("email");
        }
        btnFbLogin = (Button)view.findViewById(R.id.btn_fb_login);
        btnFbLogin.setOnClickListener(this);
        TextView tvOr = (TextView)view.findViewById(R.id.tv_or);
        // btnFbLogin and tvOr are hidden right after btnFbLogin gets its listener, so its click
        // branch runs only if the button is made visible again.
        btnFbLogin.setVisibility(View.GONE);
        tvOr.setVisibility(View.GONE);
        etEmail = (EditText)view.findViewById(R.id.et_email);
        etPassword = (EditText)view.findViewById(R.id.et_password);
        // Both fields get the same gotham_light face, loaded from assets separately for each.
        etEmail.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gotham_light.otf"));
        etPassword.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/gotham_light.otf"));
        ivBack = (ImageView)view.findViewById(R.id.iv_back);

        AppUtils.tintAppColorDrawable(ivBack.getDrawable());
        ivBack.setOnClickListener(this);
        btnLogin = (Button)view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        checkboxAcceptLicence = (AppCompatCheckBox)view.findViewById(R.id.checkbox_accept_licence);
        checkboxAcceptPrivacy = (AppCompatCheckBox)view.findViewById(R.id.checkbox_accept_privacy);

        tvAcceptTerms = (TextView)view.findViewById(R.id.tv_accept_terms);
        tvAcceptTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // Each link text is rebuilt from its current string through SpannableLinkFormatter in the
        // primary color; LinkMovementMethod makes the spans respond to taps.
        tvAcceptTerms.setText(new SpannableLinkFormatter(getActivity()).format(tvAcceptTerms.getText().toString(),
                R.color.color_primary), TextView.BufferType.SPANNABLE);

        tvAcceptPrivacy = (TextView)view.findViewById(R.id.tv_accept_privacy);
        tvAcceptPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvAcceptPrivacy.setText(new SpannableLinkFormatter(getActivity()).format(tvAcceptPrivacy.getText().toString(),
                R.color.color_primary), TextView.BufferType.SPANNABLE);
        tvRegister = (TextView)view.findViewById(R.id.tv_register);
        tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegister.setText(new SpannableLinkFormatter(getActivity()).format(tvRegister.getText().toString(),
                R.color.color_primary), TextView.BufferType.SPANNABLE);

        tvForgotPassword = (TextView) view.findViewById(R.id.tv_forgot_password);
        tvForgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
        tvForgotPassword.setText(new SpannableLinkFormatter(getActivity()).format(tvForgotPassword.getText().toString(),
                R.color.color_primary), TextView.BufferType.SPANNABLE);
        // Besides its spans, the forgot-password text also gets this click listener, handled in
        // onClick.
        tvForgotPassword.setOnClickListener(this);

        // Applied after all other setup, so a prefilled email replaces whatever text the layout
        // gave etEmail.
        if (prefilledEmail != null) {
            etEmail.setText(prefilledEmail);
        }

        // The SIGNIN event is logged each time the view is created, not only once per sign-in.
        UserSession.logBrazeEvent("SIGNIN");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(final View v) {
        // Back finishes the activity without setting a result.
        if (v == ivBack) {
            getActivity().finish();
        } else if (v == btnLogin) {
            // When AppUtils.isNetworkConnected returns false, the connection message is shown and nothing else is checked.
            if (!AppUtils.isNetworkConnected(getActivity())) {
                new ErrorDialog(getActivity(),
                        getResources().getString(R.string.internet_connection_issue)).show();
                return;
            }
            UserSession.hideKeyboard(getActivity());
            try {
                Dialog err;
                // Checks run in this order, and only the first failing one shows its dialog.
                // Fields are trimmed first, so a password of " 12345 " counts as 5 characters and
                // gets the minimum-length message even when both boxes are unchecked. Both fields
                // blank gives the combined required-fields message instead of the email one.
                if (!AppUtils.isNetworkConnected(getActivity()))
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.internet_connection_issue));
                else if (etEmail.getText().toString().trim().equals("")
                        && etPassword.getText().toString().trim().equals(""))
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.please_fill_required_fields));
                else if (etEmail.getText().toString().trim().equals(""))
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.please_enter_email));
                else if (etPassword.getText().toString().trim().equals(""))
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.please_enter_pass));
                else if (!isValidEmail(etEmail.getText().toString().trim()))
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.enter_valid_email));
                else if (etPassword.getText().toString().trim().length() < 6)
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.mimnum_pass_lenght));
                else if (checkboxAcceptPrivacy != null && !checkboxAcceptPrivacy.isChecked())
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.please_review_privacy));
                else if (checkboxAcceptLicence != null && !checkboxAcceptLicence.isChecked())
                    err = new ErrorDialog(getActivity(),
                            getResources().getString(R.string.please_review_end_user));
                else {
                    // Only a form that passes every check reaches here. Trimmed values are sent,
                    // so surrounding spaces never become part of the password, and the result
                    // comes back through SignInRequestCallback.
                    AppUtils.loginUser(getActivity(), etEmail.getText().toString().trim(),
                            etPassword.getText().toString().trim(), null,
                            new SignInRequestCallback(this));
                    // Returning skips err.show(), because err is never assigned on this path.
                    return;
                }
                err.show();
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if (v == btnFbLogin) {
            // This branch applies only the network and acceptance checks, in the same order as
            // sign-in, with no email or password checks.
            if (!AppUtils.isNetworkConnected(getActivity())) {
                new ErrorDialog(getActivity(),
                        getResources().getString(R.string.internet_connection_issue)).show();
                return;
            }
            UserSession.hideKeyboard(getActivity());
            if (checkboxAcceptPrivacy != null && !checkboxAcceptPrivacy.isChecked()) {
                new ErrorDialog(getActivity(),
                        getResources().getString(R.string.please_review_privacy)).show();
                return;
            }
            if (checkboxAcceptLicence != null && !checkboxAcceptLicence.isChecked()) {
                new ErrorDialog(getActivity(),
                        getResources().getString(R.string.please_review_end_user)).show();
                return;
            }
        } else if (v == tvForgotPassword) {
            UserSession.hideKeyboard(getActivity());
            // Building the dialog replaces the previous forgotPassDialog and forgotEmailField.
            forgotPassDialog = new Dialog(getActivity(), R.style.dialog_style_simple);
            forgotPassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            forgotPassDialog.setContentView(R.layout.layout_forget_pass_dialog);
            forgotEmailField = (EditText)forgotPassDialog.findViewById(R.id.edittext_email);
            // Both field listeners and the close listener receive this fragment, which gives them
            // access to its public dialog and field.
            forgotEmailField.addTextChangedListener(new TextColorResetWatcher(this));
            forgotEmailField.setOnEditorActionListener(new EmailSubmitListener(this));
            forgotPassDialog.findViewById(R.id.imageview_close).setOnClickListener(
                    new DialogCancelListener(this));
            forgotPassDialog.show();
        }
    }

    public boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        try {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final void onLoginComplete() {
        finishWithSuccess();
    }

    public final void handleLoginResponse(final ModelLoginResponse modelLoginResponse) {
        // Saving comes first; ProfileLoaderThread then starts on the application context and is
        // not awaited.
        UserSession.saveLoginResponse(modelLoginResponse);
        new ProfileLoaderThread(AppClass.appContext, null).start();
        // A flag of 1 marks multiple locations, and a flag of 0 marks a single location and
        // finishes. When getData is null or the flag has any other value, the session is saved but
        // the screen stays open.
        if (modelLoginResponse.getData() != null
                && modelLoginResponse.getData().getIsDestinationSelectionAllowed() == 1) {
            GoDestinationPrefs.putBoolPref("has_destination_multiple_locations", true);
            // With no stored destination_id, DestinationSelectionFragmentActivity opens without
            // animation, and this screen then finishes underneath it.
            if (GoDestinationPrefs.getPref("destination_id", null) == null) {
                Intent intent = new Intent(getActivity(), DestinationSelectionFragmentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finishWithSuccess();
            } else {
                onLoginComplete();
            }
        } else if (modelLoginResponse.getData() != null
                && modelLoginResponse.getData().getIsDestinationSelectionAllowed() == 0) {
            GoDestinationPrefs.putBoolPref("has_destination_multiple_locations", false);
            onLoginComplete();
        }
    }

    public final void finishWithSuccess() {
        // The result intent is empty, so the caller learns only RESULT_OK.
        final Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        // Local receivers registered for this action hear of the sign-in before the activity
        // finishes.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                new Intent("entertainer_skywards_login_successfully"));
        getActivity().finish();
    }
}
