/*
 * Lets the user pick wish-list places for a day plan from a single vertical list, with no map.
 * loadSelectedItems seeds the selectedItems map from the caller and updates the save button, and
 * the adapter then receives that same map. WishListManager loads the wish list and reports through
 * PlanListCallback, and SelectionCounter is registered as the adapter's change listener. Saving
 * either opens ActivityViewSavePlan or returns the selection as "planned_items", the key
 * ActivityBuildPlanModeSelection reads for request code 123.
 */
package com.zalmefen.planner;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

import app.adapters.WishListSelectAdapter;
import app.categories.WishListManager;
import app.dayplan.SelectionCounter;
import app.dayplan.PlanListCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySelectDayPlanFromWishListNew extends AppCompatActivity implements View.OnClickListener{
    // Favourites
    public WishListManager placeLoader;
    public View progressBar, noWishListView;

    public RecyclerView wishListRecycler;
    public WishListSelectAdapter wishListAdapter;

    public HashMap<String,Object> selectedItems;

    public AppCompatButton saveButton;

    /**
     * Defaults to false and is set from "is_return_data". It decides whether saving opens the plan
     * screen or returns the selection.
     */
    public boolean returnData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_day_plan_from_wish_list_new);
        AppUtils.applyStatusBarColor(this);
        selectedItems = new HashMap<>();
        TextView txtTitle = findViewById(R.id.tv_header_title);
        txtTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        ImageView imgHeart = findViewById(R.id.iv_heart);
        AppUtils.tintBottomTabIcon(imgHeart.getDrawable());
        noWishListView = findViewById(R.id.ll_no_wish_list);
        noWishListView.setVisibility(View.GONE);

        RelativeLayout rlTopContainer = findViewById(R.id.rl_home_header_container);
        rlTopContainer.setBackgroundColor(AppUtils.getAppCorporateColor());

        progressBar = findViewById(R.id.progressbar_loading);

        wishListRecycler = findViewById(R.id.recycler_fragment_create_plan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        wishListRecycler.setLayoutManager(linearLayoutManager);

        wishListAdapter = new WishListSelectAdapter(this);
        wishListAdapter.changeListener = new SelectionCounter(this);
        wishListRecycler.setAdapter(wishListAdapter);
        wishListRecycler.setNestedScrollingEnabled(true);

        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.btn_save_plan);
        AppUtils.tintDrawable(saveButton.getBackground());
        saveButton.setOnClickListener(this);


        AppUtils.tintProgressBar((ProgressBar) progressBar);
        // Must come after saveButton is found above, because it sets the button's text and
        // visibility.
        loadSelectedItems();
        wishListAdapter.showLocation = true;
        // Receives the map after loadSelectedItems has filled it, so previously chosen items show
        // as selected.
        wishListAdapter.setSelectedItems(selectedItems);
        setupLoader();
    }

    /**
     * A null map is stored as a null extra, and loadSelectedItems then leaves the selection empty.
     */
    public static void launch(Activity fromActivity, boolean isReturn, HashMap<String,Object> selectedItems, int requestCode) {
        Intent intent = new Intent(fromActivity,ActivitySelectDayPlanFromWishListNew.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_plan_items",selectedItems);
        bundle.putBoolean("is_return_data",isReturn);
        intent.putExtras(bundle);
        fromActivity.startActivityForResult(intent,requestCode);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        } else if (view.getId() == R.id.btn_save_plan) {
            ArrayList<Object> selectedPlanItems = new ArrayList<>();
            // Values follow HashMap iteration order, not selection order. An empty selection is
            // still sent, as an empty list.
            for(String key : selectedItems.keySet()) {
                selectedPlanItems.add(selectedItems.get(key));
            }
            if (!returnData) {
                // 765 is matched in onActivityResult, which finishes this screen with OK once the
                // plan screen reports OK.
                ActivityViewSavePlan.startWithItems(this,selectedPlanItems,765);
                return;
            } else {
                Intent intent = new Intent();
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
        // A cancelled plan screen leaves this list open with the selection unchanged.
        if (requestCode == 765 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void setupLoader() {
        // The loader and its callback are created once. Repeat calls still recount favourites and
        // call loadWishList(0) again.
        if (placeLoader == null) {
            placeLoader = new WishListManager(this);
            placeLoader.listener = new PlanListCallback(this);
        }
        placeLoader.countFavourites();
        placeLoader.loadWishList(0);
    }

    public void loadSelectedItems() {
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("selected_plan_items")) {
            Serializable items = getIntent().getExtras().getSerializable("selected_plan_items");
            // Only a HashMap value is accepted. Otherwise the selection stays empty and the save
            // button keeps whatever visibility the layout gives it.
            if (items != null && items instanceof HashMap) {
                HashMap<String,Object> itemsMap = (HashMap<String,Object>) items;
                selectedItems.clear();
                selectedItems.putAll(itemsMap);
                if (selectedItems != null && selectedItems.size() > 0) {
                    // For example, three selected items format the string with 3 and show the
                    // button. An empty map hides it instead.
                    saveButton.setText(String.format(getString(R.string.viewDayPlanItemSelected),selectedItems.size()));
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.GONE);
                }
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("is_return_data")) {
            returnData = getIntent().getExtras().getBoolean("is_return_data");
        }
    }

}
