/*
 * Shows a list of strings as one text row each. A tick icon beside every row is shown or hidden as
 * a whole according to `showTicks`, fixed when the adapter is built.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

import java.util.List;

public class EnjoyListAdapter extends RecyclerView.Adapter {

    public final boolean showTicks;
    /**
     * Used directly and never copied; `getItemCount` expects it to be non-null.
     */
    public List<String> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.enjoy_list_item, parent, false);
        return new EnjoyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EnjoyViewHolder enjoyViewHolder = (EnjoyViewHolder) holder;
        enjoyViewHolder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EnjoyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView tickMark;

        public EnjoyViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tv_enjoy_item);
            this.tickMark = itemView.findViewById(R.id.iv_tick_mark);
            // `showTicks` is final, so the tick's visibility is set once when the holder is
            // created; bind only changes the text.
            tickMark.setVisibility(showTicks ? View.VISIBLE : View.GONE);
        }
    }

    public EnjoyListAdapter(List<String> items, boolean showTicks) {
        this.items = items;
        this.showTicks = showTicks;
    }
}
