/*
 * Lets the user pick wish-list places for a day plan from a vertical list with a header, alongside
 * a map with a horizontal, snapping carousel. The list adapter, the carousel adapter and the save
 * button all work from one shared selectedItems map. WishListManager loads the wish list and
 * reports through DayPlanCallback, and the map, scroll and header listeners are each given this
 * activity. Saving either opens ActivityViewSavePlan with the selection or returns the selection
 * to the caller as "planned_items".
 */
package com.zalmefen.planner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.PagerSnapHelper;
import app.util.AppUtils;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.skywards.R;

import app.adapters.MapItemAdapter;
import app.adapters.HeaderAndPlanAdapter;
import app.categories.WishListManager;
import app.decoration.SpacingDecoration;
import app.dayplan.ScrollToItemListener;
import app.dayplan.DayPlanCallback;
import app.dayplan.HeaderAnimatorListener;
import app.dayplan.ScrollOffsetListener;
import app.dayplan.ScrollStateListener;
import app.dayplan.HeaderClickListener;
import app.map.MarkerManager;
import app.map.MapReadyHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySelectDayPlanFromWishList extends AppCompatActivity implements View.OnClickListener {
    // Favourites
    public WishListManager placeLoader;
    public View progressBar, noWishListView;

    public RecyclerView categoryRecycler;
    public HeaderAndPlanAdapter categoryAdapter;

    /**
     * Created once in onCreate and never replaced. loadSelectedItems refills it in place, so the
     * adapters holding this reference always see the current contents.
     */
    public HashMap<String,Object> selectedItems;

    public ModelCategoryItem categoryItem;

    public RecyclerView mapItemsRecycler;
    public MapItemAdapter mapItemsAdapter;

    public RelativeLayout mapContainer;
    /**
     * Kept so that a tap on the back-to-list button can be ignored while the previous animation is
     * still running.
     */
    public ValueAnimator heightAnimator;

    public Button backToListButton;
    public AppCompatButton saveButton;

    public MarkerManager mapHelper;
    /**
     * Defaults to false and is set from "is_return_data". It decides whether saving opens the plan
     * screen or returns the items.
     */
    public boolean returnData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_day_plan);
        AppUtils.applyStatusBarColor(this);
        selectedItems = new HashMap<>();
        ImageView imgHeart = findViewById(R.id.iv_heart);
        AppUtils.tintBottomTabIcon(imgHeart.getDrawable());
        noWishListView = findViewById(R.id.ll_no_wish_list);
        noWishListView.setVisibility(View.GONE);

        RelativeLayout rlTopContainer = findViewById(R.id.rl_home_header_container);
        rlTopContainer.setBackgroundColor(AppUtils.getAppCorporateColor());

        progressBar = findViewById(R.id.progressbar_loading);

        categoryRecycler = findViewById(R.id.recycler_fragment_create_plan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        categoryRecycler.setLayoutManager(linearLayoutManager);

        categoryAdapter = new HeaderAndPlanAdapter(this);
        categoryAdapter.addHeader();
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setNestedScrollingEnabled(true);

        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save_plan);
        AppUtils.tintDrawable(saveButton.getBackground());
        saveButton.setOnClickListener(this);


        mapContainer = findViewById(R.id.rl_map_container);
        backToListButton = findViewById(R.id.btn_back_to_list);

        ((GradientDrawable)backToListButton.getBackground().mutate()).setStroke(getBaseContext().getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
        // The border set just above and the button's leading drawable both take the app colour.
        // Index 0 of getCompoundDrawablesRelative is the start drawable.
        AppUtils.tintAppColorDrawable(backToListButton.getCompoundDrawablesRelative()[0]);
        backToListButton.setOnClickListener(this);
        // Starts hidden, and the click handler hides it again when the user returns to the list.
        backToListButton.setVisibility(View.GONE);


        mapItemsRecycler = findViewById(R.id.recycler_map_items);
        // Nested scrolling is turned off for the carousel, while the vertical list above keeps it
        // on.
        mapItemsRecycler.setNestedScrollingEnabled(false);
        SpacingDecoration.DecorationConfig decorationConfig = new SpacingDecoration.DecorationConfig(getBaseContext());
        decorationConfig.setOrientation(0);
        decorationConfig.setSpacingRes(R.dimen.d_3);
        mapItemsRecycler.addItemDecoration(new SpacingDecoration(decorationConfig));
        LinearLayoutManager mapItemsLinearLayoutManager = new LinearLayoutManager(getBaseContext());
        mapItemsLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mapItemsRecycler.setLayoutManager(mapItemsLinearLayoutManager);
        mapItemsAdapter = new MapItemAdapter(this,0);
        mapItemsAdapter.viewMode = 56;
        mapItemsRecycler.setAdapter(mapItemsAdapter);
        // PagerSnapHelper makes the horizontal carousel settle on a single item after each fling,
        // like a pager.
        new PagerSnapHelper().attachToRecyclerView(mapItemsRecycler);

        AppUtils.tintProgressBar((ProgressBar) progressBar);
        // Must run after selectedItems exists. Because it fills the map in place, the adapters
        // that receive the same map below still see what it loaded.
        loadSelectedItems();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map_create_day_plan);
        mapHelper = new MarkerManager(this);
        mapHelper.listener = new ScrollToItemListener(this);
        mapHelper.useTintedPin = categoryAdapter.showDistance;
        // mapHelper and its listener are configured before getMapAsync, so those settings are in
        // place whenever the map callback fires.
        mapFragment.getMapAsync(new MapReadyHandler(mapHelper));
        categoryAdapter.showDistance = true;
        categoryAdapter.selectedItems = selectedItems;
        mapItemsAdapter.wishlistSelections = selectedItems;
        mapItemsAdapter.readOnly = true;
        // Called after both adapters already hold selectedItems.
        setupLoader();
        categoryRecycler.addOnScrollListener(new ScrollOffsetListener(this));
        mapItemsRecycler.addOnScrollListener(new ScrollStateListener(this));
        categoryAdapter.headerClickListener = new HeaderClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        } else if (view.getId() == R.id.btn_back_to_list) {
            // Ignores the tap while the height animation runs, so two animations never compete
            // over the container height.
            if (heightAnimator != null && heightAnimator.isRunning()) {
                return;
            }
            mapItemsRecycler.setVisibility(View.GONE);
            // Animates from the container's current measured height to the d_300 dimension over
            // 1000 ms. HeaderAnimatorListener receives each intermediate value.
            heightAnimator = ValueAnimator.ofInt(mapContainer.getMeasuredHeight(),
                    getResources().getDimensionPixelSize(R.dimen.d_300));
            heightAnimator.addUpdateListener(new HeaderAnimatorListener(this));
            heightAnimator.setDuration(1000);
            heightAnimator.start();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) categoryRecycler.getLayoutParams();
            // Anchors the list below the category tabs again, and notifyDataSetChanged then
            // rebinds every row.
            layoutParams.addRule(RelativeLayout.BELOW,R.id.tabs_categories);
            categoryRecycler.setLayoutParams(layoutParams);
            backToListButton.setVisibility(View.GONE);
            categoryAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.btn_save_plan) {
            ArrayList<Object> selectedPlanItems = new ArrayList<>();
            // Values come out in HashMap iteration order, not in the order they were selected. An
            // empty selection produces an empty list, which is still sent.
            for(String key : selectedItems.keySet()) {
                selectedPlanItems.add(selectedItems.get(key));
            }
            if (!returnData) {
                // This screen stays open. The plan screen's result comes back to onActivityResult
                // under request code 765.
                ActivityViewSavePlan.startWithItems(this,selectedPlanItems,765);
                return;
            } else {
                Intent intent = new Intent();
                // Uses the "planned_items" key that ActivityBuildPlanModeSelection reads in its
                // onActivityResult.
                intent.putExtra("planned_items",selectedPlanItems);
                setResult(RESULT_OK,intent);
            }
            finish();
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the plan screen finishes this one, and it passes OK upward
        // without data. A cancel leaves the user here to change the selection.
        if (requestCode == 765 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void setupLoader() {
        // The loader and its callback are created only once. Later calls reuse them but still
        // recount favourites and call loadWishList(0) again.
        if (placeLoader == null) {
            placeLoader = new WishListManager(this);
            placeLoader.listener = new DayPlanCallback(this);
        }
        placeLoader.countFavourites();
        placeLoader.loadWishList(0);
    }

    public void loadSelectedItems() {
        // Replaces the selection with the "selected_plan_items" map, and ignores the value if it
        // is absent or not a HashMap.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("selected_plan_items")) {
            Serializable items = getIntent().getExtras().getSerializable("selected_plan_items");
            if (items != null && items instanceof HashMap) {
                HashMap<String,Object> itemsMap = (HashMap<String,Object>) items;
                selectedItems.clear();
                selectedItems.putAll(itemsMap);
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("is_return_data")) {
            returnData = getIntent().getExtras().getBoolean("is_return_data");
        }
    }
}
