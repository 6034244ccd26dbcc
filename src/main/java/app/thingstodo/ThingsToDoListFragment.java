/*
 * Shows a paged list of things-to-do for a category, with a switchable map that puts one marker
 * per item above a horizontal, snapping strip of item cards. onContentViewCreated reads the
 * arguments written by newInstance, binds the header, list, map strip and category tabs, and
 * registers a local broadcast receiver that onDestroyView removes. loadThingsToDo fetches the next
 * page from an offset equal to the number of items already held and hands the result to
 * handleResponse; resetAndLoad clears that state first so the fetch starts again from zero.
 * plannedItems is one selection map shared by the list adapter, the map strip and the search
 * screen, keyed by item code.
 */
package app.thingstodo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.zalmefen.velvato.VelvaToActivity;
import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.models.ModelMapInfo;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelThingsTodoResponse;
import com.zalmefen.search.ActivitySearch;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

import app.adapters.MapItemAdapter;
import app.adapters.ThingsToDoListAdapter;
import app.categories.CategoryFilterResponseHandler;
import app.categories.CategoryMapResponseHandler;
import app.categories.CategoryResponseHandler;
import app.categories.CategoryTabManager;
import app.categories.WishListManager;
import app.dialogs.ErrorDialog;
import app.filter.FilterDialog;
import app.listeners.ItemChangeListener;
import app.listeners.OnRefreshListener;
import app.network.RequestCallbacks;
import app.decoration.SpacingDecoration;
import app.decoration.SpacingDecoration.DecorationConfig;
import app.session.UserSession;
import app.signin.BaseFragment;
import app.util.AppUtils;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own swipe-refresh listener, click handler for every header view and the list
 * adapter's VelvaToActionListener, so these callbacks all arrive at methods of this class.
 */
public class ThingsToDoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ThingsToDoListAdapter.VelvaToActionListener, View.OnClickListener {
    public ImageView searchView;
    public EditText searchEditText;
    public TextView cancelSearchView;
    public ImageView startSearchView;
    public ImageView mapToggleView;
    public ImageView backButton;
    public TabLayout tabLayout;
    public View categoryViewLayer;
    public ProgressBar headerProgress;
    public ProgressBar mapProgress;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout mapContainer;
    public RecyclerView mapItemsView;
    public RelativeLayout noDataLayout;
    public GoogleMap googleMap;
    public ImageView profileView;
    public TextView titleView;
    public ImageView filterView;
    public ProgressBar categoryProgress;
    public Marker selectedMarker;
    /**
     * Set true when a fetch starts and false when it completes or ends with an error response; the
     * camera listener reads it so that a map gesture does not start a second fetch while one is
     * running.
     */
    public boolean isLoading = false;
    /**
     * True only when the last response held a non-empty list; an empty page sets it false and
     * stops map gestures from asking for more.
     */
    public boolean hasItems = false;
    //------ Params
    public boolean dayPlanMode = false;
    /**
     * Read from the arguments; refreshList sets it back to true once it has opened the map in
     * day-plan mode, so that switch happens only once.
     */
    public boolean isShowList = true;
    /**
     * True when the map is opened, so the first marker pass zooms to fit all items;
     * updateMapMarkers clears it so later pages leave the camera where the user put it.
     */
    public boolean shouldFitMap = true;
    /**
     * Maps item code to item. The same instance is handed to listAdapter.selectedItems,
     * mapItemsAdapter.wishlistSelections and the search screen, so changes made in one place show
     * up in the others.
     */
    public HashMap<String, Object> plannedItems = new HashMap<>();

    /**
     * Left empty because the framework recreates fragments through a public no-argument
     * constructor; all inputs come through the arguments Bundle built by newInstance.
     */
    public ThingsToDoListFragment() {
    }

