/*
 * Abstract data binding base for the guide book layout. Its constructor passes the binding
 * component, root view and local field count on to ViewDataBinding and stores one final reference
 * for each view it is given. Callers then reach the menu button, the empty-state view, the loading
 * bar, the two lists and their layouts as plain fields, with no lookups.
 */
package app.ui.guide;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalmefen.customviews.VerticalProgressBar;

/**
 * Views of the guide book screen. The layout binds no data, so the subclass only tracks pending
 * bindings.
 */
public abstract class GuideBookBaseBinding extends ViewDataBinding {

    public final FloatingActionButton fabMenue;

    /**
     * Held as a plain View, so this class does not fix what kind of view the layout puts here.
     */
    public final View includerNoGuideData;

    public final VerticalProgressBar progressbarGuidesLoading;

    public final RelativeLayout rlGuideBook;

    public final ConstraintLayout rlParent;

    public final RecyclerView rvGuideBook;

    public final RecyclerView rvMenueGuideBook;

    /**
     * Each reference is stored exactly as passed; finding the views in the root is up to whoever
     * calls this constructor.
     */
    public GuideBookBaseBinding(Object bindingComponent, View root, int localFieldCount, FloatingActionButton fabMenue,
                                View includerNoGuideData, VerticalProgressBar progressbarGuidesLoading,
                                RelativeLayout rlGuideBook, ConstraintLayout rlParent, RecyclerView rvGuideBook,
                                RecyclerView rvMenueGuideBook) {
        super(bindingComponent, root, localFieldCount);
        this.fabMenue = fabMenue;
        this.includerNoGuideData = includerNoGuideData;
        this.progressbarGuidesLoading = progressbarGuidesLoading;
        this.rlGuideBook = rlGuideBook;
        this.rlParent = rlParent;
        this.rvGuideBook = rvGuideBook;
        this.rvMenueGuideBook = rvMenueGuideBook;
    }
}
