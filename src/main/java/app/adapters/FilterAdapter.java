/*
 * Builds a filter screen in a RecyclerView from a filter response: each filter becomes a spinner
 * row, and an optional special-offer section is appended as one switch row at the end. Selections
 * live in two shared collections on the adapter. `selectedOptions` is a list written at each row's
 * position by `SpinnerItemSelectedListener`. `specialOffers` is a map keyed by API parameter name
 * that `SpecialOfferSwitchListener` adds to or removes from. Callers read the result back through
 * `getSelectedOptions` and `getSelectedSpecialOffers`.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.models.ModelFilterResponse;
import com.zalmefen.skywards.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final         List<Object>           items;
    public final         Context                context;
    public               FilterListener         listener;
    public               ArrayList<ModelFilterItem.Option> selectedOptions;
    public               HashMap<String, ModelFilterResponse.SpecialOfferSection>
                         specialOffers;
    /**
     * These are view type codes: 0 marks spinner rows and 1 marks the special-offer row, while
     * `getItemViewType` returns -1 for anything else.
     */
    public               int                    viewTypeSpinner = 0;
    public               int                    viewTypeSection = 1;

    public FilterAdapter(Context context, ModelFilterResponse response, ArrayList<ModelFilterItem.Option> selectedOptions, ArrayList<ModelFilterResponse.SpecialOfferSection> specialOffers, FilterListener listener) {
        this.context = context;
        items = new ArrayList<>();
        // Items keep response order with filters first, so a filter's adapter position matches its
        // index in the filters list.
        if (response.getData()
                    .getFilters() != null) {
            items.addAll(response.getData()
                                 .getFilters());
        }

        if (response.getData()
                    .getSpecialOfferSection() != null) {
            items.add(response.getData()
                              .getSpecialOfferSection());
        }

        this.listener = listener;
        if (selectedOptions != null) {
            // The caller's list is kept rather than copied, so selection changes made through the
            // adapter show up in it.
            this.selectedOptions = selectedOptions;
        } else {
            this.selectedOptions = new ArrayList<>();
        }

        this.specialOffers = new HashMap<>();

        if (specialOffers != null) {
            // Offers that share an API parameter name collapse to one map entry, and the later one
            // wins.
            for (int index = 0; index < specialOffers.size(); index++) {
                this.specialOffers.put(specialOffers.get(index)
                                                    .getApiParamName(), specialOffers.get(index));
            }
        }
    }

    /**
     * Returns every offer currently switched on. The order follows HashMap iteration, not the
     * order in which the switches were turned on.
     */
    public ArrayList<ModelFilterResponse.SpecialOfferSection> getSelectedSpecialOffers() {
        ArrayList<ModelFilterResponse.SpecialOfferSection> returnList = new ArrayList<>();

        if (specialOffers != null) {
            for (ModelFilterResponse.SpecialOfferSection item : specialOffers.values()) {
                returnList.add(item);
            }
        }
        return returnList;
    }

    /**
     * Drops any option named "All" in any letter case, so a filter left on its catch-all choice
     * adds nothing to the result.
     */
    public ArrayList<ModelFilterItem.Option> getSelectedOptions() {
        ArrayList<ModelFilterItem.Option> options = new ArrayList<>();
        if (this.selectedOptions != null) {
            for (int index = 0; index < selectedOptions.size(); index++) {
                if (!selectedOptions.get(index)
                                    .getName()
                                    .equalsIgnoreCase("All")) {
                    options.add(selectedOptions.get(index));
                }
            }
        }
        return options;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && items.get(position) instanceof ModelFilterItem) {
            return viewTypeSpinner;
        }

        if (items != null && items.get(position) instanceof ModelFilterResponse.SpecialOfferSection) {
            return viewTypeSection;
        }

        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Unknown view types get an empty placeholder view, which `onBindViewHolder` leaves
        // untouched.
        if (i == viewTypeSpinner) {
            final View view = StringHelper.inflateLayout(viewGroup, R.layout.item_filter_spinner, viewGroup, false);
            return new SpinnerViewHolder(view);
        } else if (i == viewTypeSection) {
            final View view = StringHelper.inflateLayout(viewGroup, R.layout.item_filter_category, viewGroup, false);
            return new CategoryViewHolder(view);
        }

        return new RecyclerView.ViewHolder(new View(context)) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        if (getItemViewType(i) == viewTypeSpinner) {
            SpinnerViewHolder holder = (SpinnerViewHolder) viewHolder;
            ModelFilterItem model = (ModelFilterItem) items.get(i);
            if (holder != null) {
                holder.titleView.setText(model.getTitle());
                // A new option adapter and listener are built on each bind, so a recycled holder
                // does not keep a previous filter's options.
                FilterOptionAdapter spinnerAdapter = new FilterOptionAdapter(context, model.getOptions());
                holder.spinner.setAdapter(spinnerAdapter);
                // `SpinnerItemSelectedListener` reads this tag as the slot in `selectedOptions`
                // that this filter owns.
                holder.spinner.setTag(i);


                holder.spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, holder, model));

                if (this.selectedOptions != null && this.selectedOptions.size() > 0) {

                    // Compares every stored option against every option of this filter by uid, and
                    // the last match sets the spinner. Example: with stored uids a and c and
                    // options a, b, c, the selection ends on index 2.
                    for (int index = 0; index < selectedOptions.size(); index++) {
                        for (int optionIndex = 0; optionIndex < model.getOptions()
                                                                     .size(); optionIndex++) {
                            if (selectedOptions.get(index)
                                               .getUid()
                                               .equals(model.getOptions()
                                                            .get(optionIndex)
                                                            .getUid())) {
                                holder.spinner.setSelection(optionIndex);
                            }
                        }
                    }
                }


                // Limits the height of the spinner's drop-down popup
                try {
                    // Reads Spinner's private `mPopup` field through reflection. A dialog-mode
                    // spinner, or a platform without that field, ends in one of the caught errors;
                    // these are only logged and leave the default popup height.
                    final Field mPopup = Spinner.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    ListPopupWindow listPopupWindow = (ListPopupWindow) mPopup.get(holder.spinner);
                    // `ListPopupWindow.setHeight` takes a value in pixels.
                    listPopupWindow.setHeight(500);
                } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        if (getItemViewType(i) == viewTypeSection) {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            ModelFilterResponse.SpecialOfferSection model = (ModelFilterResponse.SpecialOfferSection) items.get(i);

            if (holder != null) {
                holder.titleView.setText(model.getTitle());

                if (this.specialOffers != null && this.specialOffers.size() > 0) {
                    // The switch state mirrors whether this section's API parameter name is in the
                    // map.
                    holder.switchView.setChecked(this.specialOffers.containsKey(model.getApiParamName()));
                }
                // The listener captures this row's section, so toggling writes that section's key
                // into `specialOffers`.
                holder.switchView.setOnCheckedChangeListener(new SpecialOfferSwitchListener(this, model));
            }
        }
    }

    /**
     * Declares no methods; the listeners only cast it to `EmptyFilterSelectionListener`.
     */
    public interface FilterListener {
    }

    public class SpinnerViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;
        public TextView titleView;
        public Spinner  spinner;

        public SpinnerViewHolder(@NonNull View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spinner);
            titleView = itemView.findViewById(R.id.filter_title);
            valueView = itemView.findViewById(R.id.value);
            ImageView arrowView = itemView.findViewById(R.id.iv_arrow);
            // The chosen option's name is shown in the app's corporate color.
            valueView.setTextColor(AppUtils.getAppCorporateColor());
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public SwitchCompat switchView;
        public TextView     titleView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            switchView = itemView.findViewById(R.id.switch_on_off);
        }
    }
}
