/*
 * Lets the user search for places, view one on a map and build a selection that is either returned
 * to the caller or passed on to the plan screen. Typing in the search field calls searchPlaces,
 * whose callbacks refill the suggestion list through the adapter. loadPlaceDetail fills the detail
 * panel, moves the map and sets the add/remove toggle. selectedPlaces, keyed by place id, is the
 * shared state read and written by the toggle, by the results returned from the detail and plan
 * screens, and by the add-to-planner button, whose label shows its size.
 */
package com.zalmefen.planner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import app.util.AppUtils;
import app.adapters.SuggestionAdapter;
import app.dayplan.MapReadyCallback;
import app.dayplan.PlaceSuggestionClickListener;
import app.dialogs.ErrorDialog;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.ItemClickTouchListener;
import app.session.UserSession;
import app.text.helpers.StringHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.GooglePlaceSuggestionModel;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so onClick dispatches by view id for the back button,
 * detail panel, toggle and planner button registered in onCreate.
 */
public class ActivityAddACustomPlace extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView suggestionList;
    public SuggestionAdapter suggestionAdapter;
    public LinearLayout placeDetailLayout;
    public ImageView backButton;
    public ImageView placeImage;
    public TextView placeNameText;
    public ImageView addRemoveButton;
    public TextView addRemoveText;
    public TextView addToPlannerButton;
    public ProgressBar progressBar;
    public EditText searchEditText;
    /**
     * Handed to suggestionAdapter at construction. searchPlaces later replaces it with a new list
     * and assigns the same list to adapter.items, so both keep one reference and clear() empties
     * what is displayed.
     */
    public ArrayList<Object> suggestions = new ArrayList<>();

    /**
     * Selected places keyed by place id. The intent extra or a detail-screen result can replace it
     * with null, which is why the toggle and count code check for null first.
     */
    public HashMap<String, GooglePlaceDetailModel> selectedPlaces = new HashMap<>();

    /**
     * loadPlaceDetail skips the camera move and the marker while this is null.
     */
    public GoogleMap googleMap;
    /**
     * Latest detail response. It is set to null when a detail request starts, so the toggle and
     * detail-panel clicks do nothing until the new response arrives.
     */
    public GooglePlaceDetailModel placeDetail;
    public Activity activity;
    /**
     * When true, the planner button returns the selection to the caller; when false, it opens the
     * plan screen.
     */
    public boolean returnData = false;

    /**
     * Launches for a result, so requestCode returns to the caller's onActivityResult. onCreate
     * reads both extras back under the same keys.
     */
    public static void start(Activity activity, boolean isReturnData, HashMap<String, Object> selectedItems,
                             int REQUEST_CODE) {
        Intent intent = new Intent(activity, ActivityAddACustomPlace.class);
        intent.putExtra("selected_plan_items", selectedItems);
        intent.putExtra("is_return_data", isReturnData);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every change, including one that empties the field, goes straight to searchPlaces
            // with the full current text.
            if (charSequence != null) {
                onSearchTextChanged(charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void onSearchTextChanged(String searchText) {
        searchPlaces(searchText);
    }


    /**
     * Builds a Places autocomplete GET request for inputText and refreshes the list from its
     * callbacks. Without a network connection it shows an error dialog and sends nothing.
     */
    public final void searchPlaces(String inputText) {
        // network available
        if (AppUtils.isNetworkConnected(this)) {
            RequestCallbacks callbacks = new RequestCallbacks() {
                @Override
                public void requestStarted() {
                    super.requestStarted();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // Clearing the old suggestions and hiding the detail panel here keeps stale
                    // results and the previous place off screen while the new request runs.
                    suggestions.clear();
                    suggestionAdapter.notifyDataSetChanged();

                    placeDetailLayout.setVisibility(View.GONE);
                    placeNameText.setText("");
                    placeImage.setImageBitmap(null);

                }

                @Override
                public void requestCompleted(Object responce) {
                    super.requestCompleted(responce);

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    suggestionList.setVisibility(View.VISIBLE);

                    GooglePlaceSuggestionModel placeSuggestionModel = (GooglePlaceSuggestionModel) responce;
                    if (placeSuggestionModel != null) {
                        // Copies the predictions into a new list and gives the adapter that same
                        // reference, so a later clear() still empties the displayed list. A null
                        // model leaves the list already cleared in requestStarted.
                        suggestions = new ArrayList<>(placeSuggestionModel.getPredictions());
                        suggestionAdapter.items = (suggestions);
                        suggestionAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
                    super.requestEndedWithErrorResponce(responce);

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    suggestions.clear();
                    suggestionAdapter.notifyDataSetChanged();
                }
            };
            String url = ApiUrls.getEgoBaseUrl();

            // Places autocomplete url
            Uri.Builder urlBuilder = Uri.parse("https://maps.googleapis.com/maps/api/place/autocomplete/json").buildUpon();
            // Uri.Builder percent-encodes the value, so spaces or symbols in the search text do
            // not break the URL.
            urlBuilder.appendQueryParameter("input", inputText);

            // The key is added only when the application context is set; otherwise the request is
            // sent without a key.
            if (AppClass.appContext != null) {
                urlBuilder.appendQueryParameter("key", AppClass.appContext.getString(R.string.google_project_api_key));
            }

            // latitude,longitude
            urlBuilder.appendQueryParameter("location", AppUtils.getLatitude() + "," + AppUtils.getLongitude());
            // Radius in metres around the location parameter, used by the autocomplete API to bias
            // results; it is sent as a string.
            String apiRadius = "10000";
            urlBuilder.appendQueryParameter("radius", apiRadius);

            url = urlBuilder.toString();

            // Queues the request and returns at once; the callbacks above run when it starts,
            // completes or fails.
            RequestHelper.enqueueGetSimple(GooglePlaceSuggestionModel.class, url, callbacks);

            StringHelper.appendUriBuilder(urlBuilder, new StringBuilder().append("Url : "));
        } else {
            new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue)).show();
        }
    }

    /**
     * Fetches the details for placeId. On success it shows the panel, hides the keyboard, shows
     * the name, centres the map and sets the toggle from selectedPlaces.
     */
    public final void loadPlaceDetail(final String placeId) {
        if (AppUtils.isNetworkConnected(this)) {
            RequestCallbacks callbacks = new RequestCallbacks() {
                @Override
                public void requestStarted() {
                    super.requestStarted();
                    placeDetail = null;
                }

                @Override
                public void requestCompleted(Object responce) {
                    super.requestCompleted(responce);
                    placeDetail = (GooglePlaceDetailModel) responce;
                    if (placeDetail != null && placeDetail.getResult() != null) {
                        placeDetailLayout.setVisibility(View.VISIBLE);
                        UserSession.hideKeyboard(activity);
                        placeNameText.setText(placeDetail.getResult().getName());
                        // The map and every link of the geometry/location chain must be non-null;
                        // if any is null, the panel is still shown but the map does not move.
                        if (googleMap != null && placeDetail.getResult().getGeometry() != null && placeDetail.getResult().getGeometry().getLocation() != null) {
                            LatLng latLng = new LatLng(placeDetail.getResult().getGeometry().getLocation().getLat(), placeDetail.getResult().getGeometry().getLocation().getLng());
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                            googleMap.animateCamera(cameraUpdate);
                            googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_pin)));
                        }

                        // Only the first photo is used. A null or empty reference leaves
                        // placeImage blank, as cleared here.
                        placeImage.setImageBitmap(null);
                        if (placeDetail.getResult().getPhotos() != null &&
                                placeDetail.getResult().getPhotos().size() > 0 &&
                                placeDetail.getResult().getPhotos().get(0) != null &&
                                placeDetail.getResult().getPhotos().get(0).getPhotoReference() != null &&
                                !placeDetail.getResult().getPhotos().get(0).getPhotoReference().equals("")) {
                            UserSession.loadPlacePhoto(activity, placeImage, placeDetail.getResult().getPhotos().get(0).getPhotoReference(), "400", "400");

                        }
                        // The toggle mirrors membership: if the place id is already a key in
                        // selectedPlaces, the label shows the remove string and the button is
                        // selected.
                        if (selectedPlaces != null && placeDetail != null && placeDetail.getResult() != null) {
                            if (selectedPlaces.containsKey(placeDetail.getResult().getPlaceId())) {
                                addRemoveText.setText(getString(R.string.remove));
                                addRemoveButton.setSelected(true);
                            } else {
                                addRemoveText.setText(getString(R.string.add));
                                addRemoveButton.setSelected(false);
                            }
                        }
                    }
                }
            };
            AppUtils.fetchPlaceDetails(placeId, callbacks);
        } else {
            new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue)).show();
        }
    }


    /**
     * Reads the launch extras first, then wires the views and listeners, shows the selection
     * count, and finally attaches a map fragment and requests the map.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_custom_place);

        AppUtils.applyStatusBarColor(this);

        activity = this;

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_return_data")) {
            returnData = getIntent().getExtras().getBoolean("is_return_data");
        }

        if (getIntent().hasExtra("selected_plan_items")) {
            if (selectedPlaces != null) {
                selectedPlaces.clear();
                // Replaced by the caller's map. If the extra deserializes to null, selectedPlaces
                // becomes null and the guarded add/remove code is skipped.
                selectedPlaces = (HashMap<String, GooglePlaceDetailModel>) getIntent().getSerializableExtra("selected_plan_items");
            }
        }

        AppUtils.setViewBackgroundColor((RelativeLayout) findViewById(R.id.rl_header));

        backButton = findViewById(R.id.ivBack);
        AppUtils.tintDrawable(backButton.getDrawable(), AppUtils.getTopNavigationBarTitleColor());

        backButton.setOnClickListener(this);

        suggestionList = findViewById(R.id.suggestionRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        suggestionList.setLayoutManager(llm);


        suggestionAdapter = new SuggestionAdapter(suggestions);
        suggestionList.setAdapter(suggestionAdapter);

        // Suggestion taps reach PlaceSuggestionClickListener through this touch listener, not
        // through the adapter.
        suggestionList.addOnItemTouchListener(new ItemClickTouchListener(this, new PlaceSuggestionClickListener(this)));

        placeDetailLayout = findViewById(R.id.llPlaceDetail);
        placeDetailLayout.setOnClickListener(this);

        placeImage = findViewById(R.id.ivPlace);
        placeNameText = findViewById(R.id.tvPlaceName);
        addRemoveText = findViewById(R.id.tvAddRemovePlace);
        addRemoveButton = findViewById(R.id.iv_add_remove);
        addRemoveButton.setOnClickListener(this);
        AppUtils.setHeartSelector(this, addRemoveButton);
        addToPlannerButton = findViewById(R.id.tvAddToPlanner);
        addToPlannerButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        searchEditText = (EditText) findViewById(R.id.etSearch);

        searchEditText.addTextChangedListener(searchWatcher);

        // Example: three entries in selectedPlaces fill viewDayPlanItemSelected with 3. An empty
        // map hides the button with INVISIBLE, which keeps its layout space.
        if (selectedPlaces != null && selectedPlaces.size() > 0) {
            addToPlannerButton.setText(String.format(getString(R.string.viewDayPlanItemSelected), selectedPlaces.size()));
            addToPlannerButton.setVisibility(View.VISIBLE);
        } else {
            addToPlannerButton.setVisibility(View.INVISIBLE);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();


        // commitAllowingStateLoss commits even after the activity state has been saved, accepting
        // that the transaction may be lost on restore.
        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance(new GoogleMapOptions());

        // Attach the map fragment
        fragmentManager.beginTransaction()
                .add(R.id.rl_map_container, supportMapFragment)
                .commitAllowingStateLoss();

        supportMapFragment.getMapAsync(new MapReadyCallback(this));

    }

    /**
     * Handles two request codes: 2154, where the place detail screen returns an updated selection,
     * and 34254, from the plan screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2154 && data != null && data.hasExtra("placePlannerList")) {
            // The returned map replaces the local one outright, so adds or removes made on the
            // detail screen replace the previous state.
            selectedPlaces = (HashMap<String, GooglePlaceDetailModel>) data.getSerializableExtra("placePlannerList");
            if (selectedPlaces != null) {
                // The toggle and the count label are refreshed only while a place detail is
                // loaded; otherwise only the map is swapped.
                if (placeDetail != null && placeDetail.getResult() != null) {
                    if (selectedPlaces.containsKey(placeDetail.getResult().getPlaceId())) {
                        addRemoveText.setText(getString(R.string.remove));
                        addRemoveButton.setSelected(true);
                    } else {
                        addRemoveText.setText(getString(R.string.add));
                        addRemoveButton.setSelected(false);
                    }


                    if (selectedPlaces != null && selectedPlaces.size() > 0) {
                        addToPlannerButton.setText(String.format(getString(R.string.viewDayPlanItemSelected), selectedPlaces.size()));
                        addToPlannerButton.setVisibility(View.VISIBLE);
                    } else {
                        addToPlannerButton.setVisibility(View.INVISIBLE);
                    }

                }
            }
        }

        // The plan screen reported success, so this screen also closes with RESULT_OK and no data,
        // passing the success to its own caller.
        if (requestCode == 34254 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ivBack:
                finish();
                break;

            // The detail screen opens only for a loaded place that has at least one photo; other
            // taps on the panel do nothing.
            case R.id.llPlaceDetail:
                if (placeDetail != null && placeDetail.getResult() != null && placeDetail.getResult().getPhotos() != null && placeDetail.getResult().getPhotos().size() > 0) {
                    GooglePlaceDetailActivity.startFromLocal(this, placeDetail, selectedPlaces, 2154);
                }
                break;

            case R.id.iv_add_remove:
                // A place id already present is removed; otherwise the whole detail model is
                // stored under it. Example: with two places selected, adding a third makes the
                // label show 3, and removing the last one hides the button.
                if (selectedPlaces != null && placeDetail != null && placeDetail.getResult() != null) {

                    if (selectedPlaces.containsKey(placeDetail.getResult().getPlaceId())) {
                        selectedPlaces.remove(placeDetail.getResult().getPlaceId());
                        addRemoveText.setText(getString(R.string.add));
                        addRemoveButton.setSelected(false);
                    } else {
                        selectedPlaces.put(placeDetail.getResult().getPlaceId(), placeDetail);
                        addRemoveText.setText(getString(R.string.remove));
                        addRemoveButton.setSelected(true);
                    }

                    if (selectedPlaces != null && selectedPlaces.size() > 0) {
                        addToPlannerButton.setText(String.format(getString(R.string.viewDayPlanItemSelected), selectedPlaces.size()));
                        addToPlannerButton.setVisibility(View.VISIBLE);
                    } else {
                        addToPlannerButton.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.tvAddToPlanner:

                // Values are copied in HashMap iteration order, which is unspecified, so the
                // planned items do not follow the order of selection.
                ArrayList<Object> items = new ArrayList<Object>();
                for (Map.Entry<String, GooglePlaceDetailModel> entry : selectedPlaces.entrySet()) {
                    items.add(entry.getValue());
                }

                // When not returning data, the plan screen opens with request code 34254, and its
                // OK result closes this screen in onActivityResult. When returning data, the list
                // goes back under planned_items.
                if (!returnData) {
                    ActivityViewSavePlan.startWithItems(this, items, 34254);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("planned_items", items);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

            default:
                break;
        }
    }
}
