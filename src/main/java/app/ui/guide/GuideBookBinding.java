package app.ui.guide;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalmefen.customviews.VerticalProgressBar;
import com.zalmefen.skywards.R;

/**
 * Binding for the guide book screen. It binds no data expressions, so its only state is whether
 * bindings are pending.
 */
public class GuideBookBinding extends GuideBookBaseBinding {

    /**
     * Maps layout view ids to slots in the bindings array. Each slot must match the cast at that
     * index in the private constructor. Slot 0 is the root ConstraintLayout.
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

    public long dirtyFlags = -1L;

    public GuideBookBinding(a.l.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 7, viewIds));
    }

    private GuideBookBinding(a.l.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FloatingActionButton) bindings[5],
                (View) bindings[1],
                (VerticalProgressBar) bindings[6],
                (RelativeLayout) bindings[3],
                (ConstraintLayout) bindings[0],
                (RecyclerView) bindings[2],
                (RecyclerView) bindings[4]);
        this.rlParent.setTag(null);
        root.setTag(a.l.g.a_2.dataBinding, this);
        markDirtyAndRebind();
    }

    /**
     * Sets the single flag this binding uses. hasPendingBindings reports true until a() clears it.
     */
    public void markDirtyAndRebind() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        d();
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
    public void a() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
