/*
 * Runs a search screen that lists outlets in a RecyclerView and, in day-plan mode, lets the user
 * pick items and hand them back. Launch extras set the starting query, search type, category and
 * the map of already-picked items. performSearch either passes the query to
 * AppUtils.fetchThingsTodo with a SearchResultsCallback (when a search type was given) or sends a
 * paged GET to the outlets endpoint itself. Both paths use the adapter's current item count as the
 * offset, and each returned page is appended to the shared outlets list, so later calls fetch the
 * next page. A non-empty page can rebuild a bar of category radio buttons, and the public fields
 * are state shared with the listener classes that receive this activity.
 */
package com.zalmefen.search;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import app.session.UserSession;
import app.search.CategoryCheckListener;
import app.search.SearchEditorActionListener;
import app.search.SearchResultsCallback;
import app.search.SearchScrollListener;
import app.dialogs.ErrorDialog;
import app.network.GsonRequest;
import app.network.RequestCallbacks;
import app.network.ApiUrls;
import app.network.RequestHelper;
import app.network.PassThroughObjectCallback;
import app.network.DirectErrorListener;
import app.decoration.SpacingDecoration;
import app.adapters.ThingsToDoListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.models.ModelOutletsItemsResponce;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are public because the search, scroll and category listeners are given this activity
 * and work on it directly.
 */
public class ActivitySearch extends AppCompatActivity implements View.OnClickListener {

    //initial search text put into the search field
    public String searchKey;
    public ThingsToDoListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Central spinner, used only when a request starts while the list is still empty.
     */
    public View progressBar;
    //ProgressBar loading more at bottom
    public View loadingMoreProgress;
    public EditText searchInput;

    public View noResultView;
    //to indicate whether we have reached end and need to load more data
    public boolean hasMoreResults=true;
    /**
     * When true, the adapter runs in selection mode and the Done button is shown.
     */
    public boolean dayPlanMode=false;

    /**
     * A null searchType routes performSearch to fetchSearchResults.
     */
    public String analyticScreenName, searchType;
    /**
     * The adapter's selectedItems field is set to this same map object, and Done returns this
     * field under the same extra key it arrived with.
     */
    public HashMap<String, Object> plannedHashMap = new HashMap<String, Object>();

    /**
     * Backing list handed to the adapter; pages are appended here and never replaced, so the item
     * count doubles as the next request offset.
     */
    public List<Object> outlets  = new ArrayList<>();

    public TextView resultsTextView;
    public FlexboxLayout categoriesLayout;
    //category id passed in or picked from the category filter, -1 when none
    public int categoryId=-1;
    //extra filter params appended to the search request
    public HashMap<String,String> filters =null;
    /**
     * While true, each non-empty page rebuilds the category bar; a new search from the search
     * button sets it back to true.
     */
    public boolean showCategories=true;
    /**
     * Chooses which category button starts checked; cleared by an empty page, by an error while
     * nothing is loaded and by a new search.
     */
    public ModelCategoryItem selectedCategory;

    public ActivitySearch() {
    }

    /**
     * Sets only key and analyticScreenName, so categoryId stays -1, searchType stays null (plain
     * outlet search) and dayPlanMode stays false.
     */
    public static void launch(Context context, String key,String analyticScreenName) {
        Intent intent = new Intent(context, ActivitySearch.class);
        intent.putExtra("key",key);
        intent.putExtra("analyticScreenName",analyticScreenName);
        context.startActivity(intent);
    }

