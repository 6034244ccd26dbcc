/*
 * Builds a filter dialog for one category and deal type. The constructor styles the views, sends a
 * GET request for the filter options, and loads the sort option, filter options and special-offer
 * selections saved earlier. FilterResponseCallback later builds the sort boxes and the adapter
 * from the response, and FilterCheckedChangeListener updates selectedOption as the boxes are
 * pressed. View results stores the choices in guest filter prefs keyed by deal type and category
 * id, hands them to OnFilterApplyListener, logs them and dismisses the dialog. The cancel icon
 * only dismisses.
 */
package app.filter;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.models.ModelFilterResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.adapters.FilterAdapter;
import app.destination.GoDestinationPrefs;
import app.network.ApiUrls;
import app.network.RequestHelper;
import app.session.UserSession;
import app.text.helpers.StringHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterDialog extends Dialog implements View.OnClickListener {

    public final ImageView cancelButton;
    public final TextView categoryTitle;
    public final ImageView categoryImage;
    public Button viewResultsButton;
    public String categoryId = "0";
    public String dealType;
    /**
     * Current sort choice. It is preloaded in the constructor, changed by
     * FilterCheckedChangeListener, and null when nothing is chosen.
     */
    public ModelFilterItem.Option selectedOption = null;
    public RecyclerView recyclerView;
    public RelativeLayout progressContainer;
    public LinearLayout mainContent;
    /**
     * Assigned by FilterResponseCallback when a result arrives; the null checks in onClick cover
     * the time before that.
     */
    public ModelFilterResponse filterResponse;
    public final LinearLayout sortByContainer;
    /**
     * Created by FilterResponseCallback only when the response has at least one filter.
     */
    public FilterAdapter adapter;
    /**
     * Saved selections that FilterResponseCallback passes to the adapter when it builds it.
     */
    public ArrayList<ModelFilterItem.Option> filterOptions = null;
    public ArrayList<ModelFilterResponse.SpecialOfferSection> specialOfferSections = null;

    public TextView sortByTitle;
    public TextView filterByTitle;
    public final ModelCategoryItem category;

    public FilterDialog(Activity context, String dealType,
                        ModelCategoryItem category, OnFilterApplyListener onFilterApplyListener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_filter);
        AppUtils.applyDialogStatusBarColor(this);
        this.dealType = dealType;
        // Category id as a string (for example, 12 becomes "12") for the query parameter and the
        // pref keys.
        categoryId = "" + category.getCategoryId();
        this.category = category;
        this.filterListener = onFilterApplyListener;
        RadioGroup categoryContainer = findViewById(R.id.rg_category_container);
        progressContainer = findViewById(R.id.rl_progres_container);
        mainContent = findViewById(R.id.ll_main);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sortByContainer = findViewById(R.id.ll_sort_by);
        categoryTitle = findViewById(R.id.tv_category);
        AppUtils.setViewBackgroundColor(findViewById(R.id.rlHeader));
        TextView headerTitleText = findViewById(R.id.tv_header_title);
        headerTitleText.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        categoryImage = findViewById(R.id.iv_category);
        cancelButton = findViewById(R.id.iv_cancel);
        AppUtils.tintIconColorDrawable(cancelButton.getDrawable());
        sortByTitle = findViewById(R.id.tv_sort_by);
        filterByTitle = findViewById(R.id.tv_filter_by);
        viewResultsButton = findViewById(R.id.btn_view_results);
        cancelButton.setOnClickListener(this);
        viewResultsButton.setOnClickListener(this);
        AppUtils.tintDrawable(viewResultsButton.getBackground());

        getContext();
        // The callback shows the progress view while the request runs, then fills the sort and
        // filter views from the response.
        FilterResponseCallback responseCallback = new FilterResponseCallback(this);
        // Request the filter options for this category and deal type
        Uri.Builder builder = Uri.parse(ApiUrls.getFiltersUrl()).buildUpon();
        AppUtils.appendCommonParams(AppClass.appContext, builder);
        if (categoryId != null) {
            builder.appendQueryParameter("category_id", categoryId);
        }
        builder.appendQueryParameter("deal_type", this.dealType);

        // Destination ids for two providers are read from destination prefs and sent with every
        // filter request.
        builder.appendQueryParameter("__destination_id_viator", GoDestinationPrefs.getPref("destinationIdViator", ""));
        builder.appendQueryParameter("__destination_id_ego", GoDestinationPrefs.getPref("destinationIdEgo", ""));

        RequestHelper.enqueueGet(ModelFilterResponse.class, builder.toString(), responseCallback);

        StringHelper.appendUriBuilder(builder, new StringBuilder().append("Url : "));

        if (this.category != null) {
            categoryTitle.setText(this.category.getCategoryTitle());
            UserSession.loadImageRgb(getContext(), this.category.getCategoryImageSelected(), categoryImage);
        }


        // FilterResponseCallback reads these three fields when it checks the matching sort box and
        // builds the adapter.
        selectedOption = AppUtils.getSortOption(this.dealType, this.categoryId);
        filterOptions = AppUtils.getFilterOptions(this.dealType, this.categoryId);
        specialOfferSections = AppUtils.getSpecialOfferSections(this.dealType, this.categoryId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_results:
                // The sort choice is saved only when the response offered sort options. When
                // nothing is selected, Gson writes the JSON value null.
                if((filterResponse != null) && filterResponse.getData() !=null
                        && filterResponse.getData().getSortingOptions()!=null
                        && filterResponse.getData().getSortingOptions().getOptions()!=null
                        &&filterResponse.getData().getSortingOptions().getOptions().size()>0){
                    AppUtils.initGuestFilterPrefs();
                    if (AppUtils.guestFilterPrefs != null) {
                        String key = StringHelper.concatFourStrings("sort_by_deal_type_", dealType, "_categoryId_", categoryId);
                        String value = new Gson().toJson(selectedOption);
                        AppUtils.guestFilterPrefs.edit().putString(key, value).apply();
                    }
                }
                // Filter selections are saved only when an adapter exists, and the adapter is
                // built only for a non-empty filter list.
                if ((filterResponse != null) && (adapter != null) && (filterResponse.getData() != null) && (adapter != null) && (filterResponse.getData().getFilters() != null) && (filterResponse.getData().getFilters().size() > 0)) {
                        AppUtils.saveFilterOptions(dealType, categoryId, adapter.getSelectedOptions());
                }
                // Special-offer selections are saved whenever the response carries a special offer
                // section and an adapter exists.
                if ((filterResponse != null) && (adapter != null) && (filterResponse.getData() != null)
                        && (filterResponse.getData().getSpecialOfferSection() != null) ) {
                    ArrayList<ModelFilterResponse.SpecialOfferSection> selectedSpecialOffers = adapter.getSelectedSpecialOffers();
                    AppUtils.initGuestFilterPrefs();
                    if (AppUtils.guestFilterPrefs != null) {
                        String key = StringHelper.concatFourStrings("filter_category_", dealType, "_categoryId_", categoryId);
                        String value = new Gson().toJson(selectedSpecialOffers);
                        AppUtils.guestFilterPrefs.edit().putString(key, value).apply();
                    }
                }
                if(filterListener!=null){
                    // With no adapter, an empty list is passed.
                    ArrayList<ModelFilterItem.Option> optionsArrayList = (adapter!=null? adapter.getSelectedOptions():new ArrayList<ModelFilterItem.Option>());
                    filterListener.onFilterApply(selectedOption,optionsArrayList);
                }
                // The analytics payload maps each option's API param name to its key. A filter
                // option with the same param name as the sort option overwrites it, because
                // JSONObject.put replaces existing keys.
                JSONObject data = new JSONObject();
                try {

                    if (selectedOption != null) {
                        data.put(selectedOption.getApiParamName(), selectedOption.getKey());
                    }
                    if (adapter != null) {
                        adapter.getSelectedOptions();
                        for (int i = 0; i < adapter.getSelectedOptions().size(); i++) {
                            data.put(adapter.getSelectedOptions().get(i).getApiParamName(), adapter.getSelectedOptions().get(i).getKey());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsEventJsonHandler.logEvent("to_do", "select_filter", data, false);
            // The case above has no break and falls through here, so both buttons dismiss the
            // dialog.
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Assigned in the constructor. When it is null, view results still saves and logs the choices
     * but notifies no one.
     */
    public OnFilterApplyListener filterListener;

    public interface OnFilterApplyListener {
        /**
         * The sort option may be null, and filterOptions is an empty list when no adapter was
         * built.
         */
        void onFilterApply(ModelFilterItem.Option sortOption, ArrayList<ModelFilterItem.Option> filterOptions);
    }

}
