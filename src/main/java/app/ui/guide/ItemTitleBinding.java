/*
 * Binds a GuidebookSection's title into a row. setItem stores the section, sets bit 0 and requests
 * a rebind. executeBindings copies and clears the flags under the monitor, then sets the title
 * text and makes the view INVISIBLE when the title is null or empty. setClickHandler does nothing,
 * so setVariable accepts ids 1 and 2 but only id 2 changes state.
 */
package app.ui.guide;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.GuidebookSection;

import com.zalmefen.skywards.R;

public class ItemTitleBinding extends ItemTitleBaseBinding {

    /**
     * Only the RecyclerView is listed, in slot 2 of the three-slot array; slot 0 is the root and
     * slot 1 the title.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.rv, 2);
    }

    public final ConstraintLayout rootLayout;

    // bit 0: item changed, bit 2: full rebind
    public long mDirtyFlags = -1L;

    public ItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private ItemTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2],
                (AppCompatTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Bit 2 makes the first pass run even with no item, leaving the title INVISIBLE until a
        // section with a title arrives.
        invalidateAll();
    }

    @Override
    public void setItem(GuidebookSection item) {
        this.mItem = item;
        // ORed under the monitor so a change made during a pass keeps another pass pending.
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(GuideListClickListener clickHandler) {
        // this layout has no click binding
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: bit 2 is in the 0x5 mask, so it alone redraws the title.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setItem((GuidebookSection) variable);
        } else if (1 == variableId) {
            setClickHandler((GuideListClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemTitle = null;
        boolean itemTitleNull = false;
        GuidebookSection item = mItem;
        // Mask 0x5 is bit 0 or bit 2; otherwise itemTitle stays null and the view is left
        // untouched.
        if ((dirtyFlags & 0x5) != 0) {
            itemTitle = item == null ? null : item.title;
            itemTitleNull = (itemTitle == null);
            if ((dirtyFlags & 0x5) != 0) {
                if (itemTitleNull) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        boolean itemTitleEmpty = false;
        // 0x20 is set only for a non-null title, so the equals check runs only then. Example: a
        // title of "" gives 0x20 and empty is true; a null title gives 0x40, this line yields
        // false, and the null override below makes it empty.
        itemTitleEmpty = (dirtyFlags & 0x20L) != 0 ? (itemTitle == null) ? false : itemTitle.equals("") : false;
        int itemTitleVisibility = 0;
        if ((dirtyFlags & 0x5) != 0) {
            itemTitleEmpty = itemTitleNull ? true : itemTitleEmpty;
            if ((dirtyFlags & 0x5) != 0) {
                if (itemTitleEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // 0x4 is View.INVISIBLE, which keeps the row's space; 0x0 is VISIBLE.
            itemTitleVisibility = itemTitleEmpty ? 0x4 : 0x0;
        }
        if ((dirtyFlags & 0x5) != 0) {
            TextViewBindingAdapter.setText(this.title, itemTitle);
            this.title.setVisibility(itemTitleVisibility);
        }
    }
}
