/*
 * Adds a fixed pixel gap before every item except the first, so n items get n-1 gaps. The gap goes
 * on the left in horizontal lists and on the top in vertical ones.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that leaves an even gap between the items of a list, along the list's orientation.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final DecorationConfig config;

    public SpacingDecoration(DecorationConfig config) {
        this.config = config;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Covers the first item and also RecyclerView.NO_POSITION (-1), which is returned for
        // views no longer bound to an adapter position.
        if (position <= 0) {
            return;
        }
        int orientation = config.orientation;
        // A LinearLayoutManager's own orientation wins over the configured one, and
        // GridLayoutManager is a subclass, so the configured value is used only for other layout
        // managers.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.left = config.spacing;
        } else {
            outRect.top = config.spacing;
        }
    }

    public static class DecorationConfig {

        private final Context context;
        int orientation = RecyclerView.VERTICAL;
        int spacing = 0;

        public DecorationConfig(Context context) {
            this.context = context;
        }

        public DecorationConfig setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public DecorationConfig setSpacingRes(int dimenRes) {
            // Converted to whole pixels once, here, so the context must not be null.
            this.spacing = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }
    }
}
