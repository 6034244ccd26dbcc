/*
 * Feeds a list widget with country names from a mutable list and highlights at most one row.
 * Callers fill `countries` directly and pick a row through `setSelectedPosition`, which stores the
 * index and asks the widget to redraw. `getView` then reads both to paint each row, reusing
 * recycled row views through a holder kept in the view tag.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.models.CountryItemModel;
import com.zalmefen.skywards.R;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

    /**
     * Callers fill this after construction. It starts empty, and a null list makes `getCount`
     * report zero rows.
     */
    public       ArrayList<CountryItemModel> countries;
    /**
     * Holds the {@link LayoutInflater} instance.
     */
    public      LayoutInflater inflater;
    /**
     * Holds the {@link Context} instance.
     */
    public Context context;
    /**
     * Holds the selected position.
     */
    public int    selectedPosition = -1;

    /**
     * Constructor to create object of the adapter class
     *
     * @param context    Context
     */
    public CountryAdapter(Context context) {
        this.context = context;
        countries = new ArrayList<CountryItemModel>();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets the selected position and refreshes the list.
     *
     * @param pos Integer object holding the value of selected position
     */
    public void setSelectedPosition(int pos) {
        // The value -1 means no row is highlighted; any other value is compared against row
        // indexes in `getView`. The redraw request is what makes the change visible.
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries != null?countries.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CountryViewHolder viewHolder = null;
        View v = convertView;
        if (v == null) {
            // With a null parent, the row is inflated without layout params from a parent view
            // group.
            v = inflater.inflate(R.layout.layout_countries_popup_list_item, null);

            viewHolder = new CountryViewHolder();
            viewHolder.nameView = v.findViewById(R.id.textview_countryname);
            viewHolder.selectedIconView = v.findViewById(R.id.imageview_selected_city);

            v.setTag(viewHolder);
        } else {
            // A recycled row still shows its previous country, so its text and icon state are
            // cleared before rebinding.
            viewHolder = (CountryViewHolder) v.getTag();
            viewHolder.nameView.setText("");
            viewHolder.selectedIconView.setSelected(false);
        }

        // An index outside `countries` throws here and is only logged, leaving the row with its
        // cleared text.
        try {
            viewHolder.nameView.setText(countries.get(i).getName());

            // Example: with `selectedPosition` 2, row 2 gets a light grey background and a
            // selected icon, while every other row is reset to transparent, so recycled rows never
            // keep a stale highlight.
            if (selectedPosition != -1 && selectedPosition == i) {
                viewHolder.selectedIconView.setSelected(true);
                v.setBackgroundColor(Color.LTGRAY);
            } else {
                viewHolder.selectedIconView.setSelected(false);
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    public class CountryViewHolder {
        public TextView  nameView;
        public ImageView selectedIconView;
    }
}
