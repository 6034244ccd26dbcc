/*
 * Builds and runs the sign-up form: it binds the views, fills fields from the fragment arguments,
 * loads the country list on resume, and validates the form when register is tapped before handing
 * it to AppUtils.registerUser. SignUpRequestListener drives the form while that request runs: it
 * disables widgets in requestStarted, restores them with enableForm, and passes a successful reply
 * to handleLoginResponse. That method saves the session, then either finishes at once or shows
 * ProductUnlockDialog, whose SignUpDismissListener calls finishWithResult. DatePickerListener and
 * the two country pickers write their choices straight into public fields that the register check
 * reads.
 */
package app.signin;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.categories.SpannableLinkFormatter;
import app.destination.GoDestinationPrefs;
import app.dialogs.BirthDatePickerDialog;
import app.dialogs.CountryPickerDialog;
import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.ProductUnlockDialog;
import app.dialogs.SuccessDialog;
import app.profile.CountryListManager;
import app.profile.ProfileLoaderThread;
import app.session.UserSession;

import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.models.CountryItemModel;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Sign-up form. It validates input on register, sends it through AppUtils.registerUser with a SignUpRequestListener,
 * and on success closes the hosting activity with a result and a local broadcast. Many fields are
 * public because the listener classes in this package read and write them directly.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public Button btnFacebookRegister;
    public EditText passwordInput;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public Button registerButton;
    public AppCompatCheckBox  licenceCheckBox;
    public AppCompatCheckBox privacyCheckBox;
    public ImageView backImage;
    public TextView termsText;
    public TextView privacyText;
    public TextView signInText;
    public TextView countryText;
    public TextView orText;
    public RelativeLayout countryLayout;
    public RelativeLayout nationalityLayout;
    public LoadingDialog progressDialog;
    /**
     * Parsed from the userFBLoginJsonInfo argument. While it is non-null the password field is
     * hidden, and the register check neither requires a password nor checks its length. The object
     * is also passed to registerUser.
     */
    public JSONObject facebookUserInfo = null;
    /**
     * Set only by the residence picker. Its short name is sent on register, or null if nothing was
     * picked; the required-field check looks at countryText instead.
     */
    public CountryItemModel residenceCountry;
    /**
     * Set only by the nationality picker. It is optional: register sends its short name or null.
     */
    public CountryItemModel nationalityCountry;
    public TextView nationalityText;

    /**
     * Copied into passwordInput after the views are bound, and after any social-login fill has
     * run.
     */
    public String prefilledPassword;
    public String prefilledEmail;
    /**
     * Filled asynchronously by loadCountries. Both country pickers open only once it holds at
     * least one entry.
     */
    public ArrayList<CountryItemModel> countries;

    // Gender check boxes, only one can be checked at a time
    public AppCompatCheckBox maleCheckBox;
    public AppCompatCheckBox femaleCheckBox;

    /**
     * These values only seed the date picker and are overwritten by DatePickerListener. Register
     * sends dobText's text, not these ints. The month is zero-based, so the default 1, 0, 1990 is
     * the first day of the first month of 1990.
     */
    public int dobDay = 1, dobMonth = 0, dobYear = 1990;

    public TextView dobText;

    public SignUpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh empty list on every view creation, so the onResume call to loadCountries that
        // follows fetches again.
        countries = new ArrayList<>();
        if (getArguments() != null && getArguments().containsKey("password")) {
            prefilledPassword = getArguments().getString("password");
        }

        if (getArguments() != null && getArguments().containsKey("email")) {
            prefilledEmail = getArguments().getString("email");
        }
        nationalityLayout = (RelativeLayout) view.findViewById(R.id.rl_nationality);
        nationalityLayout.setOnClickListener(this);

        maleCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_male_gender);
        femaleCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cb_female_gender);
        maleCheckBox.setOnCheckedChangeListener(this);
        femaleCheckBox.setOnCheckedChangeListener(this);
        btnFacebookRegister = (Button) view.findViewById(R.id.btn_facebook_register);
        btnFacebookRegister.setOnClickListener(this);
        dobText = (TextView) view.findViewById(R.id.tv_dob);
        dobText.setOnClickListener(this);
        orText = (TextView) view.findViewById(R.id.tv_or);
        // The social-login button and its "or" separator start hidden. Its click branch in onClick
        // only reports a missing connection.
        btnFacebookRegister.setVisibility(View.GONE);
        orText.setVisibility(View.GONE);

        nationalityText = (TextView) view.findViewById(R.id.tv_nationality);
        nationalityText.setOnClickListener(this);

        firstNameInput = (EditText) view.findViewById(R.id.et_fname);
        // The same asset font is loaded separately for each of the four text inputs.
        firstNameInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham_light.otf"));
        lastNameInput = (EditText) view.findViewById(R.id.et_lname);
        lastNameInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham_light.otf"));

        backImage = (ImageView) view.findViewById(R.id.iv_back);
        AppUtils.tintAppColorDrawable(backImage.getDrawable());
        backImage.setOnClickListener(this);

        emailInput = (EditText) view.findViewById(R.id.et_email);
        emailInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham_light.otf"));
        passwordInput = (EditText) view.findViewById(R.id.et_password);
        passwordInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham_light.otf"));

        countryLayout = (RelativeLayout) view.findViewById(R.id.rlCountry);
        countryLayout.setOnClickListener(this);

        countryText = (TextView) view.findViewById(R.id.tv_country_of_residence);
        countryText.setOnClickListener(this);

        registerButton = (Button) view.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        licenceCheckBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_accept_licence);
        privacyCheckBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_accept_privacy);

        termsText = (TextView) view.findViewById(R.id.tv_accept_terms);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        // Re-renders the layout's own text through SpannableLinkFormatter in the primary colour.
        // Links inside the text only react to taps because LinkMovementMethod was set on the line
        // before.
        termsText.setText(new SpannableLinkFormatter(getActivity()).format(termsText.getText().toString(), R.color.color_primary), TextView.BufferType.SPANNABLE);

        privacyText = (TextView) view.findViewById(R.id.tv_accept_privacy);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(new SpannableLinkFormatter(getActivity()).format(privacyText.getText().toString(), R.color.color_primary), TextView.BufferType.SPANNABLE);

        signInText = (TextView) view.findViewById(R.id.tv_sign_in);
        signInText.setMovementMethod(LinkMovementMethod.getInstance());
        signInText.setText(new SpannableLinkFormatter(getActivity()).format(signInText.getText().toString(), R.color.color_primary), TextView.BufferType.SPANNABLE);

        // Runs only after every view is bound, because fillFromFacebookInfo writes to the name
        // fields and hides the password field and the social-login button.
        if (getArguments() != null && getArguments().getString("userFBLoginJsonInfo") != null) {
            fillFromFacebookInfo(getArguments().getString("userFBLoginJsonInfo"));
        }

        // Runs after the social-login fill, so an email argument wins over anything that fill set.
        if (prefilledEmail != null) emailInput.setText(prefilledEmail);
        if (prefilledPassword != null) passwordInput.setText(prefilledPassword);

        UserSession.logBrazeEvent("SIGNUP");

    }

    /*
     * Handle complete login response
     * If login successful -> store data, show popups depending on user data, show destination selection
     *   if multiple destinations exist
     * */
    public final void handleLoginResponse(ModelLoginResponse response) {

        // Store current response to app
        UserSession.saveLoginResponse(response);
        // Load profile data
        new ProfileLoaderThread(AppClass.appContext, null).start();

        // Store demographics link
        if (response != null && response.getData() != null) {
            // Stores the demographics URL for later use. This runs only for a non-null response
            // that carries data.
            AppUtils.putEgoString("key_demographics_link", response.getData().getDemographicsUrl());

            // When the launching intent's REQUEST_CODE extra equals 14754, the activity finishes
            // now. Otherwise ProductUnlockDialog is shown and finishing waits for its dismissal.
            // The destination handling below runs in both cases.
            if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null &&  (getActivity().getIntent().getExtras().getInt("REQUEST_CODE") == 14754)) {
                finishWithResult();
            } else {
                ProductUnlockDialog frequentFlyerDialog = new ProductUnlockDialog(getActivity());
                frequentFlyerDialog.setOnDismissListener(new SignUpDismissListener(this));
                frequentFlyerDialog.show();
            }
            /* Check if user is allowed to select a destination */
            if (response.getData().getIsDestinationSelectionAllowed() == 1) {
                // A value of 1 records that several locations exist. The selection screen opens
                // only when no destination_id has been stored yet.
                GoDestinationPrefs.putBoolPref("has_destination_multiple_locations", true);

                /* Check if no destination is stored */
                if(GoDestinationPrefs.getPref("destination_id", null) == null) {
                    /* Open Destination Selection screen */
                    Intent destinationIntent = new Intent(getActivity(), DestinationSelectionFragmentActivity.class);
                    destinationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(destinationIntent);
                }

            }
            else if (response.getData().getIsDestinationSelectionAllowed() == 0) {
                // A value of 0 clears the flag. Any other value leaves the stored preference
                // unchanged.
                GoDestinationPrefs.putBoolPref("has_destination_multiple_locations", false);
            }
        } else if (response == null) {
            // A null response still ends the screen. A non-null response without data ends only
            // the session save and the profile load above, and the screen stays open.
            finishWithResult();
        }

    }

    /**
     * Finish activity with result
     */
    public final void finishWithResult() {

        // Bundle.getInt returns 0 for a missing key. So only an explicit REQUEST_CODE of 15435
        // gives RESULT_CANCELED, and every other launch, including one with no extras, gives
        // RESULT_OK.
        Intent result = new Intent();
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().getInt("REQUEST_CODE") == 15435) {
            getActivity().setResult(Activity.RESULT_CANCELED, result);
        } else {
            getActivity().setResult(Activity.RESULT_OK, result);
        }

        // Send local broadcast for login success
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("entertainer_skywards_login_successfully"));
        // The login broadcast is sent before finishing and whatever the result code, so listeners
        // hear of it even on the cancelled path.
        getActivity().finish();

    }

    /**
     * A static entry point that lets SignUpDismissListener finish the screen without reaching into
     * its internals.
     */
    public static void handleDismiss(SignUpFragment signUpFragment) {
        signUpFragment.finishWithResult();
    }

    @Override
    public void onClick(final View v) {

        // Views are matched by identity against the bound fields, so a view that is not bound here
        // falls through every branch and does nothing.
        if (v == btnFacebookRegister) {
            // Facebook registration is hidden; only a missing connection is reported
            if (!AppUtils.isNetworkConnected(getActivity())) {
                new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue)).show();
            }
        } else if (v == countryLayout || v == countryText) {
            UserSession.hideKeyboard(getActivity());
            // The picker needs the list filled by loadCountries. Until then the user sees a
            // connection error when AppUtils.isNetworkConnected returns false, else a please-wait message. The current
            // selection's short name preselects the picker.
            if (countries != null && countries.size() != 0) {
                // The picker preselects the current residence by its short name, or preselects
                // nothing when none was picked.
                String shortName = residenceCountry != null ? residenceCountry.getShortname() : null;
                CountryPickerDialog countryPickerDialog = new CountryPickerDialog(getActivity(), getResources().getString(R.string.countries), countries, shortName,
                        new CountryPickerDialog.CountryPickListener() {
                            @Override
                            public void onCountryPicked(CountryItemModel selectedItemModel) {
                                residenceCountry = selectedItemModel;
                                // Clearing the hint before setting the text keeps the placeholder
                                // from reappearing if the name is empty.
                                countryText.setHint("");
                                countryText.setText(selectedItemModel.getName());
                                countryText.invalidate();
                            }
                        });
                countryPickerDialog.show();
            } else {
                if (!AppUtils.isNetworkConnected(getActivity())) {
                    new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue)).show();
                } else if (countries == null || countries.size() == 0){
                    new SuccessDialog(getActivity(), getResources().getString(R.string.please_wait_countries)).show();
                }
            }
        } else if (v == registerButton) {

            // The checks below run in order, and the first that fails shows its dialog and stops:
            // required fields, email format, password length, privacy box, then licence box. For
            // example, a password typed as " abc12 " trims to "abc12", five characters, and fails
            // the six-character minimum.
            if (AppUtils.isNetworkConnected(getActivity())) {
                try {
                    if (!AppUtils.isNetworkConnected(getActivity())) {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue)).show();
                    } else if (facebookUserInfo == null && (firstNameInput.getText().toString().trim().equals("") || lastNameInput.getText().toString().trim().equals("") || emailInput.getText().toString().trim().equals("")
                            || passwordInput.getText().toString().trim().equals("") || countryText.getText().toString().trim().equals("")))  {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.please_fill_required_fields)).show();
                    } else if (facebookUserInfo != null && (firstNameInput.getText().toString().trim().equals("") || lastNameInput.getText().toString().trim().equals("") || emailInput.getText().toString().trim().equals("")
                            || countryText.getText().toString().trim().equals(""))) {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.please_fill_required_fields)).show();
                    } else if (!isValidEmail(emailInput.getText().toString().trim())) {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.enter_valid_email)).show();
                    } else if (facebookUserInfo == null && passwordInput.getText().toString().trim().length() < 6) {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.mimnum_pass_lenght)).show();
                    } else if (privacyCheckBox != null && !privacyCheckBox.isChecked()) {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_privacy)).show();
                    } else if ((licenceCheckBox != null && !licenceCheckBox.isChecked())) {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.please_review_end_user)).show();
                    } else {
                        // All text is trimmed before sending. The date goes as dobText's displayed
                        // text. Both gender flags are sent, and both may be false. Countries are
                        // sent as short names, or null when unpicked.
                        AppUtils.registerUser(getActivity(), emailInput.getText().toString().trim(),
                                dobText.getText().toString().trim(), maleCheckBox.isChecked(), femaleCheckBox.isChecked(),
                                passwordInput.getText().toString().trim(), firstNameInput.getText().toString().trim(), lastNameInput.getText().toString().trim(),
                                residenceCountry != null ? residenceCountry.getShortname() : null, nationalityCountry != null ? nationalityCountry.getShortname() : null, facebookUserInfo, new SignUpRequestListener(this));
                    }
                } catch (Exception e) {
                    // An exception thrown while validating or starting the request is only
                    // printed. No dialog tells the user.
                    e.printStackTrace();
                }
            } else {
                new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue)).show();
            }
        } else if (v == backImage) {
            getActivity().finish();
        } else if (v == dobText) {
            // The picker opens on the last chosen date, or on the field defaults before any
            // choice.
            BirthDatePickerDialog birthDatePickerDialog = new BirthDatePickerDialog(getContext(), dobDay, dobMonth, dobYear, new DatePickerListener(this));

            Calendar now = Calendar.getInstance();

            // The latest selectable date is today's month and day thirteen years back, at
            // midnight. If today is day 15 of month 3 in year Y, nothing after day 15 of month 3
            // in year Y-13 can be picked.
            int thirteenYearsAgo = now.get(Calendar.YEAR) - 13;

            Calendar presentMinusThirtteen = Calendar.getInstance();
            presentMinusThirtteen.set(Calendar.YEAR, thirteenYearsAgo);
            presentMinusThirtteen.set(Calendar.MONTH, now.get(Calendar.MONTH));
            presentMinusThirtteen.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            presentMinusThirtteen.set(Calendar.HOUR_OF_DAY, 0);
            presentMinusThirtteen.set(Calendar.MINUTE, 0);
            presentMinusThirtteen.set(Calendar.SECOND, 0);

            // applyMaxDate takes epoch milliseconds, hence getTime().getTime().
            birthDatePickerDialog.applyMaxDate(presentMinusThirtteen.getTime().getTime());

            birthDatePickerDialog.show();
        } else if (v == nationalityLayout || v == nationalityText) {
            // This mirrors the residence branch but writes nationalityCountry and nationalityText.
            // The register check never requires a nationality.
            UserSession.hideKeyboard(getActivity());
                if (countries != null && countries.size() != 0) {
                    String shortName = nationalityCountry != null ? nationalityCountry.getShortname() : null;
                    CountryPickerDialog countryPickerDialog = new CountryPickerDialog(getActivity(), getResources().getString(R.string.countries), countries, shortName,
                            new CountryPickerDialog.CountryPickListener() {
                                @Override
                                public void onCountryPicked(CountryItemModel selectedItemModel) {
                                    nationalityCountry = selectedItemModel;
                                    nationalityText.setHint("");
                                    nationalityText.setText(selectedItemModel.getName());
                                    nationalityText.invalidate();
                                }
                            });
                    countryPickerDialog.show();
                } else {
                    if (!AppUtils.isNetworkConnected(getActivity())) {
                        new ErrorDialog(getActivity(), getResources().getString(R.string.internet_connection_issue)).show();
                    } else if (countries == null || countries.size() == 0){
                        new SuccessDialog(getActivity(), getResources().getString(R.string.please_wait_countries)).show();
                    }
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onResume() {
        // The country load is requested on every resume. loadCountries itself skips the fetch once
        // the list holds entries.
        loadCountries();
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        UserSession.hideKeyboard(getActivity());
        // Checking one gender box unchecks the other, and unchecking leaves the other alone, so
        // neither box may end up checked. The nested setChecked(false) call re-enters this method
        // with isChecked false, which changes nothing and ends the recursion.
        if (compoundButton == maleCheckBox) {
            if (isChecked)
            femaleCheckBox.setChecked(false);
        } else if (compoundButton == femaleCheckBox) {
            if (isChecked)
                maleCheckBox.setChecked(false);
        }
    }


    /**
     * This method to validate the input email in right format
     *
     * @param target holds the email value
     */
    public boolean isValidEmail(CharSequence target) {
        // A null target, a mismatch with Patterns.EMAIL_ADDRESS, or any exception from the matcher
        // all give false.
        boolean isMatched = false;
        try {
            if (target != null) {
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
                    isMatched = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMatched;
    }

    public void loadCountries() {
        // A fetch starts only while the list is empty. A null callback result leaves it empty, so
        // the next resume tries again.
        if (countries == null || countries.size() == 0) {
            new CountryListManager(getActivity(), new CountryListManager.CountryListCallback() {
                @Override
                public void onCountriesLoaded(List<CountryItemModel> countryItemModels) {
                    if (countryItemModels != null) {
                        // Results are appended to the existing list object, so pickers built from
                        // this field see the entries once they arrive.
                        countries.addAll(countryItemModels);
                    }
                }
            });
        }
    }

    /* Fill required info from fb response */
    public void fillFromFacebookInfo(String jsonResponse) {
        try {
            // Malformed JSON throws here before the assignment, so the field keeps its previous
            // value and the form stays in password mode.
            facebookUserInfo = new JSONObject(jsonResponse);
            // Each name is optional. A missing key leaves that input as it was.
            if (facebookUserInfo.has("first_name")) {
                firstNameInput.setText(facebookUserInfo.getString("first_name"));
            }
            if (facebookUserInfo.has("last_name")) {
                lastNameInput.setText(facebookUserInfo.getString("last_name"));
            }
            // The password field is hidden because registration in this mode does not require one.
            passwordInput.setVisibility(View.GONE);

            btnFacebookRegister.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method used to enable the form
     *
     * @param signUpFragment SignUpFragment class object
     */
    public static void enableForm(SignUpFragment signUpFragment) {

        // This undoes the disabling done by SignUpRequestListener.requestStarted, for the same
        // eight widgets. Nothing happens once the fragment is detached from its activity.
        if (signUpFragment.getActivity() != null) {
            signUpFragment.btnFacebookRegister.setEnabled(true);
            signUpFragment.registerButton.setEnabled(true);
            signUpFragment.termsText.setEnabled(true);
            signUpFragment.privacyText.setEnabled(true);
            signUpFragment.passwordInput.setEnabled(true);
            signUpFragment.firstNameInput.setEnabled(true);
            signUpFragment.lastNameInput.setEnabled(true);
            signUpFragment.countryText.setEnabled(true);

        }

    }







}
