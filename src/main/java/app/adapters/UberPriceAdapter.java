/*
 * Renders a list of ride options where each row is one line of text built from either a price
 * estimate or a time estimate. Rows are held in a `ThreadLocal` list that the constructor sets, so
 * `getCount` sees that list only on the thread that built the adapter and reports zero elsewhere.
 * `getView` recycles rows through a holder in the view tag and picks the text by the runtime type
 * of each entry.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmefen.models.ModelUberPriceApiResult;
import com.zalmefen.models.ModelUberTimeApiResult;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UberPriceAdapter extends BaseAdapter {
    /**
     * `ThreadLocal.get` returns null on a thread that never called `set`, which `getCount` treats
     * as an empty list.
     */
    public final ThreadLocal<List<Object>> items = new ThreadLocal<>();
    public LayoutInflater inflater;
    public String         surgeText;

    @Override
    public int getCount() {
        return items.get() == null
                ? 0
                : items.get()
                       .size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public UberPriceAdapter(Context context) {
        this.items.set(new ArrayList<>());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The surge label is loaded once, so each surged row can append it without a resource
        // lookup.
        surgeText = context.getResources().getString(R.string.surge);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        UberPriceViewHolder viewHolder = null;
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.item_uber_list, viewGroup, false);

            viewHolder = new UberPriceViewHolder();
            viewHolder.nameView = v.findViewById(R.id.tv_name);

            v.setTag(viewHolder);
        } else {
            viewHolder = (UberPriceViewHolder) v.getTag();
            // Clears the text of the recycled row, so an entry of any other type is left blank
            // instead of showing old text.
            viewHolder.nameView.setText("");
        }

        // Any failure while reading or formatting an entry is only logged and leaves that row
        // blank.
        try {
            if (items.get().get(i) instanceof ModelUberPriceApiResult.ModelUberPriceObject) {
                ModelUberPriceApiResult.ModelUberPriceObject model = (ModelUberPriceApiResult.ModelUberPriceObject) items.get()
                                                                                                                     .get(i);

                // Example: display name A, estimate 10-12 and multiplier 1.5 give "A 10-12 ("
                // followed by the surge string and ")". A multiplier of 1 or less drops the
                // suffix.
                if (model.getSurge_multiplier() > 1) {
                    viewHolder.nameView.setText(String.format("%s %s (%s)", model.getDisplay_name(), model.getEstimate(), surgeText));
                } else {
                    viewHolder.nameView.setText(String.format(Locale.getDefault(), "%s %s", model.getDisplay_name(), model.getEstimate()));
                }

            } else if (items.get().get(i) instanceof ModelUberTimeApiResult.ModelUberTimeObject) {
                ModelUberTimeApiResult.ModelUberTimeObject model = (ModelUberTimeApiResult.ModelUberTimeObject) items.get()
                                                                                                                      .get(i);
                viewHolder.nameView.setText(model.getDisplay_name());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }



    public class UberPriceViewHolder {
        public TextView nameView;
    }

}
