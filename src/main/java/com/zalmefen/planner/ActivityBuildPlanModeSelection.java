/*
 * Shows three bordered options for building a day plan and opens a separate screen for each one,
 * passing along the items already in the plan and whether the picked items should come back.
 * launchFromActivity packs the current plan into extras and starts this screen for a result.
 * onCreate styles the views and calls loadItemsFromIntent, which rebuilds selectedItems as a map
 * keyed by item code or place id. onClick hands that map and a request code to the chosen screen.
 * onActivityResult relays an OK result, with its "planned_items" payload when there is one, back
 * to the caller and closes this screen.
 */
package com.zalmefen.planner;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityBuildPlanModeSelection extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout headerLayout;
    public LinearLayout addFromWishlistLayout;
    public ImageView addFromWishlistIcon;
    public LinearLayout viewAllPlacesLayout;
    public ImageView viewAllPlacesIcon;
    public LinearLayout addCustomPlaceLayout;
    public ImageView addCustomPlaceIcon;
    /**
     * Set from the "is_return_data" extra and passed to every child screen. It stays false when
     * the screen is opened without extras, as launchFromFragment does.
     */
    public boolean returnData = false;
    /**
     * Maps an item code or place id to the item itself, so an item that appears twice in the
     * incoming list keeps only its last occurrence.
     */
    public HashMap<String,Object> selectedItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_build_plan_mode_selection);
        AppUtils.applyStatusBarColor(this);
        TextView txtTitle = findViewById(R.id.tv_header_title);
        txtTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        ImageView imgBack = findViewById(R.id.iv_back);
        AppUtils.tintDrawable(imgBack.getDrawable(),AppUtils.getTopNavigationBarTitleColor());
        imgBack.setOnClickListener(this);
        headerLayout = findViewById(R.id.rl_header);
        addFromWishlistLayout = findViewById(R.id.ll_add_from_wishlist);
        addFromWishlistIcon = findViewById(R.id.iv_add_from_wishlist);
        viewAllPlacesLayout = findViewById(R.id.ll_view_all_places);
        viewAllPlacesIcon = findViewById(R.id.iv_view_all_places);
        addCustomPlaceLayout = findViewById(R.id.ll_add_custom_place);
        addCustomPlaceIcon = findViewById(R.id.iv_add_custom_place);


        // Below, each option's border and icon fill take the corporate colour. Those backgrounds
        // are cast to GradientDrawable, so the layout must give them shape drawables or the cast
        // throws. mutate() gives each view its own drawable, so changing the stroke and fill does
        // not alter other views that share the same resource.
        AppUtils.setViewBackgroundColor(headerLayout);

        ((GradientDrawable)addFromWishlistLayout.getBackground().mutate()).setStroke(getBaseContext().getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
        ((GradientDrawable)addFromWishlistIcon.getBackground().mutate()).setColor(AppUtils.getAppCorporateColor());

        ((GradientDrawable)viewAllPlacesLayout.getBackground().mutate()).setStroke(getBaseContext().getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
        ((GradientDrawable)viewAllPlacesIcon.getBackground().mutate()).setColor(AppUtils.getAppCorporateColor());

        ((GradientDrawable)addCustomPlaceLayout.getBackground().mutate()).setStroke(getBaseContext().getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
        ((GradientDrawable)addCustomPlaceIcon.getBackground().mutate()).setColor(AppUtils.getAppCorporateColor());

        // The three options and the back arrow all share this activity's onClick, which tells them
        // apart by view id.
        addFromWishlistLayout.setOnClickListener(this);
        viewAllPlacesLayout.setOnClickListener(this);
        addCustomPlaceLayout.setOnClickListener(this);
        selectedItems = new HashMap<>();
        // Must run after selectedItems is created on the line above, because it fills that map.
        loadItemsFromIntent();
    }

    /**
     * Always sets "is_return_data" to true, so the child screens hand the picked items back rather
     * than saving a plan themselves. The list is copied into an ArrayList because putSerializable
     * needs a Serializable and an arbitrary List may not be one. A null list simply leaves
     * "items_list" out.
     */
    public static void launchFromActivity(Activity fromActivity, List<Object> plannedItems, int requestCode) {
        Intent intent = new Intent(fromActivity,ActivityBuildPlanModeSelection.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_return_data",true);
        if (plannedItems != null) {
            ArrayList<Object> itemsList = new ArrayList<Object>(plannedItems);
            bundle.putSerializable("items_list",itemsList);
        }
        intent.putExtras(bundle);
        fromActivity.startActivityForResult(intent,requestCode);
    }
    /**
     * Adds no extras, so the opened screen starts with returnData false and an empty selection.
     * Its result is delivered to the fragment rather than to an activity.
     */
    public static void launchFromFragment(Fragment callerFragment, int requestCode) {
        Intent intent = new Intent(callerFragment.getContext(),ActivityBuildPlanModeSelection.class);
        callerFragment.startActivityForResult(intent,requestCode);
    }

    /**
     * Missing extras leave both fields at their defaults. Wish-list, outlet and things-to-do items
     * are keyed by their item code, and Google place details by the result's place id. A place
     * with no result or no place id is dropped, and so is any other type. For example, a wish-list
     * item coded "A" followed by an outlet item coded "A" leaves one entry: the outlet item.
     */
    public void loadItemsFromIntent() {

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_return_data")) {
            returnData = getIntent().getExtras().getBoolean("is_return_data");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("items_list")) {
                Serializable items = getIntent().getExtras().getSerializable("items_list");
                if (items != null && items instanceof ArrayList) {
                    // The cast is unchecked, but each element is tested with instanceof below, so
                    // a list mixing item types is handled.
                    ArrayList<Object> itemsList = (ArrayList<Object>) items;
                    for(Object item : itemsList) {
                        if (item instanceof ModelWishListItem) {
                            ModelWishListItem modelWishListItem = (ModelWishListItem) item;
                            selectedItems.put(modelWishListItem.getItemCode(),modelWishListItem);
                        } else if (item instanceof ModelOutletItem) {
                            ModelOutletItem modelOutletItem = (ModelOutletItem) item;
                            selectedItems.put(modelOutletItem.getItem_code(),modelOutletItem);
                        } else if (item instanceof ModelThingsToDoItem) {
                            ModelThingsToDoItem modelThingsToDoItem = (ModelThingsToDoItem) item;
                            selectedItems.put(modelThingsToDoItem.getItemCode(),modelThingsToDoItem);
                        } else if (item instanceof GooglePlaceDetailModel) {
                            GooglePlaceDetailModel modelGooglePlace = (GooglePlaceDetailModel) item;
                            if (modelGooglePlace != null) {
                                if (modelGooglePlace.getResult() != null && modelGooglePlace.getResult().getPlaceId() != null) {
                                    selectedItems.put(modelGooglePlace.getResult().getPlaceId(),modelGooglePlace);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Serializable plannedItems = null;
        // The payload is read only for an OK result that carries "planned_items". Otherwise it
        // stays null, and an OK result is relayed without data.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("planned_items")) {
            plannedItems = data.getSerializableExtra("planned_items");
        }
        // Request codes 667, 123 and 1547 match the three launches in onClick, and each branch
        // passes the result on in the same way.
        if (requestCode == 667 && resultCode == RESULT_OK) {
            if (plannedItems == null) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra("planned_items",plannedItems);
                setResult(RESULT_OK,intent);
            }
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            if (plannedItems == null) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra("planned_items",plannedItems);
                setResult(RESULT_OK,intent);
            }
        } else if (requestCode == 1547 && resultCode == RESULT_OK) {
            if (plannedItems == null) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra("planned_items",plannedItems);
                setResult(RESULT_OK,intent);
            }
        } else  {
            // A cancelled child screen, or any other request code, returns here without finishing,
            // so the user stays on this screen and can pick another option.
            return;
        }
        // Reached only after setResult above, so the caller receives the relayed result as this
        // screen closes.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Stays empty only on the paths that return before logging.
        String analyticsEventName = "";
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        } else if (v.getId() == R.id.ll_add_from_wishlist) {
            ActivitySelectDayPlanFromWishListNew.launch(this,returnData,selectedItems,123);
            analyticsEventName = "click_add_plan_wishlist";
        } else if (v.getId() == R.id.ll_view_all_places) {
            ActivityBuildPlanFromListingOrMap.start(this,returnData,true,selectedItems,667);
            analyticsEventName = "click_add_plan_place";
        } else if (v.getId() == R.id.ll_add_custom_place) {
            ActivityAddACustomPlace.start(this,returnData,selectedItems,1547);
            analyticsEventName = "click_add_plan_custom_place";
        } else {
            return;
        }
        // Logged after the child screen has been started. The back arrow and unknown views return
        // early and log nothing.
        AnalyticsEventJsonHandler.logEvent("planner",analyticsEventName,true);
    }
}