    public RecyclerView listView;
    /**
     * Collects every loaded page in order; its size is the offset passed to the next fetch.
     */
    public List<ModelThingsToDoItem> thingsToDoItems;
    public WishListManager thingsAdapter;
    public ModelCategoryItem category;
    public MapItemAdapter mapItemsAdapter;
    public ThingsToDoListAdapter listAdapter;
    public CategoryTabManager categoryTabs;
    /**
     * Data of the most recent response; resetAndLoad sets it back to null.
     */
    public ModelThingsTodoResponse.Data responseData;
    /**
     * Extra request parameters taken from the arguments; they are sent with every fetch until a
     * filter is applied, which empties the map.
     */
    public HashMap<String, String> apiParams;
    /**
     * Set when the database-updated broadcast arrives.
     */
    public boolean dbUpdated = false;


    /**
     * @param dayPlanMode for planner functionality
     */
    public static ThingsToDoListFragment newInstance(String type, String categoryId, HashMap<String, String> param, boolean dayPlanMode, boolean isShowList) {
        // Keeps every input in the arguments Bundle so it survives when the fragment is recreated;
        // onContentViewCreated reads them back using the same keys.
        ThingsToDoListFragment fragment = new ThingsToDoListFragment();
        Bundle args = new Bundle();
        args.putBoolean("dayPlanMode", dayPlanMode);
        args.putString("dealType", type);
        args.putBoolean("isShowList", isShowList);
        args.putString("categoryId", categoryId);

        // Leaving the key out when param is null means the containsKey check later leaves
        // apiParams null.
        if (param != null) args.putSerializable("apiParam", param);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A null value or "-1" means no category is preselected, which selects a different category
     * loader below.
     */
    public String categoryId;
    public String dealType;

    @Override
    public void onContentViewCreated(View view) {
        // getArguments is dereferenced without a null check, so the fragment must be created
        // through newInstance.
        if (getArguments().containsKey("dayPlanMode")) {
            dayPlanMode = getArguments().getBoolean("dayPlanMode");
        }
        if (getArguments().containsKey("isShowList")) {
            isShowList = getArguments().getBoolean("isShowList");
        }
        if (getArguments().containsKey("categoryId")) {
            categoryId = getArguments().getString("categoryId");
        }
        if (getArguments().containsKey("categoryId")) {
            dealType = getArguments().getString("dealType");
        }

        if (getArguments().containsKey("apiParam")) {
            // The cast is unchecked; it holds because newInstance only ever stores a
            // HashMap<String, String> under this key.
            apiParams = (HashMap<String, String>) getArguments().getSerializable("apiParam");
        }
        //Header Layout
        AppUtils.setViewBackgroundColor(view.findViewById(R.id.rl_home_header_container));
        titleView = view.findViewById(R.id.tv_header_title);
        filterView = view.findViewById(R.id.tv_filter);
        profileView = view.findViewById(R.id.iv_header_profile);
        AppUtils.tintIconColorDrawable(profileView.getDrawable());
        searchView = view.findViewById(R.id.iv_search);
        AppUtils.tintIconColorDrawable(searchView.getDrawable());
        cancelSearchView = view.findViewById(R.id.tv_cancel_search);
        cancelSearchView.setOnClickListener(this);
        cancelSearchView.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        startSearchView = view.findViewById(R.id.iv_start_search);
        AppUtils.tintDrawable(startSearchView.getDrawable(), AppUtils.getTopNavigationBarItemsColor());
        startSearchView.setOnClickListener(this);

        searchEditText = view.findViewById(R.id.etSearch);
        searchEditText.setTextColor(AppUtils.getTopNavigationBarItemsColor());
        searchEditText.setHint("Search");
        mapToggleView = view.findViewById(R.id.iv_map_list_toggle);
        AppUtils.tintIconColorDrawable(mapToggleView.getDrawable());
        backButton = view.findViewById(R.id.iv_back);
        AppUtils.tintIconColorDrawable(backButton.getDrawable());
        tabLayout = view.findViewById(R.id.tabs_things_to_do);
        categoryViewLayer = view.findViewById(R.id.category_view_layer);
        headerProgress = view.findViewById(R.id.progressBar);
        categoryProgress = view.findViewById(R.id.progressbar_loading_category);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        mapContainer = view.findViewById(R.id.rl_map_container);
        mapProgress = view.findViewById(R.id.mapProgressbar);
        listView = view.findViewById(R.id.recycler_view);
        mapItemsView = view.findViewById(R.id.recycler_map_items);
        noDataLayout = view.findViewById(R.id.ll_no_data);
        // Stays hidden until refreshList finds the loaded list empty, and loadThingsToDo hides it
        // again each time a request starts.
        noDataLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        filterView.setOnClickListener(this);
        mapToggleView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        thingsToDoItems = new ArrayList<>();
        // WishListManager receives each non-day-plan page through loadFavourites and reports back
        // through ItemsLoadListener, which holds this fragment.
        thingsAdapter = new WishListManager(getContext());
        thingsAdapter.listener = new ItemsLoadListener(this);
        swipeRefresh.setOnRefreshListener(this);
        // Declared final because ScrollHideListener below keeps this same manager to read the
        // list's scroll position.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        listView.setLayoutManager(layoutManager);

        // Turning nested scrolling off lets the horizontal strip scroll on its own instead of
        // passing its scroll to an enclosing scrolling parent.
        mapItemsView.setNestedScrollingEnabled(false);
        DecorationConfig decorationConfig = new DecorationConfig(getActivity());
        // Set Orientation if needed;
        decorationConfig.setOrientation(LinearLayoutManager.HORIZONTAL);
        decorationConfig.setSpacingRes(R.dimen.d_3);
        mapItemsView.addItemDecoration(new SpacingDecoration(decorationConfig));

        LinearLayoutManager mapLayoutManager = new LinearLayoutManager(view.getContext());
        mapLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mapItemsView.setLayoutManager(mapLayoutManager);

        // Snap the horizontal map item list to its items
        new LinearSnapHelper().attachToRecyclerView(mapItemsView);

        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        listAdapter = new ThingsToDoListAdapter(getActivity());
        // Handing over the same map instance means a selection made in the list changes
        // plannedItems directly.
        listAdapter.selectedItems = plannedItems;
        listAdapter.selectionMode = dayPlanMode;
        listAdapter.velvaToListener = this;
        // Selection changes in the list are passed on to changeListener, which stays null until
        // setChangeListener is called, hence the check.
        listAdapter.selectionListener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (changeListener != null) changeListener.onRefresh();
            }
        };

