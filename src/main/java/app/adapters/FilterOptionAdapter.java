/*
 * Shows one text row per filter option, using each option's getName value. A holder kept in the
 * row's tag lets recycled rows skip inflation, view lookup and background tinting, so each getView
 * call only rewrites the title.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

import com.zalmefen.models.ModelFilterItem;
import com.zalmefen.skywards.R;

import java.util.List;

public class FilterOptionAdapter extends BaseAdapter {

    public Context context;
    public List<ModelFilterItem.Option> options;

    public FilterOptionAdapter(Context context, List<ModelFilterItem.Option> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    /**
     * Every row reports id 0, so options can only be told apart by position or through getItem.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FilterViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_filter, null);
            holder = new FilterViewHolder();
            holder.titleView = view.findViewById(R.id.tv_title);
            // Tinting runs only when the row is first inflated, so a recycled row keeps the
            // drawable it already has.
            AppUtils.tintAppColorDrawable(holder.titleView.getBackground());
            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
            holder.titleView.setText("");
        }
        // Any exception while reading the option is caught and printed, so the row is still
        // returned instead of the list failing.
        try {
            holder.titleView.setText(options.get(i).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class FilterViewHolder {
        public TextView titleView;
    }
}
