package app.ui.guide;

import a.b.k.o;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.guides.adapter.GuideListClickListener;
import app.guidebook2.GuidebookSection;

import com.zalmefen.skywards.R;

public class ItemTitleBinding extends ItemTitleBaseBinding {

    /**
     * rv slot 2 must match the RecyclerView cast. The count 3 is one past it, with title at slot 1
     * and the root at slot 0.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.rv, 2);
    }

    public final ConstraintLayout rootLayout;

    // bit 0: item changed, bit 2: full rebind
    public long mDirtyFlags = -1L;

    public ItemTitleBinding(a.l.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 3, viewIds));
    }

    private ItemTitleBinding(a.l.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2],
                (AppCompatTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        root.setTag(a.l.g.a_2.dataBinding, this);
        markDirtyAndRebind();
    }

    @Override
    public void setItem(GuidebookSection item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        a(2);
        super.d();
    }

    @Override
    public void setClickHandler(GuideListClickListener clickHandler) {
        // this layout has no click binding
    }

    public void markDirtyAndRebind() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        d();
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
    public void a() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setItem during binding stays pending.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemTitle = null;
        boolean itemTitleNull = false;
        GuidebookSection item = mItem;
        // Refresh only for an item change (1) or a full rebind (4). A null item is treated as a
        // null title.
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
        // The empty check runs only when local bit 0x20 marked the title non-null, so equals never
        // sees null.
        itemTitleEmpty = (dirtyFlags & 0x20L) != 0 ? (itemTitle == null) ? false : itemTitle.equals("") : false;
        int i7 = 0;
        if ((dirtyFlags & 0x5) != 0) {
            itemTitleEmpty = itemTitleNull ? true : itemTitleEmpty;
            if ((dirtyFlags & 0x5) != 0) {
                if (itemTitleEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // A null or "" title gives 4 (View.INVISIBLE) and keeps its space. Any other text
            // gives 0 (View.VISIBLE).
            i7 = itemTitleEmpty ? 0x4 : 0x0;
        }
        if ((dirtyFlags & 0x5) != 0) {
            o.i.a(this.title, itemTitle);
            this.title.setVisibility(i7);
        }
    }
}
