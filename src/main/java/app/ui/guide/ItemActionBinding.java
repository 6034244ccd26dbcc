/*
 * Binds one SubSection as an action row. The setters store the item or click handler, set dirty
 * bits and request a rebind. executeBindings then loads the image and fills two text views, hiding
 * each one whose source string is null or empty. The subtitle view carries the
 * IndexedClickListener; its taps reach onIndexClick and are passed to the click handler with the
 * item, the view and the title view.
 */
package app.ui.guide;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.image.ImageBindings;
import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.SubSection;
import app.ui.listener.IndexedClickListener;

import com.zalmefen.skywards.R;

public class ItemActionBinding extends ItemActionBaseBinding implements IndexedClickListener.OnIndexedClickListener {

    /**
     * Only the barrier is listed, in slot 5 of the six-slot array. Slots 0 to 4 are the root,
     * price, icon, title and subtitle views cast below.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.barrier, 5);
    }

    public final ConstraintLayout rootLayout;

    public final View.OnClickListener clickCallback;

    // bit 0: item changed, bit 1: click handler changed, bit 2: full rebind
    public long mDirtyFlags = -1L;

    public ItemActionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIds));
    }

    private ItemActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Barrier) bindings[5],
                (AppCompatImageView) bindings[2],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[1]);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.price.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Built before invalidateAll so the first full pass can attach it.
        clickCallback = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setItem(SubSection item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(GuideListClickListener clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone forces every item-driven update and the listener attach in
            // executeBindings.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 2 and 1 match the ones the setters pass to notifyPropertyChanged. Any other id
        // returns false and leaves state untouched.
        if (2 == variableId) {
            setItem((SubSection) variable);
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
        String itemImage = null;
        boolean itemImageNull = false;
        String itemTitle = null;
        boolean itemTitleNull = false;
        String itemDescription = null;
        boolean itemDescriptionNull = false;
        SubSection item = mItem;

        // Only an item change or a full rebind (bits 0 or 2, mask 0x5) recomputes; a lone
        // click-handler change (bit 1) needs no view work. A null item leaves all three strings
        // null, which later hides all three views.
        if ((dirtyFlags & 0x5) != 0) {
            if (item != null) {
                itemImage = item.image;
                itemTitle = item.title;
                itemDescription = item.description;
            }


            itemImageNull = (itemImage == null);
            itemTitleNull = (itemTitle == null);
            itemDescriptionNull = (itemDescription == null);
            // Bits above 0x4 exist only in this local copy and record which branch each string
            // took. 0x8, 0x2000 and 0x80 mark a non-null image, title and description, so their
            // empty checks below run.
            if ((dirtyFlags & 0x5) != 0) {
                if (itemImageNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5) != 0) {
                if (itemTitleNull) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x5) != 0) {
                if (itemDescriptionNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        }

        boolean itemImageEmpty = false;
        boolean itemTitleEmpty = false;
        boolean itemDescriptionEmpty = false;
        // Example: an image of "" sets 0x8, so itemImageEmpty becomes true. A null image sets 0x10
        // instead, skips this check, and is forced to empty below.
        if ((dirtyFlags & 0x8) != 0) {
            itemImageEmpty = (itemImage == null) ? false : itemImage.equals("");
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            itemTitleEmpty = (itemTitle == null) ? false : itemTitle.equals("");
        }
        if ((dirtyFlags & 0x80L) != 0) {
            itemDescriptionEmpty = (itemDescription == null) ? false : itemDescription.equals("");
        }

        int itemImageVisibility = 0;
        int itemTitleVisibility = 0;
        int itemDescriptionVisibility = 0;
        if ((dirtyFlags & 0x5) != 0) {
            // Null counts as empty, so both null and "" hide a view.
            itemImageEmpty = itemImageNull ? true : itemImageEmpty;
            itemTitleEmpty = itemTitleNull ? true : itemTitleEmpty;
            itemDescriptionEmpty = itemDescriptionNull ? true : itemDescriptionEmpty;

            if ((dirtyFlags & 0x5) != 0) {
                if (itemImageEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            if ((dirtyFlags & 0x5) != 0) {
                if (itemDescriptionEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            if ((dirtyFlags & 0x5) != 0) {
                if (itemTitleEmpty) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            // These are View visibility values: 0x8 is GONE for the icon, so it takes no space;
            // 0x4 is INVISIBLE for the text views, so they keep their space; 0x0 is VISIBLE.
            itemImageVisibility = itemImageEmpty ? 0x8 : 0x0;
            itemDescriptionVisibility = itemDescriptionEmpty ? 0x4 : 0x0;
            itemTitleVisibility = itemTitleEmpty ? 0x4 : 0x0;
        }

        if ((dirtyFlags & 0x5) != 0) {
            ImageBindings.helper.loadImage(this.icon, itemImage);
            this.icon.setVisibility(itemImageVisibility);
            // The title view shows the description and the price view shows the title. The
            // subtitle gets no text here, only the description's visibility, so it hides together
            // with the title view.
            TextViewBindingAdapter.setText(this.title, itemDescription);
            this.title.setVisibility(itemDescriptionVisibility);
            this.subtitle.setVisibility(itemDescriptionVisibility);
            TextViewBindingAdapter.setText(this.price, itemTitle);
            this.price.setVisibility(itemTitleVisibility);
        }

        // Attached to the subtitle view on full rebinds only, since the listener object never
        // changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.subtitle.setOnClickListener(this.clickCallback);
        }
    }


    // callback impls
    @Override
    public final void onIndexClick(int index, View view) {
        // Reads the item and handler at tap time. The view passed in goes on to the handler, with
        // the title view as a third argument. Nothing happens without a handler.
        SubSection item = mItem;
        GuideListClickListener clickHandler = mClickHandler;

        boolean clickHandlerJavaLangObjectNull = false;

        clickHandlerJavaLangObjectNull = (clickHandler != null);
        if (clickHandlerJavaLangObjectNull) {
            clickHandler.onGuideItemClicked(item, view, title);
        }
    }
}
