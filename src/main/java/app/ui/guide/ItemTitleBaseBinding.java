/*
 * Declares the section title row binding: the current GuidebookSection and the title view. The
 * constructor accepts a RecyclerView but does not keep it, and no click-handler field exists.
 */
package app.ui.guide;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.GuidebookSection;

public abstract class ItemTitleBaseBinding extends ViewDataBinding {

    /**
     * Written by ItemTitleBinding.setItem together with bit 0 of its dirty flags.
     */
    public GuidebookSection mItem;

    public final AppCompatTextView title;

    public ItemTitleBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView rv,
                                AppCompatTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }

    public abstract void setItem(GuidebookSection item);

    public abstract void setClickHandler(GuideListClickListener clickHandler);
}
