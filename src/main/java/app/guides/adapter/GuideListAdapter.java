/*
 * Shows guidebook sections in a RecyclerView with two row kinds: the section whose identifier
 * equals selectedSectionId uses the header layout, and every other section uses the section
 * layout, which holds a nested vertical list of its subsections. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching data-binding layout, and onBindViewHolder casts the
 * holder back using the same type test, so these three methods must stay in agreement. One
 * GuideListClickListener is handed to every row binding and to each nested
 * GuideSectionChildAdapter.
 */
package app.guides.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

import app.guidebook2.GuidebookMenu;
import app.guidebook2.GuidebookSection;
import app.guidebook2.SubSection;
import app.ui.guide.ItemDetailBaseBinding;
import app.ui.guide.ItemTitleBaseBinding;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GuideListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared only with incoming view types, so the constructor's two values just need to differ;
     * if they were equal, every row would get the header layout.
     */
    public final int headerViewType;

    public final int sectionViewType;

    /**
     * Holds 0 until it is assigned, so a section whose identifier is 0 is drawn as the header by
     * default.
     */
    public int selectedSectionId;

    public final GuideListClickListener clickListener;

    public List<GuidebookSection> sections;

    @Override
    public int getItemViewType(int position) {
        List<GuidebookSection> list = sections;
        int viewType;
        if (list != null) {

            // getOrNull returns null for an index outside the list instead of throwing, so such a
            // position gets sectionViewType.
            GuidebookSection guidebookSection = CollectionsKt.getOrNull(list, position);
            Integer sectionIdentifier;

            if (guidebookSection != null) {
                sectionIdentifier = guidebookSection.sectionIdentifier;
            } else {
                sectionIdentifier = null;
            }
            // Example: with selectedSectionId 5, a section with identifier 5 gets headerViewType,
            // and one with identifier 7 or a null identifier gets sectionViewType.
            int selectedId = selectedSectionId;
            // A section matching the selected id is shown with the header layout
            viewType = sectionIdentifier == null || sectionIdentifier.intValue() != selectedId ? sectionViewType : headerViewType;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuidebookSection guidebookSection = null;

        List<GuidebookSection> list = sections;
        if (list != null) {
            guidebookSection = CollectionsKt.getOrNull(list, position);
        }
        if (guidebookSection != null) {
            // The cast holds because onCreateViewHolder creates a HeaderViewHolder exactly for
            // headerViewType and a SectionViewHolder for every other type.
            if (holder.getItemViewType() == headerViewType) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.binding.setItem(guidebookSection);
                headerViewHolder.binding.setClickHandler(clickListener);
                // executePendingBindings applies the new item immediately instead of on the next
                // frame, so a recycled row never briefly shows its previous section.
                headerViewHolder.binding.executePendingBindings();
                return;
            }
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.binding.setItem(guidebookSection);

            // A new child adapter is built on every bind, so a recycled section row always lists
            // the subsections of the section now at this position.
            GuideSectionChildAdapter guideSectionChildAdapter = new GuideSectionChildAdapter(guidebookSection.subSections, clickListener);

            View view = sectionViewHolder.itemView;
            Context context = view.getContext();
            // The nested list gets a vertical LinearLayoutManager and has nested scrolling turned
            // off, so scroll gestures move the outer list rather than the inner one.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            RecyclerView recyclerView = (RecyclerView) sectionViewHolder.itemView.findViewById(R.id.rv);
            recyclerView.setLayoutManager(linearLayoutManager);
            RecyclerView childRecyclerView = (RecyclerView) sectionViewHolder.itemView.findViewById(R.id.rv);
            childRecyclerView.setAdapter(guideSectionChildAdapter);
            ((RecyclerView) sectionViewHolder.itemView.findViewById(R.id.rv)).setNestedScrollingEnabled(false);
            sectionViewHolder.binding.setClickHandler(clickListener);
            sectionViewHolder.binding.executePendingBindings();

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == headerViewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            ItemDetailBaseBinding listItemBinding = DataBindingUtil.inflate(inflater, R.layout.item_guide_header, viewGroup, false);
            return new HeaderViewHolder(listItemBinding);
        }

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ItemTitleBaseBinding listItemBinding = DataBindingUtil.inflate(inflater, R.layout.item_guide_section, viewGroup, false);
        return new SectionViewHolder(listItemBinding);
    }

    public GuideListAdapter(GuideListClickListener clickListener, List<GuidebookSection> sections) {
        this.clickListener = clickListener;
        this.sections = sections;
        this.headerViewType = 8845;
        this.sectionViewType = 3785;
    }

    @Override
    public int getItemCount() {
        List<GuidebookSection> list = sections;
        return list != null ? list.size() : 0;
    }

    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ItemDetailBaseBinding binding;

        public HeaderViewHolder(ItemDetailBaseBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    public final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final ItemTitleBaseBinding binding;

        public SectionViewHolder(ItemTitleBaseBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    /**
     * Shared by all three guide adapters, each of which passes it to its row binding as the click
     * handler; none of them calls these methods directly.
     */
    public interface GuideListClickListener {

        void onMenuItemClicked(GuidebookMenu menu);

        void onGuideItemClicked(SubSection subSection, View readMoreView, View descriptionView);
    }
}
