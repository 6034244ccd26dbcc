/*
 * Shows one day plan as a vertical list of places, with a map and a horizontal, page-snapping card
 * strip above it, and sends new, edited or deleted plans to the day-plan API. readIntentExtras
 * records up to three starting sources: picked items, a ModelDayPlanItem, or a plan id.
 * loadPlanData then fills planItems from the first source present and, for the first two sources,
 * hands that same list to the plan adapter. updatePlanList passes the places after index 0 to the
 * map and the card strip, and it is called again here after the list changes. The save button goes
 * through onClick's checks to savePlanData (POST) for a new plan, or to updatePlan and
 * updatePlanRequest (PUT) for an existing one, while the remove icon leads to deletePlan.
 */
package com.zalmefen.planner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import app.util.AppUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.models.ModelDayPlanResponse;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelSuccessResponce;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.adapters.MapItemAdapter;
import app.adapters.PlanAdapter;
import app.network.RequestCallbacks;
import app.network.ApiUrls;
import app.network.RequestHelper;
import app.velvato.swipe.DragStartListener;
import app.velvato.swipe.SwipeDragCallback;
import app.decoration.SpacingDecoration;
import app.dialogs.ErrorDialog;
import app.dialogs.YesNoDialog;
import app.dialogs.LoadingDialog;
import app.map.MarkerManager;
import app.dayplan.PlanScrollListener;
import app.dayplan.PlanScrollStateListener;
import app.dayplan.MapToggleClickListener;
import app.dayplan.PlanItemActionListener;
import app.dayplan.PlanSelectionListener;
import app.dayplan.MapInitTask;
import app.dayplan.SavePlanRequestListener;
import app.dayplan.SavePlanResponseListener;
import app.dayplan.DayPlanRequestListener;
import app.session.UserSession;
import app.text.helpers.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityViewSavePlan extends AppCompatActivity implements View.OnClickListener, DragStartListener {
    public RecyclerView planRecycler;
    /**
     * Holds the rows plus the name, date and public/offline flags that the save and update paths
     * read back; once loadPlanData assigns it, its items field is the same list object as
     * planItems.
     */
    public PlanAdapter planAdapter;

    /**
     * Created by the first requestStarted of an update and reused after that; every end callback
     * dismisses it.
     */
    public LoadingDialog progressDialog;
    /**
     * When true, a successful update sets RESULT_OK but leaves the activity open; the completion
     * callback resets it to false every time.
     */
    public boolean keepOpen;

    /**
     * Backing list of the screen; index 0 is left out of the place counts in onClick and
     * updatePlan, and out of what updatePlanList gives the map.
     */
    public List<Object> planItems;
    /**
     * Items passed under selected_plan_items for a new plan; when non-null, loadPlanData takes its
     * new-plan branch ahead of the others.
     */
    public List<Object> selectedItems;

    /**
     * Existing plan passed by startForDayPlan; when non-null, the save button goes to updatePlan
     * instead of savePlanData and the remove icon can delete it.
     */
    public ModelDayPlanItem dayPlan;
    public TextView headerTitle;
    public AppCompatButton saveButton;
    public RecyclerView mapRecycler;
    /**
     * Its height is animated by collapseMap; the plan list is laid out relative to it through the
     * BELOW rule that collapseMap clears.
     */
    public RelativeLayout mapContainer;
    public MapItemAdapter mapAdapter;
    public MarkerManager mapController;
    /**
     * Visible only while the map is expanded; collapseMap hides it and enterEditMode reads its
     * visibility.
     */
    public Button backToListButton;
    /**
     * Kept in a field so collapseMap can ignore a call while an earlier animation is still
     * running.
     */
    public ValueAnimator mapAnimator;
    public ImageView removeIcon;
    public ImageView editIcon;
    /**
     * Null until enterEditMode runs, so startDrag depends on edit mode having been entered.
     */
    public ItemTouchHelper touchHelper;

    /**
     * -1 means no plan id was passed; loadPlanData fetches by id only when selectedItems and
     * dayPlan are both null.
     */
    public int planId = -1;

    /**
     * Returns the screen from the expanded map to the list. It hides the card strip, shrinks the
     * map container from its measured height to d_220 over one second, and fits the map to its
     * markers when the animation ends. The list's layout rule, the back button and the row refresh
     * change at once, not after the animation.
     */
    public final void collapseMap() {
        // A second tap during the animation is ignored, so two animators never set the container
        // height at the same time.
        if (mapAnimator != null && mapAnimator.isRunning())
            return;

        // The card strip disappears immediately, before the container starts shrinking.
        mapRecycler.setVisibility(View.GONE);


        // Example: a container measuring 1200 px, with d_220 resolving to 660 px, receives heights
        // stepping from 1200 down to 660 on each frame.
        mapAnimator = ValueAnimator.ofInt(mapContainer.getMeasuredHeight(), getResources().getDimensionPixelSize(R.dimen.d_220));
        mapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                // The layout params are changed in place and set back, so each new height takes
                // effect on the next layout pass.
                mapContainer.getLayoutParams().height = value.intValue();
                mapContainer.setLayoutParams(mapContainer.getLayoutParams());
                mapContainer.requestLayout();
            }
        });
        mapAnimator.setDuration(1000L);
        mapAnimator.start();
        mapAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // fitBounds runs only once the height has settled, so the bounds are fitted to the
                // final, smaller map.
                mapController.fitBounds();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) planRecycler.getLayoutParams();
        // An anchor of 0 clears the BELOW rule, so the list is no longer positioned under its
        // anchor view.
        lay.addRule(RelativeLayout.BELOW, 0);
        planRecycler.setLayoutParams(lay);
        // Hiding this button marks the map as collapsed; enterEditMode checks the same visibility
        // before calling collapseMap.
        backToListButton.setVisibility(View.GONE);

        planAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches clicks by view id: back closes the screen, back-to-list collapses the map, save
     * validates and sends, remove asks before deleting, and edit enters edit mode.
     */
    @Override
    public void onClick(View view) {
        Dialog dialog;
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_back_to_list) {
            collapseMap();
        } else if (view.getId() == R.id.btn_save_plan) {
            // An empty or null item list stops here with the select message, before the network or
            // limit checks run.
            if (planAdapter.items != null && planAdapter.items.size() > 0) {
                // Connectivity is checked before any validation, so an offline user sees the
                // connection message even when the plan is also invalid.
                if (AppUtils.isNetworkConnected(this)) {
                    // An existing plan goes to updatePlan, which repeats the limit checks but lets
                    // the date fall back to the stored one.
                    if (dayPlan != null) {
                        updatePlan();
                    } else {
                        if (planAdapter.items != null && planAdapter.items.size() > 0) {
                            // Limits come from preferences; a stored max of 0 is treated as 100,
                            // the same value used when the preference is absent.
                            int dayPlanMaxItemLimit = AppUtils.getIntPref("day_plan_items_max_limit", 100);
                            if (dayPlanMaxItemLimit == 0) {
                                dayPlanMaxItemLimit = 100;
                            }
                            // A min of 0, the default, lets any non-empty list through the lower
                            // check.
                            int dayPlanMinItemLimit = AppUtils.getIntPref("day_plan_items_min_limit", 0);

                            // size() - 1 leaves out index 0. Example with min 2: three entries
                            // give 2 places and pass, while two entries give 1 < 2 and show the
                            // error with the number 2 formatted in.
                            if (planAdapter.items.size() - 1 < dayPlanMinItemLimit) {
                                dialog = new ErrorDialog(this, String.format(Locale.getDefault(), getResources().getString(R.string.please_select_atleast_two_locations), StringHelper.concatIntAndString(dayPlanMinItemLimit, "")));
                                dialog.show();
                            } else if (planAdapter.items.size() - 1 > dayPlanMaxItemLimit) {
                                // Example with max 100: 102 entries give 101 places, which is over
                                // the limit, so this message shows the number 100.
                                dialog = new ErrorDialog(this, String.format(Locale.getDefault(), getResources().getString(R.string.day_plan_limit), StringHelper.concatIntAndString(dayPlanMaxItemLimit, "")));
                                dialog.show();
                            } else {
                                // A new plan needs both a non-empty name and a picked date; the
                                // update path requires only the name.
                                if (planAdapter.planName == null || planAdapter.planName.equalsIgnoreCase("") || planAdapter.calendar == null) {
                                    dialog = new ErrorDialog(this, getResources().getString(R.string.please_enter_name_and_date));
                                    dialog.show();
                                } else {
                                    // The server receives the date as year-month-day, 24-hour time
                                    // and zone, formatted from the adapter's calendar.
                                    String planeDate = DateFormat.format("yyyy-MM-dd HH:mm:ss z", planAdapter.calendar).toString();
                                    // The whole items list, index 0 included, goes to
                                    // savePlanData; its loop serializes only entries of the four
                                    // model types it checks and skips all others.
                                    List<Object> items = planAdapter.items;
                                    boolean publicChecked = planAdapter.isPublicPlan();
                                    boolean offlineChecked = planAdapter.isOfflineSaved();
                                    String planName = planAdapter.planName;
                                    savePlanData(items, planName, planeDate, publicChecked, offlineChecked);
                                }
                            }
                        }
                    }
                } else {
                    dialog = new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue));
                    dialog.show();
                }
            } else {
                dialog = new ErrorDialog(this, getResources().getString(R.string.please_select_to_create_plan));
                dialog.show();
            }
        } else if (view.getId() == R.id.iv_remove) {
            // Deletion needs confirmation first; confirming when there is no existing plan does
            // nothing.
            new YesNoDialog(this, getResources().getString(R.string.want_to_remove_plan), new YesNoDialog.ConfirmListener() {
                @Override
                public void onConfirmed() {
                    if (dayPlan != null) {
                        deletePlan(dayPlan.getId());
                    }
                }
            }).show();
        } else if (view.getId() == R.id.iv_edit) {
            // The edit icon hides itself so edit mode is entered only once from it; enterEditMode
            // then shows the save button.
            editIcon.setVisibility(View.GONE);
            enterEditMode();
        }
    }

    /**
     * Validates an existing plan's edited list and name, then hands them to updatePlanRequest
     * together with the plan's id. It does nothing when the list is empty or dayPlan is null. The
     * item limits follow the same rules as the new-plan checks in onClick, including a stored max
     * of 0 counting as 100.
     */
    public final void updatePlan() {
        if (planAdapter.items != null && planAdapter.items.size() > 0 && dayPlan != null) {
            int dayPlanMaxItemLimit = AppUtils.getIntPref("day_plan_items_max_limit", 100);
            if (dayPlanMaxItemLimit == 0) {
                dayPlanMaxItemLimit = 100;
            }
            int dayPlanMinItemLimit = AppUtils.getIntPref("day_plan_items_min_limit", 0);
            if (planAdapter.items.size() - 1 < dayPlanMinItemLimit) {
                Dialog dialog = new ErrorDialog(this, String.format(Locale.getDefault(), getResources().getString(R.string.please_select_atleast_two_locations), StringHelper.concatIntAndString(dayPlanMinItemLimit, "")));
                dialog.show();
            } else if (planAdapter.items.size() - 1 > dayPlanMaxItemLimit) {
                Dialog dialog = new ErrorDialog(this, String.format(Locale.getDefault(), getResources().getString(R.string.day_plan_limit), StringHelper.concatIntAndString(dayPlanMaxItemLimit, "")));
                dialog.show();
            } else {
                // Only the name is required here; an empty name still shows the message that asks
                // for both name and date.
                if (planAdapter.planName == null || planAdapter.planName.equalsIgnoreCase("")) {
                    Dialog dialog = new ErrorDialog(this, getResources().getString(R.string.please_enter_name_and_date));
                    dialog.show();
                } else {
                    // Without a picked calendar, the plan's stored date string is sent unchanged
                    // instead of a freshly formatted one.
                    String planeDate = planAdapter.calendar != null ? DateFormat.format("yyyy-MM-dd HH:mm:ss z", planAdapter.calendar).toString() : dayPlan.getPlanDate();

                    List<Object> items = planAdapter.items;
                    // Reads the adapter's fields directly; loadPlanData seeded them from the
                    // plan's public and offline values, and edits in the adapter may have changed
                    // them since.
                    boolean publicChecked = planAdapter.publicPlan;
                    boolean offlineChecked = planAdapter.offlineSaved;
                    String planName = planAdapter.planName;
                    // The id comes from dayPlan, not from the planId field, which stays -1 unless
                    // plan_id was in the intent.
                    int planId = dayPlan.getId();
                    updatePlanRequest(items, planName, planeDate, publicChecked, offlineChecked, planId);
                }
            }
        }
    }

    /**
     * Builds the views, reads the intent and loads the plan. planItems and both adapters must
     * exist before loadPlanData, and the extras must be read first because loadPlanData branches
     * on selectedItems, dayPlan and planId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_save_day_plan);
        AppUtils.applyStatusBarColor(this);

        // Created before loading, so loadPlanData can append to it and hand it to the adapter.
        planItems = new ArrayList<>();

        RelativeLayout headerContainer = (RelativeLayout) findViewById(R.id.rl_home_header_container);
        headerContainer.setBackgroundColor(AppUtils.getAppCorporateColor());

        mapContainer = (RelativeLayout) findViewById(R.id.rl_map_container);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        ImageView leftBarIconView = (ImageView) findViewById(R.id.iv_back);
        Drawable leftBarIconDrawable = leftBarIconView.getDrawable();
        AppUtils.tintDrawable(leftBarIconDrawable, AppUtils.getTopNavigationBarTitleColor());

        leftBarIconView.setOnClickListener(this);

        saveButton = (AppCompatButton) findViewById(R.id.btn_save_plan);
        AppUtils.tintDrawable(saveButton.getBackground());
        saveButton.setOnClickListener(this);

        // Init plan recycler
        planRecycler = (RecyclerView) findViewById(R.id.recycler_fragment_save_plan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        planRecycler.setLayoutManager(layoutManager);
        // The list starts in view mode. Only enterEditMode and the picked-items branch of
        // loadPlanData set readOnly, the adapter's edit-mode flag, to true.
        planAdapter = new PlanAdapter(this, this);
        planAdapter.readOnly = false;
        planAdapter.addHeader();
        planRecycler.setAdapter(planAdapter);
        planRecycler.setNestedScrollingEnabled(true);

        removeIcon = (ImageView) findViewById(R.id.iv_remove);
        AppUtils.tintDrawable(removeIcon.getDrawable(), AppUtils.getTopNavigationBarTitleColor());
        removeIcon.setOnClickListener(this);

        editIcon = (ImageView) findViewById(R.id.iv_edit);
        AppUtils.tintDrawable(editIcon.getDrawable(), AppUtils.getTopNavigationBarTitleColor());
        editIcon.setOnClickListener(this);

        backToListButton = (Button) findViewById(R.id.btn_back_to_list);
        backToListButton.setOnClickListener(this);
        backToListButton.setVisibility(View.GONE);
        ((GradientDrawable) backToListButton.getBackground().mutate()).setStroke(getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());

        // Tint the first compound drawable with the app color
        AppUtils.tintAppColorDrawable(backToListButton.getCompoundDrawablesRelative()[0]);

        // Init map recycler
        mapRecycler = (RecyclerView) findViewById(R.id.recycler_map_items);
        // Nested scrolling is enabled on the plan list but not on the card strip.
        mapRecycler.setNestedScrollingEnabled(false);
        final SpacingDecoration.DecorationConfig configLeft = new SpacingDecoration.DecorationConfig(
                getBaseContext());
        configLeft.setOrientation(0);
        configLeft.setSpacingRes(R.dimen.d_3);
        mapRecycler.addItemDecoration(new SpacingDecoration(configLeft));
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getBaseContext());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mapRecycler.setLayoutManager(layoutManager1);
        mapAdapter = new MapItemAdapter(this, 0);
        mapRecycler.setAdapter(mapAdapter);
        mapAdapter.viewMode = 56;
        // PagerSnapHelper makes the strip settle on one card at a time.
        new PagerSnapHelper().attachToRecyclerView(mapRecycler);

        // Initialise the map
        mapController = new MarkerManager(this);
        // Marker selections are passed to PlanSelectionListener, which receives this activity.
        mapController.listener = new PlanSelectionListener(this);
        Handler handler = new Handler();
        // Map setup is deferred by 800 ms through MapInitTask, while loadPlanData below already
        // passes items to mapController.
        handler.postDelayed(new MapInitTask(this), 800);

        // Read intent extras
        readIntentExtras();
        // Runs after readIntentExtras, which may already have switched on edit mode for picked
        // items.
        loadPlanData();

        planRecycler.addOnScrollListener(new PlanScrollListener(this));
        mapRecycler.addOnScrollListener(new PlanScrollStateListener(this));

        // Row taps and item actions go to helper listeners that receive this activity; both are
        // set after the first load.
        planAdapter.clickListener = new MapToggleClickListener(this);
        planAdapter.planListener = new PlanItemActionListener(this);
    }

    /**
     * Fills planItems from the first source present: picked items, then the passed plan, then a
     * network fetch by planId. When none is present, planItems stays empty and nothing is
     * requested.
     */
    public final void loadPlanData() {
        if (selectedItems != null) {
            // The picked items are appended to planItems, and the adapter is then given planItems
            // itself rather than a separate list.
            planItems.addAll(selectedItems);
            if (planItems != null) {
                planAdapter.items = planItems;
                planAdapter.addHeader();
            }
            planAdapter.notifyDataSetChanged();
            // The flag is already true here, because readIntentExtras called enterEditMode for the
            // same extra.
            planAdapter.readOnly = true;
            updatePlanList();
        } else if (dayPlan != null) {
            headerTitle.setText(dayPlan.getTitle());
            // The adapter gets the plan plus its title and flags; the save checks and updatePlan
            // later read them back from the adapter.
            planAdapter.dayPlan = dayPlan;
            if (planAdapter.dayPlan != null) {
                planAdapter.planName = planAdapter.dayPlan.getTitle();
                planAdapter.offlineSaved = planAdapter.dayPlan.isOffline();
                planAdapter.publicPlan = planAdapter.dayPlan.isPublic();
            }
            if (dayPlan.getOutlets() != null) {
                // Every outlet of the plan is marked as planned before it is added to the list.
                for (ModelOutletItem outletItem : dayPlan.getOutlets()) {
                    outletItem.setPlanned(true);
                }
                planItems.addAll(dayPlan.getOutlets());
            }
            if (planItems != null) {
                planAdapter.items = planItems;
                planAdapter.addHeader();
            }
            planAdapter.notifyDataSetChanged();
            // An existing plan opens in view mode; the save button appears only after
            // enterEditMode.
            saveButton.setVisibility(View.GONE);
            updatePlanList();

            // Recommended plans keep both icons hidden, so they cannot be edited or removed from
            // this screen.
            if (dayPlan.isRecommended()) {
                editIcon.setVisibility(View.GONE);
                removeIcon.setVisibility(View.GONE);
            } else {
                editIcon.setVisibility(View.VISIBLE);
                removeIcon.setVisibility(View.VISIBLE);
            }
        } else if (planId != -1 && planId != -1) {
            //Make a request to get the day plan details
            DayPlanRequestListener listener = new DayPlanRequestListener(this);
            AppUtils.getSystemLanguage();
            // Example: planId 42 gives the day plans URL followed by /42, with the common query
            // parameters and plan_id=42 appended; DayPlanRequestListener handles the response.
            String baseUrl = String.format(Locale.ENGLISH, "%s/%s", ApiUrls.getDayPlansUrl(), StringHelper.concatIntAndString(planId, ""));
            Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
            AppUtils.appendCommonParams(AppClass.appContext, uriBuilder);
            uriBuilder.appendQueryParameter("plan_id", "" + planId);
            RequestHelper.enqueueGetSimple(ModelDayPlanResponse.class, uriBuilder.toString(), listener);
            StringHelper.appendUriBuilder(uriBuilder, new StringBuilder("Url : "));
        }
    }

    /**
     * Gives the map and the card strip the places after index 0. Example: four entries give
     * subList(1, 4), which holds three places. With zero or one entry, the whole list is passed.
     * The sublists are views backed by planItems, so this must be called again after planItems
     * changes size, as onActivityResult does.
     */
    public final void updatePlanList() {
        if (planItems != null && planItems.size() > 1) {
            mapController.setItems(planItems.subList(1, planItems.size()), false);
            mapAdapter.setItems(planItems.subList(1, planItems.size()));
        } else {
            mapController.setItems(planItems, false);
            mapAdapter.setItems(planItems);
        }
    }

    // Static access to updatePlanList()
    public static void refreshPlanList(ActivityViewSavePlan plan) {
        plan.updatePlanList();
    }

    /**
     * Replaces the plan with the list returned under planned_items, but only for request code 653
     * with RESULT_OK and data present; any other result, or an extra that is not a List, leaves
     * the plan unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 653 && resultCode == Activity.RESULT_OK && data != null) {
            Serializable planItemsJson = data.getSerializableExtra("planned_items");
            if (planItemsJson != null && planItemsJson instanceof List) {
                planItems.clear();
                // addHeader runs between clear and addAll, so anything it adds to the shared list
                // comes before the returned items.
                planAdapter.addHeader();
                // Element types are not checked here; the JSON loops later skip any entry that is
                // not one of their four model types.
                planItems.addAll((List<? extends Object>) planItemsJson);
                planAdapter.notifyDataSetChanged();
                updatePlanList();
            }
        }
    }

    // other plan api's

    private void deletePlan(int id) {
        // Sends a POST to the plan's own URL with the base params plus plan_id;
        // SavePlanRequestListener, which receives this activity, handles the result.
        SavePlanRequestListener listener = new SavePlanRequestListener(this);
        AppUtils.getSystemLanguage();
        String baseUrl = ApiUrls.getDayPlansUrl();
        HashMap<String, String> params = new HashMap<>();
        AppUtils.putBaseParams(AppClass.appContext, params);
        String filterUrl = String.format(Locale.ENGLISH, "%s/%s", baseUrl, StringHelper.concatIntAndString(id, ""));
        Uri.Builder uriBuilder = Uri.parse(filterUrl).buildUpon();
        params.put("plan_id", "" + id);
        RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST, uriBuilder.toString(), params, listener);
        StringHelper.appendMapString(params, new StringBuilder("Url : ").append(filterUrl).append(" Params:"));
    }

    /**
     * Sends the edited plan to the plan's own URL, with the id both in the path and as plan_id.
     * Compared with savePlanData, the items carry no "logo" and the request goes through
     * enqueuePut.
     */
    private void updatePlanRequest(List<Object> items, String planName, String planeDate, boolean publicChecked, boolean offlineChecked, int id) {
        // The loading dialog shown in requestStarted is dismissed by whichever end callback fires.
        RequestCallbacks requestListener = new RequestCallbacks() {

            @Override
            public void requestCompleted(Object data) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // setResult and finish are skipped when the activity is already finishing;
                    // keepOpen is cleared in both cases.
                    if (!isFinishing()) {
                        setResult(RESULT_OK);
                        if (!keepOpen)
                            finish();
                    }
                    keepOpen = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestStarted() {
                super.requestStarted();
                // The dialog is created once and reused by later updates.
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(ActivityViewSavePlan.this);
                }
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void requestEndedWithError(VolleyError error) {
                // A transport error only dismisses the dialog; no message is shown for it here.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // While the activity is not finishing, the server's message is shown, or a
                // connection message when there is none.
                if (!isFinishing()) {
                    new ErrorDialog(ActivityViewSavePlan.this, errorResponce != null && errorResponce.getMessage() != null
                            ? errorResponce.getMessage() : getResources().getString(R.string.internet_connection_issue)).show();
                }
                // The superclass handler runs after the dialog, on the same error response.
                super.requestEndedWithErrorResponce(errorResponce);
            }
        };
        AppUtils.getSystemLanguage();
        String baseUrl = ApiUrls.getDayPlansUrl();
        // The id becomes a path segment; for example, id 7 gives the day plans URL followed by /7.
        baseUrl = String.format(Locale.ENGLISH, "%s/%s", baseUrl, StringHelper.concatIntAndString(id, ""));
        HashMap<String, String> params = new HashMap<>();
        AppUtils.putBaseParams(AppClass.appContext, params);
        JSONArray itemsJson = new JSONArray();

        // Each entry becomes one JSON object in list order, while every sort_order is 1, so the
        // array position is what carries the order.
        for (int i = 0; i < items.size(); i++) {
            // The try covers one entry, so a JSONException drops only that entry, whose object is
            // never put into the array, and the loop continues.
            try {
                JSONObject jsonObject = new JSONObject();
                if (items.get(i) instanceof ModelWishListItem) {
                    ModelWishListItem wishListItem = (ModelWishListItem) items.get(i);
                    jsonObject.put("item_id", wishListItem.getItemId());
                    jsonObject.put("data_source", wishListItem.getDataSource());
                    // data_source and poi_type both carry the item's data source.
                    jsonObject.put("poi_type", wishListItem.getDataSource());
                    // A non-zero getLat wins and 0 falls back to getLatitude. Example: getLat 0
                    // and getLatitude 25.2 give 25.2, while getLat 25.2 gives 25.2 whatever
                    // getLatitude holds.
                    jsonObject.put("lat", wishListItem.getLat() != 0 ? wishListItem.getLat() : wishListItem.getLatitude());
                    jsonObject.put("lng", wishListItem.getLng() != 0 ? wishListItem.getLng() : wishListItem.getLongitude());
                    jsonObject.put("currency", wishListItem.getCurrency());
                    jsonObject.put("price", wishListItem.getPrice());
                    jsonObject.put("title", wishListItem.getDisplayName());
                    jsonObject.put("sub_title", wishListItem.getSub_title());
                    jsonObject.put("category_id", wishListItem.getCategoryId());
                    jsonObject.put("rating", wishListItem.getRatingCount());
                    jsonObject.put("deals_pack_top_message", wishListItem.getDealsPackTopMessage());
                    jsonObject.put("image", wishListItem.getImage());
                    jsonObject.put("item_code", wishListItem.getItemCode());
                    jsonObject.put("wishlist_id", wishListItem.getId());
                    // user_id is read from the session preference, defaults to "0" when absent,
                    // and is repeated in every item.
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", wishListItem.getItemType());
                    jsonObject.put("sort_order", 1);
                    // destination_id differs by type: wishlist items use getDestinationIDEgo,
                    // outlets use getDestinationId, and the other two types send "0".
                    jsonObject.put("destination_id", wishListItem.getDestinationIDEgo());

                    itemsJson.put(jsonObject);
                } else if (items.get(i) instanceof ModelOutletItem) {
                    ModelOutletItem wishListItem = (ModelOutletItem) items.get(i);
                    jsonObject.put("item_id", wishListItem.getItem_id());
                    jsonObject.put("data_source", wishListItem.getDataSource());
                    jsonObject.put("poi_type", wishListItem.getDataSource());
                    jsonObject.put("lat", wishListItem.getLat() != 0 ? wishListItem.getLat() : wishListItem.getLatitude());
                    jsonObject.put("lng", wishListItem.getLng() != 0 ? wishListItem.getLng() : wishListItem.getLongitude());
                    jsonObject.put("currency", wishListItem.getCurrency());
                    jsonObject.put("price", wishListItem.getPrice());
                    jsonObject.put("title", wishListItem.getName());
                    jsonObject.put("sub_title", wishListItem.getSubTitle());
                    jsonObject.put("category_id", wishListItem.getCategoryId());
                    jsonObject.put("rating", wishListItem.getRating());
                    jsonObject.put("deals_pack_top_message", wishListItem.getDealsPackTopMessage());
                    jsonObject.put("image", wishListItem.getImageUrl());
                    jsonObject.put("item_code", wishListItem.getItem_code());
                    jsonObject.put("wishlist_id", wishListItem.getId());
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", wishListItem.getItem_type());
                    jsonObject.put("sort_order", 1);
                    jsonObject.put("destination_id", wishListItem.getDestinationId());

                    itemsJson.put(jsonObject);
                } else if (items.get(i) instanceof ModelThingsToDoItem) {
                    ModelThingsToDoItem wishListItem = (ModelThingsToDoItem) items.get(i);
                    jsonObject.put("item_id", wishListItem.getItemId());
                    jsonObject.put("data_source", wishListItem.getDataSource());
                    jsonObject.put("poi_type", wishListItem.getDataSource());
                    jsonObject.put("lat", wishListItem.getLat() != 0 ? wishListItem.getLat() : wishListItem.getLatitude());
                    jsonObject.put("lng", wishListItem.getLng() != 0 ? wishListItem.getLng() : wishListItem.getLongitude());
                    jsonObject.put("currency", wishListItem.getCurrency());
                    jsonObject.put("price", wishListItem.getPrice());
                    jsonObject.put("title", wishListItem.getDisplayName());
                    jsonObject.put("sub_title", wishListItem.getSubTitle());
                    jsonObject.put("category_id", wishListItem.getCategoryId());
                    jsonObject.put("rating", wishListItem.getRating());
                    jsonObject.put("deals_pack_top_message", wishListItem.getDealsPackTopMessage());
                    jsonObject.put("image", wishListItem.getImage());
                    jsonObject.put("item_code", wishListItem.getItemCode());
                    jsonObject.put("wishlist_id", wishListItem.getId());
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", wishListItem.getItemType());
                    jsonObject.put("sort_order", 1);
                    jsonObject.put("destination_id", "0");

                    itemsJson.put(jsonObject);
                } else if (items.get(i) instanceof GooglePlaceDetailModel) {
                    GooglePlaceDetailModel googlePlaceDetail = (GooglePlaceDetailModel) items.get(i);
                    // A place with no result is skipped entirely, before any field is written.
                    if (googlePlaceDetail == null || googlePlaceDetail.getResult() == null)
                        continue;
                    jsonObject.put("item_id", googlePlaceDetail.getResult().getPlaceId());
                    jsonObject.put("data_source", "google_place");
                    jsonObject.put("poi_type", "google_place");
                    // lat and lng are left out, not zeroed, when the place has no geometry
                    // location.
                    if (googlePlaceDetail.getResult().getGeometry() != null && googlePlaceDetail.getResult().getGeometry().getLocation() != null) {
                        jsonObject.put("lat", googlePlaceDetail.getResult().getGeometry().getLocation().getLat());
                        jsonObject.put("lng", googlePlaceDetail.getResult().getGeometry().getLocation().getLng());
                    }
                    jsonObject.put("title", googlePlaceDetail.getResult().getName());
                    // The image is added only when the first photo has a non-empty reference;
                    // UserSession.buildPlacePhotoUrl builds the URL from it.
                    if (googlePlaceDetail.getResult().getPhotos() != null && googlePlaceDetail.getResult().getPhotos().size() > 0 && googlePlaceDetail.getResult().getPhotos().get(0) != null && googlePlaceDetail.getResult().getPhotos().get(0).getPhotoReference() != null && !googlePlaceDetail.getResult().getPhotos().get(0).getPhotoReference().equals("")) {
                        jsonObject.put("image", UserSession.buildPlacePhotoUrl("720", null, googlePlaceDetail.getResult().getPhotos().get(0).getPhotoReference()));
                    }
                    // The place id serves as both item_id and item_code.
                    jsonObject.put("item_code", googlePlaceDetail.getResult().getPlaceId());
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", "google_place");
                    jsonObject.put("sort_order", 1);
                    jsonObject.put("destination_id", "0");

                    itemsJson.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every field travels as a string param, and the items go as one serialized JSON array.
        params.put("plan_items", itemsJson.toString());//List of items
        params.put("plan_title", planName);//Title
        // Booleans are sent as "1" or "0".
        if (publicChecked) {
            params.put("is_public", "1");
        } else {
            params.put("is_public", "0");
        }
        if (offlineChecked) {
            params.put("is_offline", "1");
        } else {
            params.put("is_offline", "0");
        }
        params.put("plane_date", planeDate);
        // plan_id repeats the id that is already in the path.
        params.put("plan_id", "" + id);
        RequestHelper.enqueuePut(ModelSuccessResponce.class, baseUrl, params, requestListener);
        StringHelper.appendMapString(params, new StringBuilder("Url : ").append(baseUrl).append(" Params:"));
    }

    /**
     * Builds the same per-item JSON as updatePlanRequest and POSTs it to the day plans base URL
     * with no id. SavePlanResponseListener handles the reply, so any result-setting or closing
     * after a new save happens there, not in this method.
     */
    private void savePlanData(List<Object> items, String planName, String planeDate, boolean publicChecked, boolean offlineChecked) {
        SavePlanResponseListener responseListener = new SavePlanResponseListener(this);
        AppUtils.getSystemLanguage();
        String baseUrl = ApiUrls.getDayPlansUrl();
        HashMap<String, String> params = new HashMap<>();
        AppUtils.putBaseParams(AppClass.appContext, params);
        JSONArray itemsJson = new JSONArray();

        for (int i = 0; i < items.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (items.get(i) instanceof ModelWishListItem) {
                    ModelWishListItem wishListItem = (ModelWishListItem) items.get(i);
                    jsonObject.put("item_id", wishListItem.getItemId());
                    jsonObject.put("data_source", wishListItem.getDataSource());
                    jsonObject.put("poi_type", wishListItem.getDataSource());
                    jsonObject.put("lat", wishListItem.getLat() != 0 ? wishListItem.getLat() : wishListItem.getLatitude());
                    jsonObject.put("lng", wishListItem.getLng() != 0 ? wishListItem.getLng() : wishListItem.getLongitude());
                    jsonObject.put("currency", wishListItem.getCurrency());
                    jsonObject.put("price", wishListItem.getPrice());
                    jsonObject.put("title", wishListItem.getDisplayName());
                    jsonObject.put("sub_title", wishListItem.getSub_title());
                    jsonObject.put("category_id", wishListItem.getCategoryId());
                    jsonObject.put("rating", wishListItem.getRatingCount());
                    jsonObject.put("deals_pack_top_message", wishListItem.getDealsPackTopMessage());
                    jsonObject.put("image", wishListItem.getImage());
                    jsonObject.put("item_code", wishListItem.getItemCode());
                    jsonObject.put("wishlist_id", wishListItem.getId());
                    // Only this path sends logo, and only for wishlist items.
                    jsonObject.put("logo", wishListItem.getLogo());
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", wishListItem.getItemType());
                    jsonObject.put("destination_id", wishListItem.getDestinationIDEgo());
                    jsonObject.put("sort_order", 1);

                    itemsJson.put(jsonObject);
                } else if (items.get(i) instanceof ModelOutletItem) {
                    ModelOutletItem wishListItem = (ModelOutletItem) items.get(i);
                    jsonObject.put("item_id", wishListItem.getItem_id());
                    jsonObject.put("data_source", wishListItem.getDataSource());
                    jsonObject.put("poi_type", wishListItem.getDataSource());
                    jsonObject.put("lat", wishListItem.getLat() != 0 ? wishListItem.getLat() : wishListItem.getLatitude());
                    jsonObject.put("lng", wishListItem.getLng() != 0 ? wishListItem.getLng() : wishListItem.getLongitude());
                    jsonObject.put("currency", wishListItem.getCurrency());
                    jsonObject.put("price", wishListItem.getPrice());
                    jsonObject.put("title", wishListItem.getName());
                    jsonObject.put("sub_title", wishListItem.getSubTitle());
                    jsonObject.put("category_id", wishListItem.getCategoryId());
                    jsonObject.put("rating", wishListItem.getRating());
                    jsonObject.put("deals_pack_top_message", wishListItem.getDealsPackTopMessage());
                    jsonObject.put("image", wishListItem.getImageUrl());
                    jsonObject.put("item_code", wishListItem.getItem_code());
                    jsonObject.put("wishlist_id", wishListItem.getId());
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", wishListItem.getItem_type());
                    jsonObject.put("sort_order", 1);
                    jsonObject.put("destination_id", wishListItem.getDestinationId());

                    itemsJson.put(jsonObject);
                } else if (items.get(i) instanceof ModelThingsToDoItem) {
                    ModelThingsToDoItem wishListItem = (ModelThingsToDoItem) items.get(i);
                    jsonObject.put("item_id", wishListItem.getItemId());
                    jsonObject.put("data_source", wishListItem.getDataSource());
                    jsonObject.put("poi_type", wishListItem.getDataSource());
                    jsonObject.put("lat", wishListItem.getLat() != 0 ? wishListItem.getLat() : wishListItem.getLatitude());
                    jsonObject.put("lng", wishListItem.getLng() != 0 ? wishListItem.getLng() : wishListItem.getLongitude());
                    jsonObject.put("currency", wishListItem.getCurrency());
                    jsonObject.put("price", wishListItem.getPrice());
                    jsonObject.put("title", wishListItem.getDisplayName());
                    jsonObject.put("sub_title", wishListItem.getSubTitle());
                    jsonObject.put("category_id", wishListItem.getCategoryId());
                    jsonObject.put("rating", wishListItem.getRating());
                    jsonObject.put("deals_pack_top_message", wishListItem.getDealsPackTopMessage());
                    jsonObject.put("image", wishListItem.getImage());
                    jsonObject.put("item_code", wishListItem.getItemCode());
                    jsonObject.put("wishlist_id", wishListItem.getId());
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", wishListItem.getItemType());
                    jsonObject.put("sort_order", 1);
                    jsonObject.put("destination_id", "0");

                    itemsJson.put(jsonObject);
                } else if (items.get(i) instanceof GooglePlaceDetailModel) {
                    GooglePlaceDetailModel googlePlaceDetail = (GooglePlaceDetailModel) items.get(i);
                    if (googlePlaceDetail == null || googlePlaceDetail.getResult() == null)
                        continue;
                    jsonObject.put("item_id", googlePlaceDetail.getResult().getPlaceId());
                    jsonObject.put("data_source", "google_place");
                    jsonObject.put("poi_type", "google_place");
                    if (googlePlaceDetail.getResult().getGeometry() != null && googlePlaceDetail.getResult().getGeometry().getLocation() != null) {
                        jsonObject.put("lat", googlePlaceDetail.getResult().getGeometry().getLocation().getLat());
                        jsonObject.put("lng", googlePlaceDetail.getResult().getGeometry().getLocation().getLng());
                    }
                    jsonObject.put("title", googlePlaceDetail.getResult().getName());
                    if (googlePlaceDetail.getResult().getPhotos() != null && googlePlaceDetail.getResult().getPhotos().size() > 0 && googlePlaceDetail.getResult().getPhotos().get(0) != null && googlePlaceDetail.getResult().getPhotos().get(0).getPhotoReference() != null && !googlePlaceDetail.getResult().getPhotos().get(0).getPhotoReference().equals("")) {
                        jsonObject.put("image", UserSession.buildPlacePhotoUrl("720", null, googlePlaceDetail.getResult().getPhotos().get(0).getPhotoReference()));
                    }
                    jsonObject.put("item_code", googlePlaceDetail.getResult().getPlaceId());
                    jsonObject.put("user_id", UserSession.getStringPref("user_id", "0"));
                    jsonObject.put("item_type", "google_place");
                    jsonObject.put("sort_order", 1);
                    jsonObject.put("destination_id", "0");

                    itemsJson.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("plan_items", itemsJson.toString());//List of items
        params.put("plan_title", planName);//Title
        if (publicChecked) {
            params.put("is_public", "1");
        } else {
            params.put("is_public", "0");
        }
        if (offlineChecked) {
            params.put("is_offline", "1");
        } else {
            params.put("is_offline", "0");
        }
        params.put("plane_date", planeDate);
        // A POST to the base URL, with no plan_id among the params, is what creates a new plan.
        RequestHelper.enqueuePost(ModelSuccessResponce.class, baseUrl, params, responseListener);
        StringHelper.appendMapString(params, new StringBuilder("Url : ").append(baseUrl).append(" Params:"));
    }

    /**
     * Reads three independent extras; more than one may be present, and loadPlanData then uses the
     * first by its own priority.
     */
    public void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("selected_plan_items")) {
            Serializable serializable = getIntent().getExtras().getSerializable("selected_plan_items");
            if (serializable != null && serializable instanceof ArrayList<?>) {
                selectedItems = (ArrayList<Object>) serializable;
                // enterEditMode runs before dayPlan is read just below and before loadPlanData, so
                // its dayPlan branch (remove icon and Update label) does not apply here, and the
                // map is not expanded yet.
                enterEditMode();
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(ModelDayPlanItem.class.getName())) {
            // The key is the class name, matching startForDayPlan; the value is cast to
            // ModelDayPlanItem without a type check.
            dayPlan = (ModelDayPlanItem) getIntent().getExtras().getSerializable(ModelDayPlanItem.class.getName());
        }
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("plan_id")) {
            // startForPlanId stores the id with putSerializable, and getInt still reads it because
            // the stored value is a boxed Integer.
            planId = getIntent().getExtras().getInt("plan_id");
        }
    }

    /**
     * Switches the list to editing. It attaches drag support and sets the adapter's edit flag. It
     * shows the save button, labelled Update together with the remove icon for an existing plan.
     * If the map is expanded, it collapses it.
     */
    public final void enterEditMode() {
        ItemTouchHelper.Callback callback = new SwipeDragCallback(planAdapter);
        touchHelper = new ItemTouchHelper(callback);
        // touchHelper must exist before the adapter calls startDrag.
        touchHelper.attachToRecyclerView(planRecycler);
        planAdapter.readOnly = true;
        if (dayPlan != null) {
            removeIcon.setVisibility(View.VISIBLE);
            saveButton.setText(getResources().getString(R.string.update));
        }
        saveButton.setVisibility(View.VISIBLE);
        planAdapter.notifyDataSetChanged();
        mapAdapter.notifyDataSetChanged();
        // A visible back-to-list button marks the expanded map, so entering edit mode always
        // returns to the list layout.
        if (backToListButton.getVisibility() == View.VISIBLE) {
            collapseMap();
        }
    }

    /**
     * Opens the screen by plan id with startActivity, so no result comes back to the caller.
     */
    public static void startForPlanId(Activity activity, int planId) {
        Intent intent = new Intent(activity, ActivityViewSavePlan.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("plan_id", planId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens an existing plan from a fragment; a successful update returns RESULT_OK to that
     * fragment under the given request code.
     */
    public static void startForDayPlan(Fragment fragment, ModelDayPlanItem dayPlanItem, int PLANNED_ITEMS_UPDATED) {
        Intent intent = new Intent(fragment.getContext(), ActivityViewSavePlan.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ModelDayPlanItem.class.getName(), dayPlanItem);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, PLANNED_ITEMS_UPDATED);
    }

    /**
     * Opens a new plan from picked items; the request code is passed through to
     * startActivityForResult.
     */
    public static void startWithItems(Activity activity, ArrayList<Object> selectedPlanItems, int NEW_PLAN_CREATED) {
        Intent intent = new Intent(activity, ActivityViewSavePlan.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_plan_items", selectedPlanItems);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, NEW_PLAN_CREATED);
    }

    /**
     * DragStartListener callback; touchHelper is null until enterEditMode has run.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }
}
