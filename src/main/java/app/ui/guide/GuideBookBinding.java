/*
 * Binds the guide book screen's layout, which has no data variables. The constructor resolves
 * seven views into slots and hands them to GuideBookBaseBinding. A single dirty flag only tracks
 * whether a rebind is pending: invalidateAll sets it, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package app.ui.guide;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalmefen.customviews.VerticalProgressBar;
import com.zalmefen.skywards.R;

public class GuideBookBinding extends GuideBookBaseBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root and
     * is not listed, so the array size passed below (7) is one more than the highest slot here.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.includer_no_guide_data, 1);
        viewIds.put(R.id.rvGuideBook, 2);
        viewIds.put(R.id.rl_guide_book, 3);
        viewIds.put(R.id.rvMenueGuideBook, 4);
        viewIds.put(R.id.fabMenue, 5);
        viewIds.put(R.id.progressbar_Guides_loading, 6);
    }

    /**
     * Starts at -1 so the binding counts as pending from construction; the constructor then
     * narrows it to 1 through invalidateAll.
     */
    public long dirtyFlags = -1L;

    public GuideBookBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
    }

    private GuideBookBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows viewIds: 5 is the fab, 1 the no-data include, 6 the progress bar, 3
        // the relative layout, 0 the root, and 2 and 4 the two lists.
        super(bindingComponent, root, 0, (FloatingActionButton) bindings[5],
                (View) bindings[1],
                (VerticalProgressBar) bindings[6],
                (RelativeLayout) bindings[3],
                (ConstraintLayout) bindings[0],
                (RecyclerView) bindings[2],
                (RecyclerView) bindings[4]);
        this.rlParent.setTag(null);
        // Storing the binding under the dataBinding tag lets it be fetched from root later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Sets the single flag this binding uses. hasPendingBindings reports true until executeBindings() clears it.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist here, so every id is reported as accepted and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is drawn from data, so clearing the flag is all a pass does; hasPendingBindings
        // turns false afterwards.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
