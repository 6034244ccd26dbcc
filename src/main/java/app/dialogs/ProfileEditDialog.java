/*
 * Lets the signed-in user edit their profile in a dialog: first and last name, date of birth,
 * nationality, country of residence and photo. The constructor fills the views from UserSession
 * prefs, then starts a ProfileLoaderThread whose callback refills them and matches the stored
 * country codes against the loaded countries list. The update button does one of two things. If
 * photo bytes are pending, it sends a multipart upload built mostly from session prefs. Otherwise
 * it posts the edited fields through submitProfile, whose response calls refreshProfile to reload
 * the profile, refresh the host list and close the dialog. Country and date choices come back
 * through small listener classes that write into this dialog's public fields.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.zalmefen.customviews.RoundedImageView;
import com.zalmefen.models.CountryItemModel;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.UrlConnectionFromField;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.adapters.ProfileAdapter;
import app.destination.GoDestinationPrefs;
import app.network.ApiUrls;
import app.network.FormUploadTask;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.CountryListManager;
import app.profile.ProfileLoaderThread;
import app.profile.TaskCallbacks;
import app.profile2.ProfileFragment;
import app.profile2.ProfileHostImpl;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditDialog extends Dialog implements View.OnClickListener {
  public ProfileFragment parentFragment;
  public ImagePickerDialog parentScreen;
  public ProfileEditHost host;
  /**
   * Set by NationalityPickListener and by restoreSelection. submitProfile sends its short name as
   * the nationality parameter.
   */
  public CountryItemModel nationalityCountry;
  public CountryItemModel residenceCountry;
  public RoundedImageView profileImage;
  public EditText firstNameEdit, lastNameEdit;
  public TextView emailView;
  public TextView dobView;
  public TextView nationalityView;
  public ProgressBar progressBar;
  public LoadingDialog progressDialog;
  /**
   * Start values for the date picker, meaning 1 January 1990 until a date is parsed from dobView.
   * birthMonth is zero-based, like Calendar months.
   */
  public int birthDay = 1;
  public int birthMonth = 0;
  public int birthYear = 1990;
  public RelativeLayout countryLayout;
  public TextView countryView;
  public Button updateButton;
  /**
   * Image data for the photo upload. When non-null, the update button sends a multipart upload
   * instead of calling submitProfile. Nothing in this class assigns it.
   */
  public byte[] photoBytes;
  public TextView okView;
  /**
   * Country list shared with both picker dialogs. Neither picker opens while it is empty; an error
   * dialog asks the user to wait instead.
   */
  public ArrayList<CountryItemModel> countries;

  public ProfileEditDialog(ProfileFragment parentFragment, ImagePickerDialog parentScreen, ProfileEditHost host) {
    super(parentFragment.getActivity(), R.style.dialog_style_animation);
    setOwnerActivity(parentFragment.getActivity());
    // Listener is created but never attached to a view.
    new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateButton.setEnabled(true);
      }
    };
    // Must come before every findViewById call below, which would otherwise find no views.
    setContentView(R.layout.layout_my_info_dialog);
    countries = new ArrayList<>();
    this.setCanceledOnTouchOutside(true);
    this.parentFragment = parentFragment;
    this.parentScreen = parentScreen;
    this.host = host;
    ImageView profileImageEdit = (ImageView) findViewById(R.id.iv_profile_edit);
    profileImageEdit.setOnClickListener(this);
    AppUtils.tintAppColorDrawable(profileImageEdit.getDrawable());
    AppUtils.setViewBackgroundColor(findViewById(R.id.layout_header));
    ((TextView) findViewById(R.id.textview_header_title)).setTextColor(AppUtils.getTopNavigationBarTitleColor());
    profileImage = (RoundedImageView) findViewById(R.id.iv_profile);

    AppUtils.tintAppColorDrawable(profileImage.getDrawable());

    okView = (TextView) findViewById(R.id.tv_popup_ok);
    okView.setTextColor(AppUtils.getTopNavigationBarTitleColor());
    okView.setOnClickListener(this);
    updateButton = (Button) findViewById(R.id.btn_update_my_info);
    updateButton.setTextColor(AppUtils.getTopNavigationBarTitleColor());
    updateButton.setOnClickListener(this);
    countryView = (TextView) findViewById(R.id.btn_country);
    countryLayout = (RelativeLayout) findViewById(R.id.rlCountry);
    countryLayout.setOnClickListener(this);

    firstNameEdit = (EditText) findViewById(R.id.ed_first_name);
    firstNameEdit.addTextChangedListener(new FirstNameWatcher(this));

    lastNameEdit = (EditText) findViewById(R.id.ed_last_name);
    lastNameEdit.addTextChangedListener(new LastNameWatcher(this));

    emailView = (TextView) findViewById(R.id.tv_email);
    progressBar = (ProgressBar) findViewById(R.id.progressBar_lading_profile);
    progressBar.setVisibility(View.GONE);
    dobView = (TextView) findViewById(R.id.tv_dob);
    dobView.setOnClickListener(this);
    nationalityView = (TextView) findViewById(R.id.tv_nationality);
    nationalityView.setOnClickListener(this);
    // Fills the views from cached prefs at once, so stored values show before the loader thread
    // finishes.
    fillFromPrefs();
    // Runs after fillFromPrefs, whose setText calls fire the text watchers attached above.
    // Whatever those watchers do on that first fill, the button starts disabled.
    updateButton.setEnabled(false);
    try {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // When the fresh profile arrives, ProfileLoadCallback refills the fields and restores the
    // country selections.
    new ProfileLoaderThread(getContext(), new ProfileLoadCallback(this)).start();
    // countries was created empty a few lines up, so this branch always runs and the country list
    // is requested every time the dialog is built.
    if (countries == null || countries.size() == 0) {
      new CountryListManager(getContext(), new CountryListCallbackImpl(this));
    }
  }

  /**
   * Posts the edited fields to the profile URL through RequestHelper. Residence and nationality go
   * as short names, and only when non-empty; names and date go as trimmed text. An error response
   * cancels the loading dialog and shows the server message or a generic one. A completed response
   * shows the message when success is "false", then always calls refreshProfile, which closes this
   * dialog after reloading.
   */
  public final void submitProfile() {
    String resCountry = null;
    if (residenceCountry != null) {
      resCountry = residenceCountry.getShortname();
    }
    String nationality = null;

    if(nationalityCountry!=null) {
      nationality = nationalityCountry.getShortname();

    }
    FragmentActivity activity = parentFragment.getActivity();
      String firstName = firstNameEdit.getText().toString().trim();
      String dob = dobView.getText().toString().trim();
      String lastNameText = lastNameEdit.getText().toString().trim();

    RequestCallbacks callbacks = new RequestCallbacks() {

      @Override
      public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {

        try {
          if (progressDialog != null) {
            progressDialog.cancel();
          }
          // Shows no error dialog while the owner activity is missing or finishing, because no
          // window could be attached.
          if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
            Dialog errorDialog = null;
            if (errorResponce != null && errorResponce.getMessage() != null && !errorResponce.getMessage().equals("")) {
              errorDialog = new ErrorDialog(getContext(), errorResponce.getMessage());
            } else {
              errorDialog = new ErrorDialog(getContext(), getContext().getResources().getString(R.string.opps_wrong));
            }
            errorDialog.show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        super.requestEndedWithErrorResponce(errorResponce);
      }

      @Override
      public void requestCompleted(String response) {
        JSONObject object = null;

        if (response != null) {
          try {
            object = new JSONObject(response);
            String succesStr = object.getString("success");
            // A success value of "false" only shows the server message; the profile is still
            // refreshed below.
            if (succesStr.equals("false")) {
              new ErrorDialog(getContext(), object.getString("message")).show();

            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }


        // Runs for every completed response, including failures reported in the JSON and bodies
        // that fail to parse. The dialog therefore closes once the reload succeeds.
        refreshProfile();
        super.requestCompleted(response);
      }
    };
    try {

      Map<String, String> params = new HashMap<String, String>();

      // Common params go in first, so any key put after them with the same name replaces the
      // common value in the map.
      AppUtils.putCommonParams(activity, params);
        params.put("language", AppUtils.getSystemLanguage());
      if (resCountry != null && !resCountry.equals("")) {
        params.put("country_of_residence", resCountry);
      }
      if (nationality != null && !nationality.equals("")) {
        params.put("nationality", nationality);
      }
      String appVersion = AppUtils.getAppVersionName();
      if (appVersion != null) {
        params.put("app_version", appVersion);
      }
      if (firstName != null) {
          params.put("firstname", firstName);
      }
      if (lastNameText != null) {
          params.put("lastname", lastNameText);
      }
      if (dob != null) {
          params.put("date_of_birth", dob);

      }
      RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST,
        ApiUrls.getProfileUrl(), params, callbacks);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Dispatches clicks by comparing the clicked view with the stored view fields; only the photo
   * edit icon is matched by its id.
   */
  @Override
  public void onClick(View v) {
    if (v == okView) {
      cancel();
    } else if (v == updateButton) {
      // Without a connection, only an error dialog is shown and nothing is sent.
      if (AppUtils.isNetworkConnected(AppClass.appContext)) {
        // The loading dialog is created once and reused on later taps. On the submitProfile path,
        // the error callback or refreshProfile cancels it.
        if (progressDialog == null) {
          progressDialog = new LoadingDialog(getContext());
        }
        progressDialog.show();
        // With a pending photo, the whole update goes as one multipart form that includes the
        // image. The names and residence in that form come from UserSession prefs, not from the
        // edit fields, and nationality and date of birth are not part of it.
        if (photoBytes != null) {
          if (photoBytes != null) {
            String url = ApiUrls.getProfileUrl();
            ArrayList<UrlConnectionFromField> urlFromFields = new ArrayList<>();
            parentFragment.getActivity();
            String sysLang = AppUtils.getSystemLanguage();
            if (sysLang != null) {
              StringHelper.addUrlConnectionField("language",
                      sysLang, urlFromFields);
            }
            String user_currency = UserSession.getStringPref("user_currency", "user_currency");
            String departureId = GoDestinationPrefs.getPref("destination_id", null);
            String user_id = UserSession.getStringPref("user_id", null);
            String appVersion = AppUtils.getAppVersionName();
            String userFirstName = UserSession.getStringPref(
                    "user_first_name", null);
            String userLastName = UserSession.getStringPref(
                    "user_last_name", null);
            String country_of_resident = UserSession.getStringPref("country_of_resident", null);
            String vipKey = UserSession.getStringPref("vip_key", "");
            urlFromFields.add(new UrlConnectionFromField("vip_key", vipKey));
            urlFromFields.add(new UrlConnectionFromField("__company", UserSession.getCompanyCode()));
            urlFromFields.add(new UrlConnectionFromField("__platform", "android"));
            // The alcohol flag is read under a key ending in the departure id, so each departure
            // has its own stored value. It is sent as the text "true" or "false".
            urlFromFields.add(new UrlConnectionFromField("__include_alcohol_offers", "" + GoDestinationPrefs.getBoolPref("KEY_DESTINATION_INCLUDE_ALCOHOL" + departureId, false)));
            urlFromFields.add(new UrlConnectionFromField("__language", AppUtils.getSystemLanguage()));
            if (userFirstName != null) {
              StringHelper.addUrlConnectionField("firstname",
                      userFirstName, urlFromFields);
            }
            if (userLastName != null) {
              StringHelper.addUrlConnectionField("lastname",
                      userLastName, urlFromFields);
            }
            if (country_of_resident != null) {
              StringHelper.addUrlConnectionField("country_of_residence",
                      country_of_resident, urlFromFields);
            }
            if (appVersion != null) {
              StringHelper.addUrlConnectionField("__app_version",
                      appVersion, urlFromFields);
            }
            if (user_id != null) {
              StringHelper.addUrlConnectionField("__user_id", user_id, urlFromFields);
            }
            urlFromFields.add(new UrlConnectionFromField("device_model", AppUtils.getDeviceModel()));
            String session_id = UserSession.getStringPref("user_session_id", null);
            if (session_id != null) {
              StringHelper.addUrlConnectionField("__session_id", session_id, urlFromFields);
            }
            String session_token = UserSession.getStringPref("user_session_key", null);
            if (session_token != null) {
              StringHelper.addUrlConnectionField("__session_token", session_token, urlFromFields);
            }

            if (departureId != null && !departureId.equals("")) {
              StringHelper.addUrlConnectionField("__location_id", departureId, urlFromFields);
            }
            if (user_currency != null) {
              StringHelper.addUrlConnectionField("currency", user_currency, urlFromFields);
            }

            if (departureId != null && !departureId.equals("")) {
              StringHelper.addUrlConnectionField("location_id", departureId, urlFromFields);

            }

            if (user_id != null) {
              urlFromFields.add(new UrlConnectionFromField("user_id", user_id));
              urlFromFields.add(new UrlConnectionFromField("customer_id", user_id));
            }
            if (appVersion != null) {
              StringHelper.addUrlConnectionField("app_version", appVersion, urlFromFields);
            }
            urlFromFields.add(new UrlConnectionFromField("__destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", "")));
            urlFromFields.add(new UrlConnectionFromField("__destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", "")));
            urlFromFields.add(new UrlConnectionFromField("__platform", "android"));
            urlFromFields.add(new UrlConnectionFromField("platform", "android"));
            urlFromFields.add(new UrlConnectionFromField("device_os", "android"));

            // When stored API params exist, every entry is appended as a form field. Only when
            // there are none are session_token and __i added from the session instead.
            Map<String, ?> allapiParams = UserSession.getAllApiParams();
            if (allapiParams != null && allapiParams.size() != 0) {
              Set<? extends Map.Entry<String, ?>> entries = allapiParams.entrySet();
              for (Map.Entry<String, ?> entry : entries) {
                urlFromFields.add(new UrlConnectionFromField(entry.getKey(), String.valueOf(entry.getValue())));
              }
            } else {
              if (session_token != null) {
                StringHelper.addUrlConnectionField("session_token",
                        session_token, urlFromFields);
              }
              if (user_id != null) {
                StringHelper.addUrlConnectionField("__i", user_id, urlFromFields);
              }
            }

            // Runs on the thread pool executor, so the upload does not queue behind other
            // AsyncTasks on the serial executor. LogoutResponseHandler receives the result.
            AsyncTask<Void, Void, String> formUploadTask = new FormUploadTask(new LogoutResponseHandler(this), url, photoBytes, "profile_image", urlFromFields);
            formUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
          }
        } else {
          submitProfile();

        }
        // Runs right after the request is started, on both the photo path and the submitProfile
        // path.
        UserSession.hideKeyboard(parentFragment.getActivity());
      } else {
        new ErrorDialog(getContext(), getContext().getResources().getString(R.string.internet_connection_issue)).show();
      }

    } else if (v == countryLayout) {

      UserSession.hideKeyboard(parentFragment.getActivity());
      try {
        // Opens the residence picker with the current residence preselected. CountrySelectHandler
        // receives that short name along with this dialog.
        if (countries != null && countries.size() != 0) {
          String selectedCountry = null;
          if (residenceCountry != null) {
            selectedCountry = residenceCountry.getShortname();
          }
          CountryPickerDialog dialog = new CountryPickerDialog(
                  getContext(),
                  getContext().getResources().getString(
                          R.string.country_of_residence), countries,
                  selectedCountry, new CountrySelectHandler(this, selectedCountry));
          dialog.show();
        } else {
          new ErrorDialog(getContext(), getContext().getResources().getString(R.string.please_wait_countries)).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else if (v == dobView) {
      // Parses the shown text as day/month/year. For example, "05/03/1990" gives birthDay 5,
      // birthMonth 2 and birthYear 1990. Text that does not split into exactly three parts keeps
      // the previous values.
      if (dobView.getText() != null && !dobView.getText().toString().equalsIgnoreCase("")) {
        String[] split = dobView.getText().toString().split("/");
        if (split.length == 3) {
          birthDay = Integer.parseInt(split[0]);
          birthMonth = Integer.parseInt(split[1]) - 1;
          birthYear = Integer.parseInt(split[2]);
        }
      }
      BirthDatePickerDialog dateDialog = new BirthDatePickerDialog(getContext(),
              birthDay, birthMonth, birthYear, new DateSetHandler(this));
      // The latest selectable birth date is today's day and month, 13 years earlier, at 00:00:00,
      // so the picked birth date must be at least 13 years in the past.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 13);
      calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
      calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
      calendar.set(Calendar.HOUR_OF_DAY, 00);
      calendar.set(Calendar.MINUTE, 00);
      calendar.set(Calendar.SECOND, 00);
      dateDialog.applyMaxDate(calendar.getTime()
              .getTime());
      dateDialog.show();

    } else if (v == nationalityView) {
      UserSession.hideKeyboard(parentFragment.getActivity());

      // Opens the nationality picker with the current nationality preselected.
      // NationalityPickListener writes the choice back into this dialog.
      if (countries != null && countries.size() != 0) {
        String selectedCountry = null;
        if (nationalityCountry != null) {
          selectedCountry = nationalityCountry.getShortname();
        }
        CountryPickerDialog dialog = new CountryPickerDialog(
                getContext(),
                getContext().getResources().getString(
                        R.string.natinality_non_colon), countries,
                selectedCountry, new NationalityPickListener(this));
        dialog.show();
      } else {
        new ErrorDialog(getContext(), getContext().getResources().getString(
                R.string.please_wait_countries)).show();
      }

    } else if (v.getId() == R.id.iv_profile_edit) {
      // Sets the photo callback on the picker screen before showing its choice dialog, so the
      // chosen image result reaches this dialog.
      parentScreen.imageCallback = new PhotoResultHandler(this);
      parentScreen.showChoiceDialog();
    }
  }

  public interface ProfileEditHost {

  }

  /**
   * Matches the stored residence and nationality codes against the loaded countries by short name
   * and shows the names of the matches. If nothing matches, the field keeps its previous value.
   * Exceptions, such as a country with a null short name, are caught and printed.
   */
  public final void restoreSelection() {
    try {
      String resCountry = UserSession.getStringPref("country_of_resident", "");
      String nationality = UserSession.getStringPref("nationality", "");
      if (countries != null) {
        for (int i = 0; i < countries.size(); i++) {
          if (countries.get(i).getShortname().equals(resCountry)) {
            residenceCountry = countries.get(i);
            break;
          }
        }
        if (residenceCountry != null) {
          countryView.setText(residenceCountry.getName().trim());
        }
        for (int i = 0; i < countries.size(); i++) {
          if (countries.get(i).getShortname().equals(nationality)) {
            nationalityCountry = countries.get(i);
            break;
          }
        }
        if (nationalityCountry != null) {
          nationalityView.setText(nationalityCountry.getName());
          if (nationalityCountry.getName() != null && nationalityCountry.getName().length() > 0) {
            nationalityView.setHint("");
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Copies cached profile values from UserSession into the views. When a nationality or date of
   * birth is stored, that view is made non-clickable so it cannot be changed here. When none is
   * stored, the view stays clickable and its compound drawables are cleared. The nationality text
   * is left to restoreSelection, which needs the country list to turn the code into a name.
   */
  public final void fillFromPrefs() {
    try {
      String profileImageString = UserSession.getStringPref("user_profile_image", "");
      if (profileImageString != null && !profileImageString.equals("")) {
        UserSession.loadImageArgb(parentFragment.getActivity(), profileImageString, profileImage);
      }
      String fName = UserSession.getStringPref("user_first_name", "");
      firstNameEdit.setText(fName);
      lastNameEdit.setText(UserSession.getStringPref("user_last_name", ""));
      emailView.setText(UserSession.getStringPref("user_email", ""));
      String nationality = UserSession.getStringPref("nationality", "");
      if (nationality != null && !nationality.equals("")) {
        nationalityView.setClickable(false);

      } else {
        nationalityView.setClickable(true);
        nationalityView.setCompoundDrawables(null, null, null, null);
      }

      String dob = UserSession.getStringPref("dob_formatted", "");
      if (dob != null && !dob.equals("")) {
        dobView.setClickable(false);
        dobView.setText(dob);
        dobView.setHint("");
      } else {
        dobView.setClickable(true);
        dobView.setCompoundDrawables(null, null, null, null);
      }

    } catch (Exception e) {


      e.printStackTrace();
    }
  }

  /**
   * Reloads the profile on a ProfileLoaderThread. On success it cancels the loading dialog and
   * refreshes row 0 of the host fragment's list, but only when that fragment is attached and the
   * list is non-empty. It then closes this dialog if it is still showing. A non-null host must be
   * a ProfileHostImpl for the cast to succeed.
   */
  public final void refreshProfile() {
    new ProfileLoaderThread(getContext(), new TaskCallbacks() {
      @Override
      public void onSuccess(Context context) {
        if (progressDialog != null) {
          progressDialog.cancel();
        }
        if (host != null) {
          // Refresh the first row of the hosting fragment's profile list
          ProfileHostImpl hostImpl = (ProfileHostImpl) host;
          if (hostImpl.owner.fragment.isAdded()) {
            ProfileAdapter profileAdapter = hostImpl.owner.fragment.adapter;
            if (profileAdapter != null && profileAdapter.getItemCount() > 0) {
              hostImpl.owner.fragment.adapter.notifyItemChanged(0);
            }
          }
        }
        if (ProfileEditDialog.this != null && ProfileEditDialog.this.isShowing()) {
          cancel();
        }
      }
    }).start();
  }
}
