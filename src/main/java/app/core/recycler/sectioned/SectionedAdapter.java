/*
 * Flattens an ordered set of sections into one RecyclerView list, finding each position by walking
 * the sections in insertion order and summing their row totals. addSection gives each section its
 * own pair of view types, which onCreateViewHolder maps back to that section to inflate its header
 * or item layout. getItemViewType and onBindViewHolder use the same walk, so a section's total
 * must not change without the adapter being notified.
 */
package app.core.recycler.sectioned;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.main.widget.recycler.SectionAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists sections one after another. Each section takes one header row followed by its content
 * rows, so getItemCount() before addSection is the position of that section's header.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    // Each section owns two view types: its header and its items.
    private static final int VIEW_TYPE_QTY = 2;

    /**
     * Both maps are keyed by the same tags; a repeated tag replaces the section in its old place
     * but takes a new type pair, and the old pair is never matched again.
     */
    public final LinkedHashMap<String, SectionAdapter> sections = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> sectionViewTypes = new LinkedHashMap<>();
    public int viewTypeCount = 0;

    public void addSection(String tag, SectionAdapter section) {
        sections.put(tag, section);
        // Section n, counting from zero, gets type 2n for its header and 2n+1 for its items, so
        // three sections use types 0 to 5.
        sectionViewTypes.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<String, Integer> entry : sectionViewTypes.entrySet()) {
            int firstType = entry.getValue();
            // For viewType 3, the section whose first type is 2 matches, and the offset 1 selects
            // its item layout.
            if (viewType >= firstType && viewType < firstType + VIEW_TYPE_QTY) {
                SectionAdapter section = sections.get(entry.getKey());
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType - firstType == VIEW_TYPE_HEADER) {
                    View view = inflater.inflate(section.headerLayoutId, parent, false);
                    return section.getHeaderViewHolder(view);
                }
                View view = inflater.inflate(section.itemLayoutId, parent, false);
                return section.getItemViewHolder(view);
            }
        }
        // Reached for the -1 that getItemViewType returns past the last section; the row is an
        // empty view.
        return new SimpleViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sectionStart = 0;
        for (SectionAdapter section : sections.values()) {
            // The total includes the header row, so a section with total 0 shows nothing, not even
            // its header.
            int sectionTotal = section.getSectionItemsTotal();
            if (position >= sectionStart && position < sectionStart + sectionTotal) {
                if (position == sectionStart) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    // Item indices skip the header: with totals 3 and 4, position 4 is item 0 of
                    // the second section.
                    section.onBindItemViewHolder(holder, position - sectionStart - 1);
                }
                return;
            }
            sectionStart += sectionTotal;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (SectionAdapter section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionStart = 0;
        for (Map.Entry<String, SectionAdapter> entry : sections.entrySet()) {
            int sectionTotal = entry.getValue().getSectionItemsTotal();
            if (position >= sectionStart && position < sectionStart + sectionTotal) {
                int firstType = sectionViewTypes.get(entry.getKey());
                return position == sectionStart ? firstType + VIEW_TYPE_HEADER : firstType + VIEW_TYPE_ITEM;
            }
            sectionStart += sectionTotal;
        }
        return -1;
    }

    /**
     * Holder for rows that need no view lookups.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