        listView.setAdapter(listAdapter);
        mapItemsAdapter = new MapItemAdapter(getActivity(), 0);
        if (dayPlanMode) mapItemsAdapter.viewMode = 56;
        // In day-plan mode the map strip is read-only and uses a different view mode.
        mapItemsAdapter.readOnly = dayPlanMode;
        mapItemsAdapter.listener = new ItemChangeListener() {
            @Override
            public void onIndexSelected(int index) {

            }

            @Override
            public void onItemAdded(Object item) {

            }

            @Override
            public void onItemRemoved(Object item) {

            }

            @Override
            public void onItemUpdated(Object item) {
                // An update coming from the map strip removes the item from plannedItems by its
                // item code, and a delete puts it back in; both then notify changeListener.
                if (plannedItems != null) {
                    ModelThingsToDoItem todoItem = (ModelThingsToDoItem) item;
                    plannedItems.remove(todoItem.getItemCode());
                    if (changeListener != null) changeListener.onRefresh();
                }
            }

            @Override
            public void onItemDeleted(Object item) {
                if (plannedItems != null) {
                    ModelThingsToDoItem todoItem = (ModelThingsToDoItem) item;
                    plannedItems.put(todoItem.getItemCode(), todoItem);
                    if (changeListener != null) changeListener.onRefresh();
                }
            }
        };

