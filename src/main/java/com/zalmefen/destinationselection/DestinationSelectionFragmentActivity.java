/*
 * Shows the destination picker. onCreate requests the destination list from the backend, and
 * handleResponse turns the reply into one or two tabs (popular cities, plus all cities when the
 * reply allows it) and an optional search field. The parsed reply stays in destinationsResponse,
 * and every search filters from it, so applySearchFilter does nothing useful until handleResponse
 * has stored it. A SearchTextWatcher is attached to the search field; search and applySearchFilter
 * rebuild filtered lists and push them into the pager adapter. Deep links run through a delayed
 * DeepLinkRunnable, and a flag-guarded shake listener offers a base-URL switch that restarts the
 * app from the splash screen.
 */
package com.zalmefen.destinationselection;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalmefen.models.ModelAllDestination;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.models.ModelDestinationsResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SplashScreenActivity;

import app.adapters.DestinationPagerAdapter;
import app.network.ApiUrls;
import app.network.RequestHelper;
import app.destinations.selection.DeepLinkRunnable;
import app.destinations.selection.SearchTextWatcher;
import app.destinations.selection.DestinationRequestListener;
import app.dialogs.ErrorDialog;
import app.session.UserSession;
import app.destination.GoDestinationPrefs;
import app.destination.FeatureFlags;
import app.text.helpers.StringHelper;
import app.config.AppState;
import app.config.DestinationSelectionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DestinationSelectionFragmentActivity extends AppCompatActivity implements
        View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ModelDestinationsResponse destinationsResponse;
    public ProgressBar progressBar;
    public RelativeLayout tabsContainer;
    public EditText searchField;
    public DestinationPagerAdapter pagerAdapter;
    public View separatorLine;
    /**
     * Reused result buffers for searching; each non-empty query clears and refills them before
     * they go to the adapter.
     */
    public List<ModelDestinationItem> topDestinations;
    public List<ModelAllDestination> allDestinations;
    public SensorManager sensorManager;
    /**
     * Time in milliseconds of the last shake that was acted on; it starts at 0, so the first
     * strong shake always passes the 2000 ms check.
     */
    public long lastShakeTime = 0;

    // A strong shake opens the debug URL config; once changed, the app restarts from the splash screen
    public final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long curTime = System.currentTimeMillis();
                // Readings within 2000 ms of the last accepted shake are skipped, so one shake
                // gesture cannot fire the URL change several times.
                if (curTime - lastShakeTime > 2000) {
                    float gX = event.values[0];
                    float gY = event.values[1];
                    float gZ = event.values[2];
                    // Magnitude of the acceleration vector in m/s². For example, readings (20, 15,
                    // 10) give sqrt(400 + 225 + 100) ≈ 26.93.
                    double gForce = Math.sqrt(Math.pow(gX, 2) + Math.pow(gY, 2) + Math.pow(gZ, 2));

                    // Gravity is subtracted so that a device at rest, near 9.81, stays far below
                    // the limit. The example above gives 26.93 - 9.81 ≈ 17.12, which is over 15.25
                    // and triggers.
                    if (gForce - SensorManager.GRAVITY_EARTH > 15.25) {
                        lastShakeTime = curTime;
                        StringHelper.newBuilder("DebugUrlChangeConfig getBaseUrl() = ").append(AppState.get(AppClass.appContext).getEgoBaseUrl()).toString();
                        AppState.get(AppClass.appContext).requestUrlChange(new DestinationSelectionCallback() {
                            @Override
                            public void onUrlChanged() {
                                Intent intent = new Intent(DestinationSelectionFragmentActivity.this, SplashScreenActivity.class);
                                // NEW_TASK with CLEAR_TASK drops the whole back stack, so no
                                // screen built against the old base URL survives the restart.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                DestinationSelectionFragmentActivity.this.startActivity(intent);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.fragment_destination_selection);
        AppUtils.applyStatusBarColor(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        View headerContainer = findViewById(R.id.layout_header);
        AppUtils.setViewBackgroundColor(headerContainer);


        TextView titleLabel = (TextView) findViewById(R.id.tv_header_title);
        titleLabel.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        AppUtils.tintDrawable(backButton.getDrawable(), AppUtils.getTopNavigationBarItemsColor());

        String destinationId = GoDestinationPrefs.getPref("destination_id", "");
        // With no stored destination there is nothing to go back to. INVISIBLE, not GONE, keeps
        // the button's space in the header layout.
        if (destinationId == null || destinationId.equalsIgnoreCase("")) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setImageResource(R.mipmap.ic_back);
        }
        backButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar_destinations_loading);
        tabsContainer = (RelativeLayout) findViewById(R.id.rl_main_tabs_with_view_pager_search_bar_container);
        searchField = (EditText) findViewById(R.id.et_search);
        // Index 2 of getCompoundDrawablesRelative is the end drawable, which is tinted white.
        AppUtils.tintDrawable(searchField.getCompoundDrawablesRelative()[2], getResources().getColor(R.color.color_white));
        // Hidden until a successful reply sets the show-search flag in showDestinations.
        searchField.setVisibility(View.GONE);
        searchField.addTextChangedListener(new SearchTextWatcher(this));

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        separatorLine = findViewById(R.id.line_seprater_second);
        separatorLine.setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        AppUtils.setTabIndicatorColor(tabLayout);

        topDestinations = new ArrayList<>();
        allDestinations = new ArrayList<>();

        DestinationRequestListener requestListener = new DestinationRequestListener(this);

        // The destinations call sends the common base params except the three destination and
        // offer keys. HashMap iteration order is unspecified, so the query parameter order is too.
        Uri.Builder uriBuilder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/destinations").buildUpon();
        Map<String, String> requestParams = new HashMap<>();
        AppUtils.putBaseParams(this, requestParams);
        requestParams.remove("__destination_id_ego");
        requestParams.remove("__destination_id_viator");
        requestParams.remove("__include_alcohol_offers");
        for (String key : requestParams.keySet()) {
            uriBuilder.appendQueryParameter(key, requestParams.get(key));
        }

        // The request runs asynchronously. requestListener holds this activity and is where the
        // reply arrives.
        RequestHelper.enqueueGet(ModelDestinationsResponse.class, uriBuilder.toString(), requestListener);

        StringHelper.appendUriBuilder(uriBuilder, new StringBuilder().append("Url : "));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including those from DeepLinkRunnable, see the
        // new intent rather than the launch intent.
        setIntent(intent);
        if (getIntent() != null) {
            // The deep link is handled one second later on the main thread, not inside onNewIntent
            // itself.
            new Handler().postDelayed(new DeepLinkRunnable(this), 1000);
        }
    }

    /**
     * Static entry point that forwards to applySearchFilter on the given activity.
     */
    public static void search(DestinationSelectionFragmentActivity activity, String searchText) {
        activity.applySearchFilter(searchText);
    }

    /**
     * Creates a new pagerAdapter on every call, so any adapter setter has to run after this
     * method.
     */
    public final void setupTabs(String[] tabs) {
        pagerAdapter = new DestinationPagerAdapter(getSupportFragmentManager(), tabs, this);
        // The offscreen limit equals the tab count (1 or 2), so every page stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        UserSession.applyTabTypeface(tabLayout, Typeface.DEFAULT);

        // Deep-link handling is scheduled only after tabs exist, so the runnable finds a ready
        // pager.
        if (getIntent() != null) {

            new Handler().postDelayed(new DeepLinkRunnable(this), 1000);

        }
    }

    /**
     * The flags come from the parameter, but the lists come from the field destinationsResponse,
     * which handleResponse stores before calling this.
     */
    public final void showDestinations(ModelDestinationsResponse.Data destinationsData) {
        separatorLine.setVisibility(View.VISIBLE);

        if (destinationsData.isIsShowSearch()) {
            searchField.setVisibility(View.VISIBLE);
        }
        if (destinationsData.isIsShowAllCities()) {
            setupTabs(new String[]{getString(R.string.popular_cities), getString(R.string.all_cities)});
            // The all-cities list is only pushed when its tab was created. A null list leaves that
            // tab without data.
            if (destinationsResponse.getData().getAllDestinations() != null) {
                pagerAdapter.setAllDestinations(destinationsResponse.getData().getAllDestinations(), "", false, destinationsResponse.getData().isIsShowSearch());
            }
        } else {
            setupTabs(new String[]{getString(R.string.popular_cities)});
        }
        if (destinationsResponse.getData().getTopDestinations() != null) {
            pagerAdapter.setPopularDestinations(destinationsResponse.getData().getTopDestinations());
        }

        // The tabs are already set up by this point; the dialog just tells the user that neither
        // list arrived.
        if (destinationsResponse.getData().getAllDestinations() == null && destinationsResponse.getData().getTopDestinations() == null) {
            new ErrorDialog(this, getResources().getString(R.string.no_data_destinations)).show();
        }
    }

    /**
     * The cast throws if the reply is not a ModelDestinationsResponse. That exception, like any
     * other thrown here, ends in the catch block, which mirrors the null-reply branch.
     */
    public final void handleResponse(Object response) {
        try {
            destinationsResponse = (ModelDestinationsResponse) response;
            if (destinationsResponse != null) {
                if (destinationsResponse.isSuccess()) {
                    if (destinationsResponse.getData() != null) {
                        showDestinations(destinationsResponse.getData());
                    } else {
                        new ErrorDialog(this, getResources().getString(R.string.no_data_destinations)).show();
                    }
                } else {
                    // A null message throws here and is handled by the catch block.
                    if (!destinationsResponse.getMessage().equals("")) {
                        new ErrorDialog(this, destinationsResponse.getMessage()).show();
                    } else {
                        new ErrorDialog(this, getResources().getString(R.string.process_failed)).show();
                    }
                }
            } else {
                // Offline shows the connection message; otherwise a generic failure is shown. Both
                // are skipped while the activity is finishing, because a dialog on a finishing
                // activity's window can fail.
                if (!AppUtils.isNetworkConnected(this) && !isFinishing()) {
                    new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue)).show();
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    new ErrorDialog(this, getResources().getString(R.string.process_failed)).show();
                }
            }

        } catch (Exception e) {
            if (!AppUtils.isNetworkConnected(this) && !isFinishing()) {
                new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue)).show();
            } else {
                if (isFinishing()) {
                    return;
                }
                new ErrorDialog(this, getResources().getString(R.string.process_failed)).show();
            }
        }
    }

    public final void applySearchFilter(String searchText) {
        // An empty query restores the unfiltered lists from the stored reply, and the adapter is
        // told that no search is active.
        if (searchText.length() == 0) {
            if (destinationsResponse == null)
                return;

            if (destinationsResponse.getData() != null && destinationsResponse.getData().getTopDestinations() != null)
                pagerAdapter.setPopularDestinations(destinationsResponse.getData().getTopDestinations());

            if (destinationsResponse.getData() == null || destinationsResponse.getData().getAllDestinations() == null)
                return;
            pagerAdapter.setAllDestinations(destinationsResponse.getData().getAllDestinations(), "", false, destinationsResponse.getData().isIsShowSearch());

        } else {
            // A non-empty query needs both lists; if either is missing, the adapter keeps what it
            // already shows.
            if (destinationsResponse == null
                    || destinationsResponse.getData() == null
                    || destinationsResponse.getData().getTopDestinations() == null || destinationsResponse.getData().getAllDestinations() == null)
                return;

            allDestinations.clear();
            topDestinations.clear();

            for (ModelDestinationItem popular : destinationsResponse.getData().getTopDestinations()) {
                String itemName = popular.getName();
                // Item names are lower-cased before the contains check; searchText is used exactly
                // as passed in.
                if (itemName.toLowerCase().contains(searchText)) {
                    topDestinations.add(popular);
                }
            }

            for (ModelAllDestination category : destinationsResponse.getData().getAllDestinations()) {
                List<ModelDestinationItem> matched = new ArrayList<>();

                if (category.getDestinations().size() > 0) {
                    // For a country with cities, each city is kept if the country name or the city
                    // name matches. For example, "fra" keeps every city of "France", while "nic"
                    // keeps only "Nice". A country without cities is kept only when its own name
                    // matches.
                    for (ModelDestinationItem destinationItem : category.getDestinations()) {
                        if (destinationItem.getCities() != null && destinationItem.getCities().size() > 0) {
                            for (ModelDestinationItem item : destinationItem.getCities()) {
                                String itemName = destinationItem.getName();
                                String itemNameCity = item.getName();

                                if (itemName.toLowerCase().contains(searchText) || itemNameCity.toLowerCase().contains(searchText)) {
                                    matched.add(item);
                                }
                            }

                        } else { //if countries with no Cities show them
                            String itemName = destinationItem.getName();
                            if (itemName.toLowerCase().contains(searchText)) {
                                matched.add(destinationItem);
                            }
                        }
                    }
                }


                // Categories with no match are dropped. The new category copies only the title and
                // holds the matched items, so the stored reply is never changed.
                if (matched.size() > 0) {
                    ModelAllDestination temp = new ModelAllDestination();
                    temp.setTitle(category.getTitle());
                    temp.setDestinations(matched);
                    allDestinations.add(temp);
                }
            }


            pagerAdapter.setPopularDestinations(topDestinations);
            // Passing true and the query tells the adapter that these are search results.
            pagerAdapter.setAllDestinations(allDestinations, searchText, true, destinationsResponse.getData().isIsShowSearch());

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2545 that comes back OK closes this picker too.
        if (requestCode == 2545 && resultCode == RESULT_OK) {
            finish();
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back)
            finish();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // Unregistering on pause stops accelerometer updates while the screen is not in front; it
        // matches the registration in onResume.
        if (FeatureFlags.DEFAULT_FLAG) {
            sensorManager.unregisterListener(shakeListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shake listener only exists when this feature flag is on, and it uses the normal
        // delay rate because only strong spikes matter.
        if (FeatureFlags.DEFAULT_FLAG) {
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
}
