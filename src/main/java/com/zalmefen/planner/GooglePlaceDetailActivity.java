/*
 * Shows one place's details, either from a place model passed in the intent or by requesting them
 * by place id. In local mode the activity renders the title, the planner button label and a photo
 * grid from the passed model. The planner map is shared state keyed by each place's result id. The
 * toggle button adds or removes the current place in that map, and the back path returns the map
 * to the caller with RESULT_OK. In remote mode the planner button is hidden and the details
 * request is handed to a PlaceDetailRequestListener built around this activity.
 */
package com.zalmefen.planner;

import app.adapters.PlacePhotosAdapter;
import app.dayplan.PlaceDetailRequestListener;
import app.dayplan.PlaceDetailSpanSizeLookup;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.maps.MerchantDetailMapActivity;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GooglePlaceDetailActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout headerLayout;
    public ImageView backImage;
    public TextView titleView;
    public RecyclerView recyclerView;
    public GooglePlaceDetailModel currentPlace;
    /**
     * Starts empty so the toggle works even when no map is passed. It is replaced by the caller's
     * map when the extra is present, and it is sent back as the result on back.
     */
    public HashMap<String, GooglePlaceDetailModel> placePlannerList = new HashMap<>();
    public String placeId;
    /**
     * Stays false when the extra is missing, so an intent without it takes the remote-fetch path.
     */
    public boolean loadFromLocal;
    public Activity activity;
    public TextView plannerButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_place_detail);
        AppUtils.applyStatusBarColor(this);
        activity = this;

        // Each extra is read only if present, so a missing one leaves the field at its default:
        // false, null, or the empty map.
        if (getIntent() != null && getIntent().hasExtra("loadFromLocal")) {
            loadFromLocal = getIntent().getBooleanExtra("loadFromLocal", false);
        }
        if (getIntent() != null && getIntent().hasExtra("placeId")) {
            placeId = getIntent().getStringExtra("placeId");
        }
        if (getIntent() != null && getIntent().hasExtra("currentPlace")) {
            currentPlace = (GooglePlaceDetailModel) getIntent().getSerializableExtra("currentPlace");
        }
        if (getIntent() != null && getIntent().hasExtra("placePlannerList")) {
            placePlannerList = (HashMap<String, GooglePlaceDetailModel>) getIntent().getSerializableExtra("placePlannerList");
        }
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        AppUtils.setViewBackgroundColor(headerLayout);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        plannerButton = (TextView) findViewById(R.id.tvAddRemoveToPlanner);
        plannerButton.setOnClickListener(this);

        backImage = (ImageView) findViewById(R.id.ivBack);
        AppUtils.tintDrawable(backImage.getDrawable(), AppUtils.getTopNavigationBarTitleColor());
        backImage.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two-column vertical grid; the span each item takes is decided by
        // PlaceDetailSpanSizeLookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new PlaceDetailSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);

        if (loadFromLocal) {
            bindPlaceDetails();
        } else {
            // Details are fetched remotely; the planner toggle is not available in this mode
            plannerButton.setVisibility(View.GONE);
            AppUtils.fetchPlaceDetails(placeId, new PlaceDetailRequestListener(this));
        }
    }

    /**
     * Started for result so the caller receives the possibly edited planner map when the user goes
     * back.
     */
    public static void startFromLocal(Activity activity, GooglePlaceDetailModel place, HashMap<String, GooglePlaceDetailModel> placeDetailHashMap, int requestCode) {
        Intent intent = new Intent(activity, GooglePlaceDetailActivity.class);
        intent.putExtra("currentPlace", place);
        intent.putExtra("placePlannerList", placeDetailHashMap);
        intent.putExtra("loadFromLocal", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No planner map is passed, so placePlannerList keeps its empty default; started without
     * expecting a result.
     */
    public static void startWithPlaceId(Activity activity, String placeId) {
        Intent intent = new Intent(activity, GooglePlaceDetailActivity.class);
        intent.putExtra("placeId", placeId);
        intent.putExtra("loadFromLocal", false);
        activity.startActivity(intent);
    }

    public final void bindPlaceDetails() {
        if (currentPlace != null) {
            titleView.setText(currentPlace.getResult().getName());
        }

        // Label reflects membership: "remove" when the map already holds this place's id,
        // otherwise "add". With no place or result the layout's own label is left unchanged.
        if (placePlannerList != null) {
            if (currentPlace != null && currentPlace.getResult() != null) {
                if (placePlannerList.containsKey(currentPlace.getResult().getPlaceId())) {
                    plannerButton.setText(getString(R.string.removeFromPlanner));
                } else {
                    plannerButton.setText(getString(R.string.addToPlanner));
                }
            }
        }

        // The photo grid is set up only when the first photo has a non-empty reference; otherwise
        // no adapter is attached and the list stays blank.
        if (currentPlace != null && currentPlace.getResult() != null &&
                currentPlace.getResult().getPhotos() != null && currentPlace.getResult().getPhotos() != null &&
                currentPlace.getResult().getPhotos().size() > 0 && currentPlace.getResult().getPhotos().get(0) != null &&
                currentPlace.getResult().getPhotos().get(0).getPhotoReference() != null &&
                !currentPlace.getResult().getPhotos().get(0).getPhotoReference().equals("")) {
            ArrayList<GooglePlaceDetailModel.Photo> photos = currentPlace.getResult().getPhotos();
            PlacePhotosAdapter adapter = new PlacePhotosAdapter(this, photos, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only clicks on the directions view are handled; other item clicks do
                    // nothing.
                    if (v.getId() == R.id.ivDirections) {
                        Intent intent = new Intent(activity, MerchantDetailMapActivity.class);
                        // Coordinates go as strings built by concatenation. If any part is
                        // missing, the map screen is still started, just without location extras.
                        if (currentPlace != null && currentPlace.getResult() != null &&
                                currentPlace.getResult().getGeometry() != null && currentPlace.getResult().getGeometry().getLocation() != null &&
                                currentPlace.getResult().getGeometry().getLocation().getLat() != null && currentPlace.getResult().getGeometry().getLocation().getLng() != null) {
                            intent.putExtra("LAT", currentPlace.getResult().getGeometry().getLocation().getLat() + "");
                            intent.putExtra("LNG", currentPlace.getResult().getGeometry().getLocation().getLng() + "");
                            intent.putExtra("NAME", currentPlace.getResult().getName());
                        }
                        startActivity(intent);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Reached from both the system back and the back icon, so either way the caller gets the
        // current planner map.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("placePlannerList", placePlannerList);
        setResult(RESULT_OK, returnIntent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (v.getId() == R.id.tvAddRemoveToPlanner) {
            // Toggles membership by result id. Example: with map {A} and the current place A, A is
            // removed, leaving {}, and the label becomes "add". Pressing again puts A back and the
            // label becomes "remove".
            if (placePlannerList != null) {
                if (currentPlace != null && currentPlace.getResult() != null) {
                    if (placePlannerList.containsKey(currentPlace.getResult().getPlaceId())) {
                        placePlannerList.remove(currentPlace.getResult().getPlaceId());
                        plannerButton.setText(getString(R.string.addToPlanner));
                    } else {
                        placePlannerList.put(currentPlace.getResult().getPlaceId(), currentPlace);
                        plannerButton.setText(getString(R.string.removeFromPlanner));
                    }
                }
            }
        }
    }
}