        mapItemsView.setAdapter(mapItemsAdapter);
        //Header Layout
        if (dayPlanMode) {
            titleView.setTextColor(AppUtils.getTopNavigationBarTitleColor());
            titleView.setText(getString(R.string.create_plan));
        } else {
            titleView.setTextColor(AppUtils.getTopNavigationBarTitleColor());
            titleView.setText(getString(R.string.things_to_do));
        }
        // The filter button and profile icon start hidden; the filter button is shown again when a
        // load finishes or when the list comes back empty.
        filterView.setVisibility(View.GONE);
        profileView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        //Header Layout end
        listView.addOnScrollListener(new ScrollHideListener(this, layoutManager));
        // Code to register receiver to listen to changes
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered against the view's lifetime and unregistered in
        // onDestroyView; it handles the login-success, database-updated and product-unlocked
        // actions.
        intentFilter.addAction("entertainer_skywards_login_successfully");
        intentFilter.addAction("entertainer_skywards_db_updated");
        intentFilter.addAction("BROADCAST_PRODUCT_UNLOCKED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);


        /************************* Category tabs *******************************/

        categoryTabs = new CategoryTabManager(getActivity(), tabLayout);
        categoryTabs.selectionListener = new CategorySelectListener(this);
        // An explicit category id takes priority over a deal type, and the all-categories loader
        // is the fallback. For example, categoryId "-1" with dealType set uses
        // CategoryMapResponseHandler, while categoryId "12" uses CategoryFilterResponseHandler
        // whatever dealType holds.
        if (categoryId != null && !categoryId.equalsIgnoreCase("-1")) {
            categoryTabs.preselectedCategoryId = categoryId;
            AppUtils.fetchCategories(categoryTabs.context, new CategoryFilterResponseHandler(categoryTabs));
        } else if (dealType != null) {
            categoryTabs.preselectedDealType = dealType;
            AppUtils.fetchCategories(categoryTabs.context, new CategoryMapResponseHandler(categoryTabs));
        } else {
            AppUtils.fetchCategories(categoryTabs.context, new CategoryResponseHandler(categoryTabs));
        }

        AppUtils.setTabIndicatorColor(tabLayout);
        AppUtils.tintProgressBar(categoryProgress);
    }


    /**
     * In day-plan mode with isShowList false and the map hidden, it sets isShowList to true and
     * then clicks the toggle. That click runs onClick, which opens the map through toggleMapList
     * and flips the toggle's tag. Setting the flag first keeps later refreshes from toggling the
     * map again.
     */
    public final void refreshList() {
        if (dayPlanMode && !this.isShowList && mapContainer.getVisibility() == View.GONE) {
            this.isShowList = true;
            mapToggleView.performClick();
        }
        if (listAdapter != null) {
            // Hands the map over again, because setPlannedItems may have replaced the instance the
            // adapter was holding.
            listAdapter.selectedItems = plannedItems;
            listAdapter.setItems(thingsToDoItems, responseData);
        }
        // Only a list that is non-null and empty brings up the no-data view, the filter button and
        // the tab bar.
        if (thingsToDoItems != null && thingsToDoItems.size() == 0) {
            filterView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            showTabs();
        }
        // googleMap is null whenever the map view is closed, so markers are only redrawn while the
        // map is showing.
        if (googleMap != null) {
            updateMapMarkers();
        }
    }

    /**
     * Takes the adapter's map back into the field, so if the adapter holds a different instance,
     * that one wins and is returned.
     */
    public HashMap<String, Object> getPlannedItems() {
        if (listAdapter != null) {
            plannedItems = listAdapter.selectedItems;
        }
        return plannedItems;
    }

