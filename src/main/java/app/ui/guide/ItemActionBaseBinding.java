/*
 * Declares the sub-section action row binding: the current SubSection and click listener plus the
 * icon, title, subtitle and price views. The constructor accepts the barrier but does not keep it.
 * ItemActionBinding's setItem and setClickHandler also set dirty bits, so the views follow changes
 * made through them.
 */
package app.ui.guide;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.SubSection;

public abstract class ItemActionBaseBinding extends ViewDataBinding {

    /**
     * Read both by executeBindings and, at tap time, by onIndexClick in ItemActionBinding.
     */
    public SubSection mItem;

    public GuideListClickListener mClickHandler;

    public final AppCompatImageView icon;

    public final AppCompatTextView title;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView price;

    public ItemActionBaseBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrier,
                                 AppCompatImageView icon, AppCompatTextView title, AppCompatTextView subtitle,
                                 AppCompatTextView price) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
    }

    public abstract void setItem(SubSection item);

    public abstract void setClickHandler(GuideListClickListener clickHandler);
}
