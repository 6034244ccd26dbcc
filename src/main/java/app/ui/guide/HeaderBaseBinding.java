/*
 * Declares the shared shape of the menu header row binding: the current GuidebookMenu and click
 * listener that a subclass reads, plus the icon, title and divider views it draws into. The
 * constructor accepts the two guidelines and the menu root layout but does not keep them, so a
 * subclass that needs the root must hold it itself.
 */
package app.ui.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.GuidebookMenu;

public abstract class HeaderBaseBinding extends ViewDataBinding {

    /**
     * HeaderBinding.setItem assigns this and marks bit 0 dirty. Writing the field directly marks
     * nothing, so the views keep their old values until another rebind.
     */
    public GuidebookMenu mItem;

    public GuideListClickListener mClickHandler;

    public final ImageView icon;

    public final TextView title;

    public final View divider;

    public HeaderBaseBinding(Object bindingComponent, View root, int localFieldCount, Guideline guideline,
                             Guideline guideline2, ImageView icon, ConstraintLayout lyMenuRoot, TextView title,
                             View viewDivider) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.divider = viewDivider;
    }

    public abstract void setItem(GuidebookMenu item);

    public abstract void setClickHandler(GuideListClickListener clickHandler);
}
