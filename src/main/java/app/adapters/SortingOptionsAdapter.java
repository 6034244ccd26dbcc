/*
 * Shows each sorting option string as a text row. A holder kept in the row's tag means inflation,
 * view lookup and background tinting happen once per row view, and each getView call only rewrites
 * the title.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

import com.zalmefen.skywards.R;

import java.util.List;

public class SortingOptionsAdapter extends BaseAdapter {

    public Activity activity;
    public List<String> options;

    public SortingOptionsAdapter(Activity activity, List<String> options) {
        this.activity = activity;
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

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so options can only be told apart by position or through
        // getItem.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SortingViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_sorting_options, null);
            holder = new SortingViewHolder();
            holder.titleView = view.findViewById(R.id.tv_title);
            AppUtils.tintAppColorDrawable(holder.titleView.getBackground());
            view.setTag(holder);
        } else {
            holder = (SortingViewHolder) view.getTag();
            // The recycled title is cleared first, so if the read below fails the title stays
            // empty instead of showing another option.
            holder.titleView.setText("");
        }
        try {
            holder.titleView.setText(options.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class SortingViewHolder {
        public TextView titleView;
    }
}
