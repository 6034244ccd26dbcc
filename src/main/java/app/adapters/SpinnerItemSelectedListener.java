/*
 * Records a spinner choice into `FilterAdapter`'s `selectedOptions` at the slot given by the
 * spinner's tag, which is the filter row's adapter position. It also shows the chosen option's
 * name in the row's value label.
 */
package app.adapters;

import android.view.View;
import android.widget.AdapterView;

import app.filter.EmptyFilterSelectionListener;

import com.zalmefen.models.ModelFilterItem;

import java.util.ArrayList;

public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FilterAdapter.SpinnerViewHolder viewHolder;
    public final ModelFilterItem                 filterItem;
    public final FilterAdapter                   adapter;

    public SpinnerItemSelectedListener(FilterAdapter adapter, FilterAdapter.SpinnerViewHolder viewHolder, ModelFilterItem filterItem) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.filterItem = filterItem;

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // The tag is set in `onBindViewHolder` before this listener is attached, and unboxing
        // fails if the tag is missing.
        int index = (int) adapterView.getTag();

        viewHolder.valueView.setText(filterItem.getOptions()
                                               .get(position)
                                               .getName());
        // Replaces the slot instead of appending: with size 3 and index 1, element 1 is removed
        // and the new option is inserted there, keeping size 3. A size equal to the index simply
        // appends. `add(index, ...)` throws `IndexOutOfBoundsException` when the index exceeds the
        // size, for example index 3 on a list of size 1.
        if (adapter.selectedOptions.size() > index) {
            adapter.selectedOptions.remove(index);
        }
        adapter.selectedOptions.add(index, filterItem.getOptions()
                                                     .get(position));

        FilterAdapter.FilterListener listener = adapter.listener;
        if (listener != null) {
            // The listener receives no callback; only its type is checked
            ArrayList<ModelFilterItem.Option> selected = adapter.selectedOptions;
            EmptyFilterSelectionListener selectionListener = (EmptyFilterSelectionListener) listener;
        }
    }
}
