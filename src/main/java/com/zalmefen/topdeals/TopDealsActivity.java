/*
 * Shows a list of tours deals for the stored destination and lets the user continue to the main
 * screen. onCreate wires up the header, the button and the list, asks for the device location and
 * loads deals straight away. A local broadcast of a location update triggers one more load,
 * guarded by locationUpdated. loadDeals shows and hides the progress overlay through the request
 * callbacks and hands a successful response to showResponse, which fills the adapter. onDestroy
 * stops location updates and unregisters the receiver that onCreate registered.
 */
package com.zalmefen.topdeals;

import app.util.AppUtils;
import app.adapters.ThingsToDoListAdapter;
import app.destination.GoDestinationPrefs;
import app.network.RequestCallbacks;
import app.dialogs.ErrorDialog;
import app.location.LocationHelper;
import app.signin.FragmentHostActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelThingsTodoResponse;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

public class TopDealsActivity extends FragmentHostActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public TextView letsGoButton;
    public ImageView homeButton;
    public TextView headerTitle;
    public RelativeLayout progressContainer;
    public LocationHelper locationHelper;
    public ThingsToDoListAdapter adapter;

    /**
     * These are sent unchanged on every fetch: deals of type "tours", ten per page, with the page
     * size passed as text.
     */
    public String dealType = "tours";
    public String pageSize = "10";
    /**
     * Set by the first location broadcast, so any later broadcast does not reload the list again.
     */
    public boolean locationUpdated = false;

    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null checks make a broadcast without an action get ignored rather than throw.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("entertainer_skywards_location_update")) {
                if (!locationUpdated) {
                    locationUpdated = true;
                    loadDeals();
                }
            }
        }
    };

    /**
     * Passes the things to do of the response to the adapter
     */
    public final void showResponse(ModelThingsTodoResponse response) {
        // A null response, or one without data, leaves the list as it was. Otherwise the adapter
        // gets both the item list and the whole data object.
        if (response != null && response.getData() != null) {
            ModelThingsTodoResponse.Data data = response.getData();
            if (adapter != null) {
                adapter.setItems(data.getThingsToDo(), data);
            }
        }
    }

    public final void loadDeals() {

        // Called from onCreate and again on the first location broadcast. The null and zero
        // arguments are passed through unchanged.
        AppUtils.fetchThingsTodo(this, dealType, null, 0, null,
                pageSize, false, null, new RequestCallbacks() {

                    @Override
                    public void requestCompleted(Object response) {
                        super.requestCompleted(response);
                        // The overlay is hidden on success as well as on error, so it does not
                        // stay over the list after the request ends.
                        if (progressContainer != null) {
                            progressContainer.setVisibility(View.GONE);
                        }
                        if (response != null) {
                            showResponse((ModelThingsTodoResponse) response);
                        }
                    }

                    @Override
                    public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
                        super.requestEndedWithErrorResponce(responce);
                        if (progressContainer != null) {
                            progressContainer.setVisibility(View.GONE);
                        }
                        // A dialog appears only for an error response that reports failure. A null
                        // error just hides the overlay.
                        if (responce != null && !responce.isSuccess()) {
                            new ErrorDialog(TopDealsActivity.this, responce.getMessage()).show();
                        }
                    }

                    @Override
                    public void requestStarted() {
                        super.requestStarted();
                        if (progressContainer != null) {
                            progressContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        //Let calling activity know that this activity was cancelled
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Tapping the title sets a cancelled result. Tapping lets go or home opens the main
        // screen, reports RESULT_OK and records that top deals were seen. Any other view returns
        // before finish, so the screen stays open.
        int ID = v.getId();
        switch (ID) {
            case R.id.tv_header_title:
                //Let calling activity know that this activity was cancelled
                setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.tv_letsgo:
            case R.id.iv_header_home: {
                Intent intent = new Intent(this, MainContainerActivity.class);
                startActivity(intent);
                //Let calling activity know that this activity was successfully finished
                setResult(Activity.RESULT_OK);
                // Setting pref to true because user has already seen the top deals
                GoDestinationPrefs.putBoolPref("KEY_DESTINATION_HAS_SHOWN_TOP_DEALS", true);
            }
            break;
            default:
                return;
        }
        // Reached only from the two handled cases, so this screen closes after its result has been
        // set.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_deals);

        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        homeButton = (ImageView) findViewById(R.id.iv_header_home);
        AppUtils.tintAppColorDrawable(homeButton.getDrawable());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        letsGoButton = (TextView) findViewById(R.id.tv_letsgo);
        AppUtils.setTextViewBackgroundColor(letsGoButton);
        progressContainer = (RelativeLayout) findViewById(R.id.rl_progres_container);

        homeButton.setOnClickListener(this);
        letsGoButton.setOnClickListener(this);
        headerTitle.setOnClickListener(this);

        // The destination name defaults to empty text. It serves as both the header title and the
        // adapter's top picks title.
        String destinationName = GoDestinationPrefs.getPref("destinationName", "");
        headerTitle.setText(destinationName);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThingsToDoListAdapter(this);
        adapter.showVelvaToHeader = true;
        adapter.topPicksTitle = destinationName;
        recyclerView.setAdapter(adapter);

        locationHelper = LocationHelper.newInstance(this);
        // The first deals load does not wait for the location. A later broadcast of the update
        // action reloads the list once.
        locationHelper.requestLocation();

        loadDeals();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("entertainer_skywards_location_update");
        // This registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.locationReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        if (locationHelper != null) {
            // Stops the location work started in onCreate before the receiver is removed.
            locationHelper.stopUpdates();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.locationReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        if (locationHelper != null) {
            // Permission results go to the helper that issued the location request. Only the
            // request code and the grant results are passed on.
            locationHelper.onPermissionResult(requestCode, iArr);
        }
    }
}
