/*
 * Declares the guide section detail row binding: the current GuidebookSection plus the icon and
 * four text views that a subclass fills. The constructor accepts the overlay image but does not
 * keep it. No click-handler field exists, and ItemDetailBinding's setClickHandler stores nothing.
 */
package app.ui.guide;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.GuidebookSection;

public abstract class ItemDetailBaseBinding extends ViewDataBinding {

    /**
     * Written by ItemDetailBinding.setItem, which also marks bit 0 so the next pass redraws. A
     * direct write marks nothing.
     */
    public GuidebookSection mItem;

    public final AppCompatImageView icon;

    public final AppCompatTextView title;

    public final AppCompatTextView subtitle;

    public final AppCompatTextView price;

    public final AppCompatTextView footer;

    public ItemDetailBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView icon,
                                 AppCompatImageView ivOverlay, AppCompatTextView title, AppCompatTextView subtitle,
                                 AppCompatTextView price, AppCompatTextView footer) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.footer = footer;
    }

    public abstract void setItem(GuidebookSection item);

    public abstract void setClickHandler(GuideListClickListener clickHandler);
}
