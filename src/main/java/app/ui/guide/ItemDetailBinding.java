/*
 * Binds one GuidebookSection as a detail row with no click handling. setItem stores the section,
 * marks it dirty and requests a rebind. executeBindings copies and clears the flags, then shows
 * the image and four strings, making each text view INVISIBLE when its string is null or empty.
 * setVariable accepts ids 2 and 1, but only id 2 changes anything.
 */
package app.ui.guide;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.image.ImageBindings;
import app.guides.adapter.GuideListAdapter.GuideListClickListener;
import app.guidebook2.GuidebookSection;

import com.zalmefen.skywards.R;

public class ItemDetailBinding extends ItemDetailBaseBinding {

    /**
     * Only the overlay image is listed, in slot 6 of the seven-slot array. Slots 0 to 5 are the
     * root, icon, footer, price, subtitle and title views cast below.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.ivOverlay, 6);
    }

    public final ConstraintLayout rootLayout;
    // bit 0: item changed, bit 2: full rebind
    public long mDirtyFlags = -1L;

    public ItemDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
    }

    private ItemDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1],
                (AppCompatImageView) bindings[6],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[2]);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.price.setTag(null);
        this.footer.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets bit 2 so the first executeBindings fills every view even before any item is set;
        // with no item, all four text views end up INVISIBLE.
        invalidateAll();
    }

    @Override
    public void setItem(GuidebookSection item) {
        this.mItem = item;
        // Flags are ORed under the monitor, so a change made while executeBindings() runs survives its
        // copy-and-clear and leaves another pass pending.
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // 2 matches the id that setVariable routes to setItem.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(GuideListClickListener clickHandler) {
        // this layout has no click binding
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: bit 2 is in every mask executeBindings tests, so it
            // covers bit 0's work.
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
            // Accepted and returns true, though setClickHandler stores nothing.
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
        String itemSubTitle = null;
        boolean itemTitleNull = false;
        boolean itemSubTitleNull = false;
        String itemTitle = null;
        boolean itemDescriptionNull = false;
        String itemDescription = null;
        boolean itemShortDescriptionNull = false;
        String itemShortDescription = null;

        GuidebookSection item = mItem;

        // Mask 0x5 is bit 0 (item changed) or bit 2 (full rebind). A null item leaves all five
        // strings null.
        if ((dirtyFlags & 0x5) != 0) {
            if (item != null) {
                itemImage = item.image;
                itemSubTitle = item.subTitle;
                itemTitle = item.title;
                itemDescription = item.description;
                itemShortDescription = item.shortDescription;
            }


            itemSubTitleNull = (itemSubTitle == null);
            itemTitleNull = (itemTitle == null);
            itemDescriptionNull = (itemDescription == null);
            itemShortDescriptionNull = (itemShortDescription == null);
            // The extra bits live only in the local copy. 0x20000, 0x8000, 0x800 and 0x20 mark a
            // non-null subtitle, title, short description and description, which enables their
            // empty checks below; the paired bits mark null.
            if ((dirtyFlags & 0x5) != 0) {
                if (itemSubTitleNull) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x5) != 0) {
                if (itemTitleNull) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x5) != 0) {
                if (itemShortDescriptionNull) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5) != 0) {
                if (itemDescriptionNull) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }

        boolean itemSubTitleEmpty = false;
        boolean itemTitleEmpty = false;
        boolean itemShortDescriptionEmpty = false;
        boolean itemDescriptionEmpty = false;
        // Example: a subTitle of "" sets 0x20000 and tests empty here, giving true. A null
        // subTitle sets 0x40000, skips this check, and is made empty by the null override below.
        if ((dirtyFlags & 0x20000L) != 0) {
            itemSubTitleEmpty = (itemSubTitle == null) ? false : itemSubTitle.equals("");
        }
        if ((dirtyFlags & 0x8000L) != 0) {
            itemTitleEmpty = (itemTitle == null) ? false : itemTitle.equals("");
        }
        if ((dirtyFlags & 0x20L) != 0) {
            itemDescriptionEmpty = (itemDescription == null) ? false : itemDescription.equals("");
        }
        if ((dirtyFlags & 0x800L) != 0) {
            itemShortDescriptionEmpty = (itemShortDescription == null) ? false : itemShortDescription.equals("");
        }

        int itemSubTitleVisibility = 0;
        int itemTitleVisibility = 0;
        int itemDescriptionVisibility = 0;
        int itemShortDescriptionVisibility = 0;
        if ((dirtyFlags & 0x5) != 0) {
            // A null string is treated as empty, so null and "" both end up INVISIBLE.
            itemSubTitleEmpty = itemSubTitleNull ? true : itemSubTitleEmpty;
            itemTitleEmpty = itemTitleNull ? true : itemTitleEmpty;
            itemShortDescriptionEmpty = itemShortDescriptionNull ? true : itemShortDescriptionEmpty;
            itemDescriptionEmpty = itemDescriptionNull ? true : itemDescriptionEmpty;

            if ((dirtyFlags & 0x5) != 0) {
                if (itemSubTitleEmpty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }

            }

            if ((dirtyFlags & 0x5) != 0) {
                if (itemTitleEmpty) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }

            if ((dirtyFlags & 0x5) != 0) {
                if (itemDescriptionEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }

            }

            if ((dirtyFlags & 0x5) != 0) {
                if (itemShortDescriptionEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            // 0x4 is View.INVISIBLE and 0x0 is View.VISIBLE, so a hidden text view still holds its
            // space in the layout.
            itemSubTitleVisibility = itemSubTitleEmpty ? 0x4 : 0x0;
            itemTitleVisibility = itemTitleEmpty ? 0x4 : 0x0;
            itemDescriptionVisibility = itemDescriptionEmpty ? 0x4 : 0x0;
            itemShortDescriptionVisibility = itemShortDescriptionEmpty ? 0x4 : 0x0;
        }

        if ((dirtyFlags & 0x5) != 0) {
            // Mapping of fields to views: title gets shortDescription, subtitle gets description,
            // price gets subTitle and footer gets title. The image goes to setImageOrHide, and no
            // icon visibility is set here.
            ImageBindings.helper.setImageOrHide(this.icon, itemImage);
            TextViewBindingAdapter.setText(this.title, itemShortDescription);
            this.title.setVisibility(itemShortDescriptionVisibility);
            TextViewBindingAdapter.setText(this.subtitle, itemDescription);
            this.subtitle.setVisibility(itemDescriptionVisibility);
            TextViewBindingAdapter.setText(this.price, itemSubTitle);
            this.price.setVisibility(itemSubTitleVisibility);
            TextViewBindingAdapter.setText(this.footer, itemTitle);
            this.footer.setVisibility(itemTitleVisibility);
        }
    }
}
