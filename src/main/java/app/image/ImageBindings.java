/*
 * Provides one shared helper that puts remote images into ImageView widgets and adjusts view
 * padding for the status bar. Both image loaders require a non-null view and do nothing at all for
 * a null or empty URL, leaving the view's current image as it is. The actual loading is passed to
 * UserSession, with or without the placeholder drawable. setImageOrHide builds on loadImage and
 * also controls visibility, while applyStatusBarPadding reads the platform status bar height and
 * returns it in pixels.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import app.session.UserSession;
import com.zalmefen.skywards.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageBindings {

    /**
     * A single instance serves every caller; the constructor ignores its marker argument, so null
     * is enough.
     */
    public static final ImageHelper helper = new ImageHelper(null);

    public static final class ImageHelper {

        public ImageHelper(DefaultConstructorMarker marker) {}

        public final void loadImage(ImageView view, String url) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "view");
                throw null;
            }
            if (url != null && url.length() > 0) {
                // R.drawable.placeholder is passed as the fallback image for this load.
                UserSession.loadImageWithFallback(view.getContext(), url, view, R.drawable.placeholder);
            }
        }

        public final void loadImageNoPlaceholder(ImageView view, String url) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "view");
                throw null;
            }
            if (url != null && url.length() > 0) {
                UserSession.loadImageRgb(view.getContext(), url, view);
            }
        }

        /**
         * The null check on the view reports it under the name "receiver$0" rather than "view".
         */
        public final void setImageOrHide(ImageView view, String url) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "receiver$0");
                throw null;
            }
            if (url != null && url.length() > 0) {
                loadImage(view, url);
                // The view is made visible right after the load request is passed on, not once the
                // image has arrived.
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE also frees the view's layout space, so an entry without an image takes up
                // no room.
                view.setVisibility(View.GONE);
            }
        }

        /** Adds top padding = status bar height. Returns the applied pixels (0 if the height is not available). */
        public final int applyStatusBarPadding(Context context, View view) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "view");
                throw null;
            }
            // A null context leaves resources null and the identifier 0, so no padding is applied
            // and 0 is returned.
            Resources resources = context != null ? context.getResources() : null;
            // getIdentifier returns 0 when no resource with that name, type and package exists,
            // which the check below relies on.
            int statusBarId = resources != null
                    ? resources.getIdentifier("status_bar_height", "dimen", "android")
                    : 0;
            int height = 0;
            if (statusBarId != 0 && context != null) {
                Resources res = context.getResources();
                if (res != null) {
                    height = res.getDimensionPixelSize(statusBarId);
                }
            }
            if (height != 0) {
                // Replaces the existing top padding instead of adding to it: with a 63 px status
                // bar and 10 px of top padding, the top becomes 63, not 73, and the other three
                // sides are kept.
                view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
            }
            return height;
        }
    }
}