    /**
     * Needs googleMap and category to be non-null, since both are dereferenced. It gives the strip
     * a new list holding the same items, redraws every marker (fitting the camera only on the
     * first pass after the map opens), and attaches the strip-scroll and marker-click listeners.
     */
    public final void updateMapMarkers() {
        if (responseData != null && responseData.getThingsToDoType() != null) {
            mapItemsAdapter.wishlistSelections = plannedItems;
        }
        mapItemsAdapter.setItems(new ArrayList<>(thingsToDoItems));
        category.getColor();
        addMapMarkers(googleMap, thingsToDoItems, mapContainer, shouldFitMap);
        shouldFitMap = false;
        mapItemsView.addOnScrollListener(new ItemScrollListener(this));
        googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
        mapItemsView.setVisibility(View.VISIBLE);

        // Starts the strip at its first card after the items are replaced.
        mapItemsView.scrollToPosition(0);
    }

    @Override
    public void onVelvaToAction(String velvaToId) {
        // With no network an error dialog is shown. Otherwise a stored "user_id" counts as signed
        // in; without one, sign-up is started for a result and the action is not carried out, so
        // the user has to trigger it again.
        if (!AppUtils.isNetworkConnected(getContext())) {
            new ErrorDialog(getContext(), getResources().getString(R.string.internet_connection_issue)).show();
        } else {
            boolean sessionValid = UserSession.getStringPref("user_id", null) != null;
            if (!sessionValid) {
                SignUpFragmentActivity.startFromFragment(this, 26699);
            }
            if (sessionValid) VelvaToActivity.start(getActivity(), velvaToId);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_things_todo_listing;
    }


    /**
     * Login success and product unlock both clear and reload the whole list. A database update
     * only runs the favourites pass again on the items already loaded.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equals("entertainer_skywards_login_successfully") || intent.getAction().equals("BROADCAST_PRODUCT_UNLOCKED")) {
                resetAndLoad();
            } else if (intent.getAction().equals("entertainer_skywards_db_updated")) {
                dbUpdated = true;
                if (thingsToDoItems != null && thingsAdapter != null) {
                    thingsAdapter.loadFavourites(thingsToDoItems);
                }
            }
        }
    };

    /**
     * Centre of the last camera gesture that triggered a fetch. It starts at 0,0, so the first
     * gesture more than 50 km from that point triggers a fetch.
     */
    public double lastLatitude;
    public double lastLongitude;

    /**
     * Only camera moves caused by user gestures are counted, so the animateCamera calls made by
     * this class never start a fetch themselves.
     */
    public void setCameraListener(final GoogleMap map) {
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    float[] result = new float[1];
                    CameraPosition cameraPosition = map.getCameraPosition();

                    //Get the distance between the center of the screen and last location we had make the API call
                    Location.distanceBetween(lastLatitude, lastLongitude, cameraPosition.target.latitude, cameraPosition.target.longitude, result);

                    // distanceBetween writes the distance in metres into result[0], so this is a
                    // 50 km threshold. For example, panning from 25.20,55.27 to 25.20,55.80 covers
                    // about 53 km and passes. The stored centre moves even when a fetch is skipped
                    // because one is already running.
                    if (result[0] > 50000) {

                        lastLatitude = cameraPosition.target.latitude;
                        lastLongitude = cameraPosition.target.longitude;

                        if (isLoading == false && hasItems == true) {
                            // The fetch uses the current item count as its offset, so it asks for
                            // the next page and does not reset the list.
                            loadThingsToDo();
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the previous highlight pin first, so there is never more than one. After the index
     * is checked against the list, it animates to the item at zoom 12 and tilt 60. It then copies
     * the pin resource into a new ARGB_8888 bitmap and adds it as a separate marker above the
     * circle markers.
     */
    public void showSelectedMarker(GoogleMap map, int selectedIndex) {
        if (selectedMarker != null) selectedMarker.remove();
        if (map != null && selectedIndex >= 0 && thingsToDoItems.size() > selectedIndex) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(thingsToDoItems.get(selectedIndex).getLatitude(), thingsToDoItems.get(selectedIndex).getLongitude())).zoom(12).tilt(60).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            Bitmap baseBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_map_pin);
            Paint paint = new Paint();
            Bitmap bm = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawBitmap(baseBitmap, 0, 0, paint);

            selectedMarker = map.addMarker(new MarkerOptions().position(new LatLng(thingsToDoItems.get(selectedIndex).getLatitude(), thingsToDoItems.get(selectedIndex).getLongitude())).title("").icon(BitmapDescriptorFactory.fromBitmap(bm)));
        }
    }


    /**
     * Clears the map, then adds one marker per item using a circle icon in the corporate colour,
     * sized by d_14. Each marker's tag is its index in the list, so a marker click can be traced
     * back to the list item.
     */
    public void addMapMarkers(GoogleMap map, List list, RelativeLayout mapContainer, boolean shouldFitMap) {
        try {
            if (map != null && list != null) {
                map.clear();
                // Create a Bitmap, into which we will draw for the marker icon.
                Bitmap bmImg;

                Bitmap.Config conf = Bitmap.Config.ARGB_4444;
                // The dimension is converted to whole pixels and gives both the width and height
                // of the icon bitmap.
                int dimen = getResources().getDimensionPixelOffset(R.dimen.d_14);
                bmImg = Bitmap.createBitmap(dimen, dimen, conf);
                // Create a Paint brush to draw the marker circle onto the Bitmap.
                Paint paint = new Paint();
                int color = AppUtils.getAppCorporateColor();

                paint.setColor(color);
                Canvas canvas = new Canvas(bmImg);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int k = 0; k < list.size(); k++) {
                    // Every element has to be a ModelThingsToDoItem; any other type fails this
                    // cast, and the failure is not caught below.
                    ModelMapInfo model = (ModelThingsToDoItem) list.get(k);
                    // For a 28 px icon the centre is at 14,14 with radius 13, so the circle edge
                    // stays one pixel inside the bitmap.
                    canvas.drawCircle(dimen / 2, dimen / 2, dimen / 2 - 1, paint);
                    Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(model.getLatitude(), model.getLongitude())).title("").icon(BitmapDescriptorFactory.fromBitmap(bmImg)));
                    marker.setTag(k);
                    // Items at latitude 0 or longitude 0 still get a marker but are left out of
                    // the fit bounds, so they cannot pull the camera toward 0,0.
                    if (model.getLatitude() != 0f && model.getLongitude() != 0f)
                        builder.include(new LatLng(model.getLatitude(), model.getLongitude()));
                }

                if (list.size() > 0 && shouldFitMap) {
                    // LatLngBounds.Builder.build throws IllegalStateException when no point was
                    // included, for example when every item has zero coordinates; the catch below
                    // handles that case and skips the fit.
                    LatLngBounds bounds = builder.build();
                    // Fits every included point inside the container's current size, with 50 px of
                    // padding.
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapContainer.getWidth(), mapContainer.getHeight(), 50));
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * In day-plan mode the page is added to the list and shown at once. Otherwise the page goes to
     * WishListManager.loadFavourites and is not added here. hasItems reflects only this page, so a
     * page of 0 items turns it off.
     */
    public final void handleResponse(ModelThingsTodoResponse response) {
        if (response != null && response.getData() != null) {
            responseData = response.getData();
            if (dayPlanMode) {
                if (response.getData().getThingsToDo() != null) {
                    thingsToDoItems.addAll(response.getData().getThingsToDo());
                }
                refreshList();
            } else
                thingsAdapter.loadFavourites(response.getData().getThingsToDo());
            hasItems = response.getData().getThingsToDo() != null && response.getData().getThingsToDo().size() != 0;
        }
    }

