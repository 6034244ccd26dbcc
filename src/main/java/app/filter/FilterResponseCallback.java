/*
 * Drives FilterDialog through its filter request. It shows the progress view while the request
 * runs and restores the main content on either outcome. On a result, it stores the response on the
 * dialog and rebuilds the sort boxes from the sorting options, checking the box whose uid matches
 * the dialog's saved selection. When filters are present, it creates a FilterAdapter with the
 * saved filter and special-offer selections. An error response not marked successful shows an
 * ErrorDialog with its message.
 */
package app.filter;

import app.util.AppUtils;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.models.ModelFilterResponse;
import com.zalmefen.skywards.R;

import app.adapters.FilterAdapter;
import app.dialogs.ErrorDialog;
import app.network.RequestCallbacks;

import java.util.List;

public class FilterResponseCallback extends RequestCallbacks {

    public final FilterDialog filterDialog;

    public FilterResponseCallback(FilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }


    @Override
    public void requestCompleted(Object requestResult) {
        super.requestCompleted(requestResult);
        if (filterDialog.progressContainer != null) filterDialog.progressContainer.setVisibility(View.GONE);
        filterDialog.mainContent.setVisibility(View.VISIBLE);
        // A null result leaves all sort and filter views as they were.
        if (requestResult != null) {
            filterDialog.filterResponse = (ModelFilterResponse) requestResult;
            if ((filterDialog.filterResponse != null) && (filterDialog.filterResponse.getData()
                    != null) && (filterDialog.filterResponse.getData().getSortingOptions() != null)) {
                List<ModelFilterItem.Option> optionsList = filterDialog.filterResponse
                        .getData().getSortingOptions().getOptions();
                // A null or empty options list leaves the container and title untouched; a missing
                // sorting section hides both instead.
                if ((optionsList != null) && (optionsList.size() > 0)) {
                    // Earlier boxes are cleared so that a repeated result does not duplicate them.
                    filterDialog.sortByContainer.removeAllViews();
                    for (int index = 0; index < optionsList.size(); index++) {
                        CheckBox optionTextView = new CheckBox(filterDialog.getContext());
                        RadioGroup.LayoutParams layoutParams =
                                new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(0, 0, 20, 0);
                        optionTextView.setLayoutParams(layoutParams);
                        // Dimensions are rounded to whole pixels for padding and minimum width.
                        // Text size uses the exact pixel value with COMPLEX_UNIT_PX, so it is not
                        // scaled a second time.
                        int pixel = filterDialog.getContext().getResources().getDimensionPixelOffset(R.dimen.d_15);
                        optionTextView.setPadding(pixel, 0, pixel, 0);
                        optionTextView.setMinWidth(filterDialog.getContext().getResources().getDimensionPixelOffset
                                (R.dimen.d_80));
                        optionTextView.setText(optionsList.get(index).getName());
                        optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, filterDialog.getContext()
                                .getResources().getDimension(R.dimen.t_15));
                        optionTextView.setTypeface(Typeface.MONOSPACE);
                        optionTextView.setTextColor(filterDialog.getContext().getResources()
                                .getColorStateList(R.color.color_selector_dark_grey_white));
                        optionTextView.setButtonDrawable(R.drawable.selector_round_green_border);
                        optionTextView.setBackgroundResource(R.drawable.selector_round_green_border);
                        AppUtils.tintAppColorDrawable(optionTextView.getBackground());
                        optionTextView.setGravity(Gravity.CENTER);
                        // The option is kept as the tag so FilterCheckedChangeListener can read it
                        // back as the selected option.
                        optionTextView.setTag(optionsList.get(index));
                        // The listener is attached before the initial setChecked below, so that
                        // call runs it. Because the box is not pressed, selectedOption stays as it
                        // is and the other boxes are unchecked.
                        optionTextView.setOnCheckedChangeListener(new FilterCheckedChangeListener(filterDialog));
                        filterDialog.sortByContainer.addView(optionTextView);
                        // Matching is by uid rather than by reference, because selectedOption was
                        // loaded in the dialog's constructor and is not taken from this list.
                        if ((filterDialog.selectedOption != null) && (optionsList.get(index).
                                getUid().equals(filterDialog.selectedOption.getUid()))) {
                            optionTextView.setChecked(true);
                        }
                    }
                    filterDialog.sortByContainer.setVisibility(View.VISIBLE);
                    filterDialog.sortByTitle.setVisibility(View.VISIBLE);
                    filterDialog.sortByTitle.setText(filterDialog.filterResponse.getData()
                            .getSortingOptions().getTitle());
                }
            } else {
                filterDialog.sortByTitle.setVisibility(View.GONE);
                filterDialog.sortByContainer.setVisibility(View.GONE);
            }

            // The adapter is built only when there is at least one filter; otherwise the list and
            // its title are hidden.
            if ((filterDialog.filterResponse != null) && (filterDialog.filterResponse.getData()
                    != null) && (filterDialog.filterResponse.getData().getFilters() != null)
                    && (filterDialog.filterResponse.getData().getFilters().size() > 0)) {
                filterDialog.adapter = new FilterAdapter(filterDialog.getContext(), filterDialog.filterResponse,
                        filterDialog.filterOptions, filterDialog.specialOfferSections, new EmptyFilterSelectionListener(filterDialog));
                filterDialog.recyclerView.setAdapter(filterDialog.adapter);
                filterDialog.filterByTitle.setVisibility(View.VISIBLE);
                filterDialog.recyclerView.setVisibility(View.VISIBLE);
            } else {
                filterDialog.recyclerView.setAdapter(null);
                filterDialog.filterByTitle.setVisibility(View.GONE);
                filterDialog.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        super.requestEndedWithErrorResponce(errorResponce);
        if (filterDialog.progressContainer != null) filterDialog.progressContainer.setVisibility(View.GONE);
        filterDialog.mainContent.setVisibility(View.VISIBLE);
        // Only error responses not flagged as successful show the dialog; a null response just
        // restores the content view.
        if ((errorResponce != null) && !errorResponce.isSuccess()) {
            ErrorDialog errorDialog = new ErrorDialog(filterDialog.getContext(), errorResponce.getMessage());
            errorDialog.show();
        }
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        if (filterDialog.progressContainer != null) filterDialog.progressContainer.setVisibility(View.VISIBLE);
        // The main content is hidden until one of the completion callbacks shows it again.
        filterDialog.mainContent.setVisibility(View.GONE);
    }
}
