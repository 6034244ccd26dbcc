/*
 * Shows the subsections of one guidebook section as data-bound rows inside a section row of
 * GuideListAdapter. An existing subsection gets childViewType and the item layout, while a
 * position with no subsection gets view type 0 and an empty placeholder view. Binding also
 * collapses descriptions longer than 250 characters to three ellipsized lines with a "Read More"
 * label, and leaves shorter ones at full length.
 */
package app.guides.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

import app.core.recycler.sectioned.SectionedAdapter;
import app.guidebook2.SubSection;
import app.ui.guide.ItemActionBaseBinding;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GuideSectionChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set to 345 in the constructor; it must differ from 0, the type returned for positions
     * without a subsection.
     */
    public final int childViewType;
    public final GuideListAdapter.GuideListClickListener clickListener;
    /**
     * May be null, which gives a count of 0 and no subsection at any position.
     */
    public List<SubSection> sections;

    @Override
    public int getItemCount() {
        List<SubSection> list = sections;
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        List<SubSection> list = sections;
        SubSection subSection;
        if (list != null) {
            subSection = CollectionsKt.getOrNull(list, position);
        } else {
            subSection = null;
        }


        if (subSection != null) {
            return childViewType;
        }
        return 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubSection subsection = null;
        List<SubSection> list = sections;

        if (list != null) {
            subsection = CollectionsKt.getOrNull(list, position);
        }

        // Requiring both a subsection and the child type keeps the ChildViewHolder cast from
        // running on a placeholder holder.
        if (subsection != null && holder.getItemViewType() == childViewType) {
            ChildViewHolder sectionChildViewHolder = (ChildViewHolder) holder;
            sectionChildViewHolder.binding.setItem(subsection);
            sectionChildViewHolder.binding.setClickHandler(clickListener);
            sectionChildViewHolder.binding.executePendingBindings();

            // Every subsection must have a non-null description, because a null one makes this
            // bind throw NullPointerException.
            Integer descLength = subsection.description != null ? subsection.description.length() : null;
            if (descLength == null) {
                throw new NullPointerException();
            }

            // Long descriptions are collapsed to three lines with a "Read More" label
            if (descLength.intValue() <= 250) {

                // Example: a description of 250 characters takes this branch and one of 251 takes
                // the other. Here 8 (View.GONE) hides the label, and unlimited lines with no
                // ellipsize undo any collapse left over on a recycled holder.
                TextView readView = sectionChildViewHolder.binding.subtitle;
                readView.setVisibility(8);
                sectionChildViewHolder.binding.title.setMaxLines(Integer.MAX_VALUE);
                sectionChildViewHolder.binding.title.setEllipsize(null);

            } else {

                TextView readView = sectionChildViewHolder.binding.subtitle;
                // 0 is View.VISIBLE. The subtitle view serves as the "Read More" label, while
                // title holds the description cut to three lines ending in an ellipsis.
                readView.setVisibility(0);

                TextView readLabel = sectionChildViewHolder.binding.subtitle;
                readLabel.setText("Read More");

                TextView descriptionView = sectionChildViewHolder.binding.title;
                descriptionView.setMaxLines(3);

                TextView descriptionText = sectionChildViewHolder.binding.title;
                descriptionText.setEllipsize(TextUtils.TruncateAt.END);

            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == childViewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            ItemActionBaseBinding ItemBinding = DataBindingUtil.inflate(
                    inflater, R.layout.item_guide_section_child, viewGroup, false);
            return new ChildViewHolder(ItemBinding);
        }

        Context context = viewGroup.getContext();
        View view = new View(context);
        // Placeholder holder over a blank View, created for view type 0; onBindViewHolder leaves
        // it unbound because no subsection exists at that position.
        return new SectionedAdapter.SimpleViewHolder(view);
    }

    public GuideSectionChildAdapter(List<SubSection> list, GuideListAdapter.GuideListClickListener clickListener) {
        sections = list;
        this.clickListener = clickListener;
        childViewType = 345;
    }

    public final class ChildViewHolder extends RecyclerView.ViewHolder {

        public final ItemActionBaseBinding binding;

        public ChildViewHolder(ItemActionBaseBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