    /**
     * The picked-items map travels as a Serializable extra; the Done button sends it back under
     * the same "plannedHashMap" key via setResult.
     */
    public static void launchForResult(Fragment fragment, String key, String analyticScreenName, String searchType, int categoryID,boolean dayPlanMode,  HashMap<String, Object> plannedHashMap, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ActivitySearch.class);
        intent.putExtra("key",key);
        intent.putExtra("analyticScreenName",analyticScreenName);
        intent.putExtra("searchType",searchType);
        intent.putExtra("categoryID",categoryID);
        intent.putExtra("dayPlanMode",dayPlanMode);
        intent.putExtra("plannedHashMap", plannedHashMap);
        fragment.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //to hide screen shot preview
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_search);


        AppUtils.applyStatusBarColor(this);

        // Each extra is read only if present, so a missing one keeps the field's default (for
        // example categoryId -1).
        if(getIntent().getExtras().containsKey("key")){
            searchKey= getIntent().getExtras().getString("key");
        }

        if(getIntent().getExtras().containsKey("analyticScreenName")){
            analyticScreenName = getIntent().getExtras().getString("analyticScreenName");
        }

        if(getIntent().getExtras().containsKey("searchType")){
            searchType = getIntent().getExtras().getString("searchType");
        }

        if(getIntent().getExtras().containsKey("categoryID")){
            categoryId = getIntent().getExtras().getInt("categoryID");
        }

        if(getIntent().getExtras().containsKey("dayPlanMode")){
            dayPlanMode = getIntent().getExtras().getBoolean("dayPlanMode");
        }

        if(getIntent().getExtras().containsKey("plannedHashMap")){
            // Cast back to a HashMap from the serializable extra set by launchForResult.
            plannedHashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("plannedHashMap");
        }


        View v = findViewById(R.id.rl_home_header_container);
        AppUtils.setViewBackgroundColor(v);

        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search_screen);
        ivSearch.setOnClickListener(this);

        progressBar = findViewById(R.id.progressbar_loading);
        progressBar.setVisibility(View.GONE);

        loadingMoreProgress = findViewById(R.id.progressBar_loading_more);
        loadingMoreProgress.setVisibility(View.GONE);

        searchInput = (EditText) findViewById(R.id.et_search_screen);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Index 0 of the relative compound drawables is the start-side drawable.
            Drawable drawable = searchInput.getCompoundDrawablesRelative()[0];
            AppUtils.tintAppColorDrawable(drawable);
        }

        TextView headerTitle = (TextView)findViewById(R.id.tv_header_title);
        headerTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        TextView tvDone = (TextView)findViewById(R.id.tv_done);
        tvDone.setOnClickListener(this);
        tvDone.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        headerTitle.setText(getResources().getString(R.string.search));

        ImageView ivHeaderProfile = (ImageView) findViewById(R.id.iv_header_profile);
        ivHeaderProfile.setVisibility(View.GONE);
        AppUtils.tintIconColorDrawable(ivHeaderProfile.getDrawable());

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        AppUtils.tintIconColorDrawable(ivBack.getDrawable());
        ivBack.setOnClickListener(this);

        noResultView = findViewById(R.id.tv_no_result_found);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_search_outlets);
        recyclerView.setNestedScrollingEnabled(false);
        SpacingDecoration.DecorationConfig spacingConfig = new SpacingDecoration.DecorationConfig(this);
        spacingConfig.setOrientation(0);
        spacingConfig.setSpacingRes(R.dimen.d_3);
        SpacingDecoration spacingDecoration = new SpacingDecoration(spacingConfig);
        recyclerView.addItemDecoration(spacingDecoration);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation((RecyclerView.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the outlets list itself, so appending to that list and then calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new ThingsToDoListAdapter(this, "", outlets, false, "");
        adapter.setSelectionMode(dayPlanMode);
        // Pointing the adapter at plannedHashMap means the items it marks as selected are the map
        // later returned by Done.
        adapter.selectedItems=plannedHashMap;
        adapter.setShowActions(false);
        recyclerView.setAdapter(adapter);

        resultsTextView = (TextView) findViewById(R.id.tvSearchResults);
        categoriesLayout = (FlexboxLayout) findViewById(R.id.flexboxLayout);


        if(dayPlanMode){
            tvDone.setVisibility(View.VISIBLE);
        }else {
            tvDone.setVisibility(View.GONE);
        }

        AppUtils.tintProgressBar((ProgressBar) progressBar);
        // A null searchKey leaves the field empty, and then the blank check below skips the first
        // search.
        searchInput.setText(searchKey);

        // Keyboard actions and scrolling are passed to helper listeners that are given this
        // activity and its layout manager.
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        recyclerView.addOnScrollListener(new SearchScrollListener(this, layoutManager));

        if(!searchInput.getText().toString().trim().equals("")){
            performSearch();
        }

    }

    /**
     * Hides the keyboard, starts the search on one of two paths, updates the results header and
     * logs an analytics event. The header uses the trimmed query, but the analytics payload uses
     * the raw text.
     */
    public final void performSearch() {
        UserSession.hideKeyboard(this);
        //no search type: plain outlet search
        if (searchType == null) {
            fetchSearchResults();
        //search within the given search type
        } else {
                // Offset is the current item count, just as on the plain path, so repeated calls
                // page forward.
                AppUtils.fetchThingsTodo(this, searchType, categoryId + "", adapter.getItemCount(), searchInput.getText().toString().trim(), null, false,filters, new SearchResultsCallback(this));
        }

        resultsTextView.setText(String.format(getString(R.string.search_results_for), searchInput.getText().toString().trim()));

        // JSONObject.quote escapes the text into a JSON string, so a query like say "hi" becomes
        // {"search_query":"say \"hi\""}.
        String data = "{\"search_query\":" + JSONObject.quote(searchInput.getText().toString()) + "}";
        AnalyticsEventJsonHandler.logEvent(analyticScreenName, "click_search", data, false);

    }

    /**
     * Builds and queues one paged GET for outlets matching the query, location, category and
     * filters; the callbacks below update the list and visibility. Without a network it only shows
     * an error dialog and changes no state.
     */
    public void fetchSearchResults() {

        if (AppUtils.isNetworkConnected(this)) {
            // The offset comes from rows already shown: with 20 rows loaded, the next request asks
            // for offset 20.
            int itemsCount = adapter.getItemCount();

            // Category and filters are copied into locals before the callbacks are defined, since
            // those callbacks can set filters to null.
            int sentCategoryId=categoryId;
            HashMap<String,String> sentFilters =filters;

            String latitude = AppUtils.getLatitude();
            String longitude = AppUtils.getLongitude();
            String query = searchInput.getText().toString().trim();

            RequestCallbacks requestCallbacks = new RequestCallbacks() {
                @Override
                public void requestCompleted(Object response) {
                    // Both spinners are hidden first, whatever the response holds.
                    progressBar.setVisibility(View.GONE);

                    loadingMoreProgress.setVisibility(View.GONE);

                    try {
                        ModelOutletsItemsResponce modelOutletItem=(ModelOutletsItemsResponce)response;
                        // Only a non-null response with a non-empty outlets list counts as a page;
                        // anything else takes the empty branch.
                        if (modelOutletItem!=null && modelOutletItem.getData() != null && modelOutletItem.getData().getOutlets() != null && modelOutletItem.getData().getOutlets().size() > 0) {
                            noResultView.setVisibility(View.GONE);

                            outlets.addAll(modelOutletItem.getData().getOutlets());
                            adapter.notifyDataSetChanged();

                            // Categories come from the response's own list, so each new page can
                            // rebuild the bar.
                            if (categoriesLayout != null) {
                                if (showCategories) {
                                    populateCategories(ActivitySearch.this, modelOutletItem.getData().getCategories());
                                }
                            }

                        } else {
                            // An empty later page keeps the earlier results, the category bar and
                            // the results header visible; the no-result view only shows when
                            // nothing was ever loaded.
                            if (adapter.getItemCount() == 0) {
                                noResultView.setVisibility(View.VISIBLE);
                                categoriesLayout.setVisibility(View.GONE);
                                resultsTextView.setVisibility(View.GONE);
                            }else {
                                noResultView.setVisibility(View.GONE);
                            }
                            // An empty page ends paging for this query and clears the selected
                            // category and filters.
                            hasMoreResults=false;
                            selectedCategory=null;
                            filters=null;
                        }
                    } catch (Exception ex) {
                        // Any failure while reading the response, such as a response of another
                        // type, stops paging; the spinners were already hidden above.
                        adapter.notifyDataSetChanged();
                        hasMoreResults=false;

                    }


                }

                @Override
                public void requestEndedWithError(VolleyError error) {
                    // Unlike an empty page, an error leaves hasMoreResults as it was, and clears
                    // the category and filters only when nothing is loaded yet.
                    if (adapter.getItemCount() == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                        categoriesLayout.setVisibility(View.GONE);
                        resultsTextView.setVisibility(View.GONE);
                        selectedCategory=null;
                        filters=null;
                    }else {
                        noResultView.setVisibility(View.GONE);
                        categoriesLayout.setVisibility(View.VISIBLE);
                        resultsTextView.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    loadingMoreProgress.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void requestStarted() {
                    super.requestStarted();
                    //make sure the results list is shown
                    recyclerView.setVisibility(View.VISIBLE);
                    
                    //if no search result present then show central progressbar
                    if(adapter.getItemCount()>0){
                        loadingMoreProgress.setVisibility(View.VISIBLE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            };

            Uri.Builder urlBuilder = Uri.parse(ApiUrls.getHomeOutletsUrl()).buildUpon();

            urlBuilder.appendQueryParameter("latitude", latitude);
            urlBuilder.appendQueryParameter("longitude", longitude);
            AppUtils.appendCommonParams(ActivitySearch.this,urlBuilder);
            urlBuilder.appendQueryParameter("offset", itemsCount + "");

            // query comes from trim(), so this check always passes and the parameter is sent even
            // when empty.
            if (query != null) {
                urlBuilder.appendQueryParameter("query", query);
            }

            // -1 means no category, so the parameter is left out; with categoryId 5 and offset 20
            // the URL gains offset=20, query=... and category_id=5.
            if (sentCategoryId != -1) {
                urlBuilder.appendQueryParameter("category_id", sentCategoryId + "");
            }

            // Filter entries are appended after the fixed parameters; a filter key that repeats
            // one of them is sent twice.
            if (sentFilters !=null) {
                for(Map.Entry<String,String> entry: sentFilters.entrySet()){
                    urlBuilder.appendQueryParameter(entry.getKey(),entry.getValue());
                }
            }

            // Called with the same "search" tag this request is given below, before the new
            // request is queued.
            RequestHelper.cancelRequests("search");
            final String endPoint = urlBuilder.toString();

            requestCallbacks.requestStarted();
            GsonRequest gsonRequest = new GsonRequest<Object>(Request.Method.GET, endPoint, (Class) ModelOutletsItemsResponce.class, null, requestCallbacks, new PassThroughObjectCallback(), new DirectErrorListener());
            // Volley's DefaultRetryPolicy(timeout, retries, multiplier): a 60 s timeout, one
            // retry, and a multiplier of 1 that doubles the timeout to 120 s for the retry.
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000, //time out time in mills
                    1,
                    1));
            gsonRequest.setTag("search");
            AppClass.requestQueue.add(gsonRequest);
        } else {
            ErrorDialog dialog = new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue));
            dialog.show();
        }

    }

    /**
     * Static builder for the category bar: one radio button per category, labelled "title
     * (count)", with the category model stored as its tag. The bar and results header are made
     * visible even when the list is null or empty, and the existing buttons are then left in
     * place.
     */
    public static void populateCategories(final ActivitySearch activitySearch, final List<ModelCategoryItem> categories) {
        activitySearch.categoriesLayout.setVisibility(View.VISIBLE);
        activitySearch.resultsTextView.setVisibility(View.VISIBLE);

        if (categories != null) {
            if (categories.size() > 0) {
                // Old buttons are removed only when there are new categories to replace them.
                activitySearch.categoriesLayout.removeAllViews();
                for (int i = 0; i < categories.size(); i++) {
                    RadioButton radioButton = new RadioButton(activitySearch);
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
                    int margin = activitySearch.getResources().getDimensionPixelOffset(R.dimen.d_10);
                    lp.setMargins(0, 0, margin, margin);
                    radioButton.setLayoutParams(lp);
                    int padding = activitySearch.getResources().getDimensionPixelOffset(R.dimen.d_8);
                    int paddingFlexed = activitySearch.getResources().getDimensionPixelOffset(R.dimen.d_8);
                    radioButton.setPadding(padding, paddingFlexed, padding, paddingFlexed);
                    radioButton.setMinWidth(activitySearch.getResources().getDimensionPixelOffset(R.dimen.d_80));
                    radioButton.setText(categories.get(i).getCategoryTitle() + " (" + categories.get(i).getItemCount() + ")");
                    radioButton.setTypeface(Typeface.MONOSPACE);
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activitySearch.getResources().getDimension(R.dimen.t_12));
                    radioButton.setTextColor(activitySearch.getResources().getColorStateList(R.color.color_selector_dark_grey_white));
                    radioButton.setButtonDrawable(R.drawable.selector_round_green_border);
                    radioButton.setBackgroundResource(R.drawable.selector_round_green_border);
                    AppUtils.tintAppColorDrawable(radioButton.getBackground());
                    radioButton.setGravity(Gravity.CENTER);
                    radioButton.setTag(categories.get(i));


                    //check first by default
                    if(i!=0  || activitySearch.filters!=null   || activitySearch.selectedCategory!=null){
                        if(activitySearch.selectedCategory!=null && activitySearch.selectedCategory.getCategoryId()==categories.get(i).getCategoryId()){
                            radioButton.setChecked(true);
                        }
                    }else {
                        radioButton.setChecked(true);
                    }

                    // The listener is attached after the first checks, so those initial setChecked
                    // calls do not reach it.
                    radioButton.setOnCheckedChangeListener(new CategoryCheckListener(activitySearch));

                    activitySearch.categoriesLayout.addView(radioButton);

                    // This check runs after the listener is attached, so it notifies the listener
                    // only if the id test above left this button unchecked while equals still
                    // matches.
                    if(activitySearch.selectedCategory!=null){
                        if(categories.get(i).equals(activitySearch.selectedCategory)){
                            radioButton.setChecked(true);
                        }
                    }


                }
            }
        }
    }

    /**
     * Back finishes without setting a result; Done finishes with RESULT_OK and the picked-items
     * map.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search_screen:
                // The list is cleared before the blank check, so pressing search with a blank
                // query empties the results without starting a request.
                adapter.clear();

                if(!searchInput.getText().toString().trim().equals("")){
                    //reset flag
                    showCategories=true;
                    hasMoreResults=true;
                    selectedCategory=null;
                    filters=null;
                    performSearch();

                }
                break;
            case R.id.tv_done:
                // Returns plannedHashMap, the same map the adapter marks selections in, to the
                // fragment that used launchForResult.
                Intent intent = new Intent();
                intent.putExtra("plannedHashMap", plannedHashMap);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }
}