    public OnRefreshListener changeListener;

    /**
     * Only a HashMap replaces the current map; null or any other type is ignored. The list adapter
     * only receives the new instance on the next refreshList.
     */
    public void setPlannedItems(Object wishListItems) {
        if (wishListItems != null && wishListItems instanceof HashMap) {
            plannedItems = (HashMap<String, Object>) wishListItems;
        }
    }

    public void setChangeListener(OnRefreshListener items) {
        changeListener = items;
    }

    /**
     * Restores the normal header. The map toggle is hidden only when a category is set and is not
     * enabled for the map; with no category the toggle is shown.
     */
    public final void showTitleBar() {
        searchEditText.setVisibility(View.GONE);
        cancelSearchView.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        startSearchView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        if (category != null && !category.isEnableForMap()) {
            mapToggleView.setVisibility(View.GONE);
        } else mapToggleView.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the title, map toggle and search icon for the text field and start-search icon.
     * cancelSearchView is shown by the caller, not here.
     */
    public final void showSearchBar() {
        searchEditText.setVisibility(View.VISIBLE);
        mapToggleView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        startSearchView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }


    /**
     * Closes the search bar first if it is open. A hidden tab bar slides back to translationY 0
     * and is only marked VISIBLE when the animation ends.
     */
    public final void showTabs() {
        if (searchEditText.getVisibility() == View.VISIBLE) showTitleBar();
        if (tabLayout.getVisibility() == View.GONE) {
            tabLayout.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Does nothing while category is null. The offset is the number of items already held: with 20
     * loaded the request starts at 20, and after resetAndLoad it starts at 0.
     */
    public final void loadThingsToDo() {
        if (category != null) {
            AppUtils.fetchThingsTodo(getActivity(), category.getDealType(), category.getCategoryId() + "", thingsToDoItems.size(), null, null, true, apiParams, new RequestCallbacks() {
                @Override
                public void requestStarted() {
                    super.requestStarted();
                    isLoading = true;
                    // The layer is made clickable for the length of the request and released in
                    // both the completion and the error-response callbacks.
                    categoryViewLayer.setClickable(true);
                    filterView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    // The pull-to-refresh spinner is shown only for the first page; later pages
                    // show just the map progress bar.
                    if (thingsToDoItems.size() == 0 && swipeRefresh != null)
                        swipeRefresh.setRefreshing(true);

                    if (mapProgress != null)
                        mapProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void requestCompleted(Object response) {
                    super.requestCompleted(response);
                    isLoading = false;
                    categoryViewLayer.setClickable(false);
                    // The filter button stays hidden for the "attractions" deal type and is shown
                    // for every other type.
                    if (category.getDealType().equals("attractions")) {
                        filterView.setVisibility(View.GONE);
                    } else {
                        filterView.setVisibility(View.VISIBLE);
                    }
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                    if (headerProgress.getVisibility() == View.VISIBLE)
                        headerProgress.setVisibility(View.GONE);
                    if (mapProgress != null) {
                        mapProgress.setVisibility(View.GONE);
                    }
                    // A null response ends the loading state without changing the list.
                    if (response != null) handleResponse((ModelThingsTodoResponse) response);

                }

                @Override
                public void requestEndedWithErrorResponce(ModelErrorResponce modelErrorResponce) {
                    super.requestEndedWithErrorResponce(modelErrorResponce);
                    isLoading = false;
                    categoryViewLayer.setClickable(false);
                    if (category.getDealType().equals("attractions")) {
                        filterView.setVisibility(View.GONE);
                    } else {
                        filterView.setVisibility(View.VISIBLE);
                    }
                    if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                    if (headerProgress.getVisibility() == View.VISIBLE)
                        headerProgress.setVisibility(View.GONE);
                    if (mapProgress != null) {
                        mapProgress.setVisibility(View.GONE);

                    }
                }

                @Override
                public void requestEndedWithError(VolleyError error) {
                    super.requestEndedWithError(error);
                    if (error != null) {
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null && networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            UserSession.logout(getActivity());
                        }
                    }
                }
            });
        }
    }

    /**
     * When the map is open, it closes it, shows the list again, pops the whole child back stack
     * (which includes the map fragment) and drops googleMap, so refreshList stops touching the
     * map. When the map is closed, it shows the container and loads the map fragment; markers
     * appear in onMapReady, and the first pass fits the camera because shouldFitMap is true.
     */
    public void toggleMapList() {
        if (mapContainer.getVisibility() == View.VISIBLE) {
            shouldFitMap = false;
            if (categoryTabs != null) {
                categoryTabs.applyMapFilter(false);
            }
            mapContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Redraws the list so changes made while the map was open show up.
            listAdapter.notifyDataSetChanged();

            mapItemsView.setVisibility(View.GONE);
            // Pop the whole child back stack, including the map fragment
            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            googleMap = null;
        } else if (mapContainer.getVisibility() == View.GONE) {
            shouldFitMap = true;

            mapContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadMapFragment(mapContainer, this, R.id.rl_map_container, new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    if (googleMap != null) {
                        updateMapMarkers();
                    }
                    setCameraListener(googleMap);

                    if (categoryTabs != null) {
                        categoryTabs.applyMapFilter(true);
                    }
                }
            });
        }
    }

    /**
     * Clears the loaded items and loads them again
     */
    public final void resetAndLoad() {
        getPlannedItems();
        thingsToDoItems.clear();
        responseData = null;
        isLoading = false;
        hasItems = false;
        listAdapter.setItems(thingsToDoItems, responseData);
        loadThingsToDo();
    }

    /**
     * category must be non-null. The query and the shared plannedItems are passed to search, and
     * request code 2154 is the one onActivityResult matches. The text field is emptied after
     * launch.
     */
    public final void openSearch() {
        UserSession.hideKeyboard(getActivity());
        ActivitySearch.launchForResult(ThingsToDoListFragment.this, searchEditText.getText().toString(), "to_do", category.getDealType(), category.getCategoryId(), dayPlanMode, plannedItems, 2154);
        searchEditText.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2154 && resultCode == Activity.RESULT_OK) {
            // Assumes data is non-null when the result is OK.
            Serializable items = data.getSerializableExtra("plannedHashMap");
            if (items != null && items instanceof HashMap) {
                // Replaces the contents of the existing map rather than the instance, so the
                // adapters holding the same map see the new selections.
                plannedItems.clear();
                plannedItems.putAll((HashMap<String, Object>) items);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_map_list_toggle:
                toggleMapList();

                // Expects the view to carry a String tag of "true" or "false"; the tag records the
                // toggle state and is flipped on each click.
                if (((String) view.getTag()).equals("false")) {
                    view.setSelected(true);
                    view.setTag("true");
                } else {
                    view.setSelected(false);
                    view.setTag("false");
                }


                break;
            case R.id.iv_back:
                // Finishes the host activity and clears the guest filters.
                getActivity().finish();
                AppUtils.clearGuestFilters();
                break;
            case R.id.tv_cancel_search:
                showTitleBar();
                break;

            case R.id.iv_search:
                // Typed text opens search straight away. An open bar with no text closes.
                // Otherwise the search bar and its cancel button are shown.
                if (searchEditText.getText().toString().length() > 0) {
                    openSearch();
                    return;
                }
                if (searchEditText.getVisibility() == View.VISIBLE) {
                    showTitleBar();
                    break;
                }
                cancelSearchView.setVisibility(View.VISIBLE);
                showSearchBar();
                break;
            case R.id.iv_start_search:
                openSearch();
                break;
            case R.id.tv_filter:
                if (category != null) {
                    FilterDialog dialog = new FilterDialog(getActivity(), category.getDealType(), category, new FilterDialog.OnFilterApplyListener() {
                        @Override
                        public void onFilterApply(ModelFilterItem.Option filterType, ArrayList<ModelFilterItem.Option> filterValues) {
                            // Applying a filter removes the extra parameters from the arguments
                            // for all later fetches, then reloads from offset 0.
                            if (apiParams != null) {
                                apiParams.clear();
                            }
                            resetAndLoad();
                        }
                    });
                    dialog.show();
                }
                break;
        }

    }

    @Override
    public void onRefresh() {
        resetAndLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onContentViewCreated, so a recreated view never leaves two
        // receivers registered.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

    }
}
