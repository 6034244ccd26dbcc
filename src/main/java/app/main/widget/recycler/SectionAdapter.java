package app.main.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.recycler.sectioned.SectionedAdapter;

/**
 * One section of a SectionedAdapter: a header row from headerLayoutId followed by
 * getContentItemsTotal() rows from itemLayoutId.
 */
public abstract class SectionAdapter {

    public final int headerLayoutId;
    public final int itemLayoutId;

    public SectionAdapter(int headerLayoutId, int itemLayoutId) {
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract int getContentItemsTotal();

    /**
     * The header row plus the content rows.
     */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + 1;
    }

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedAdapter.SimpleViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
