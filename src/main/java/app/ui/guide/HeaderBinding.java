/*
 * Binds one guide book menu row. setItem and setClickHandler store their values, set dirty bits
 * and call requestRebind. executeBindings then copies and clears the bits under the object's
 * monitor and redraws the icon and title from the stored GuidebookMenu. One IndexedClickListener
 * on the root layout routes taps to onIndexClick, which forwards the current item to the click
 * handler. setVariable reaches the same two setters by variable id.
 */
package app.ui.guide;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.image.ImageBindings;
import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.GuidebookMenu;
import app.ui.listener.IndexedClickListener;

import com.zalmefen.skywards.R;

public class HeaderBinding extends HeaderBaseBinding implements IndexedClickListener.OnIndexedClickListener {

    /**
     * Slots 0 to 2 (root, icon, title) are not listed here; the listed views fill slots 3 to 6 of
     * the seven-slot array.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.guideline_horizontal, 3);
        viewIds.put(R.id.ly_menu_root, 4);
        viewIds.put(R.id.guideline_horizontal_inner, 5);
        viewIds.put(R.id.view_divider, 6);
    }

    public final ConstraintLayout rootLayout;

    public final View.OnClickListener clickCallback;
    // bit 0: item changed, bit 1: click handler changed, bit 2: full rebind
    public long mDirtyFlags = -1L;

    public HeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
    }

    private HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Guideline) bindings[3],
                (Guideline) bindings[5],
                (ImageView) bindings[1],
                (ConstraintLayout) bindings[4],
                (TextView) bindings[2],
                (View) bindings[6]);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Created once, before invalidateAll, so the first full pass has a listener to attach. The
        // index 1 comes back in onIndexClick but is ignored there.
        clickCallback = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setItem(GuidebookMenu item) {
        this.mItem = item;
        synchronized (this) {
            // ORing keeps any bits set by the other setter that have not yet been executed.
            mDirtyFlags |= 1;
        }
        // 4 is the same id that setVariable routes to setItem.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(GuideListClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: bit 2 alone covers both the item fields and the click
            // listener, since every mask tested in executeBindings includes bit 2.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setItem((GuidebookMenu) variable);
        } else if (3 == variableId) {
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
        String itemiconUrl = null;
        String itemmenuTitle = null;

        GuidebookMenu item = mItem;

        // Mask 0x5 is bit 0 or bit 2, so a changed item or a full rebind refreshes the views. A
        // changed click handler (bit 1) alone does not, because onIndexClick reads mClickHandler
        // at tap time. A null item leaves both strings null, and those nulls go to the image
        // loader and the title.
        if ((dirtyFlags & 0x5) != 0) {
            if (item != null) {
                itemiconUrl = item.menuIconUrl;
                itemmenuTitle = item.menuTitle;
            }
        }

        if ((dirtyFlags & 0x5) != 0) {
            ImageBindings.helper.loadImageNoPlaceholder(this.icon, itemiconUrl);
            TextViewBindingAdapter.setText(this.title, itemmenuTitle);
        }

        // The listener is attached only on a full rebind. It never changes, so later item updates
        // need not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickCallback);
        }
    }


    // callback impls
    @Override
    public final void onIndexClick(int index, View view) {
        // Fields are read at tap time, so the latest item and handler are used even if no rebind
        // has run since they were set. With no handler, the tap does nothing.
        GuidebookMenu item = mItem;
        GuideListClickListener clickHandler = mClickHandler;

        boolean clickHandlerJavaLangObjectNull = false;

        clickHandlerJavaLangObjectNull = (clickHandler != null);
        if (clickHandlerJavaLangObjectNull) {
            clickHandler.onMenuItemClicked(item);
        }
    }
}
