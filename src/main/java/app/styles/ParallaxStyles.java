package app.styles;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zalmefen.customviews.ScrollParallaxImageView;

/**
 * Vertical moving parallax: the image is cropped to the view's width, and the part of it that does
 * not fit is scrolled through as the view travels from the bottom of the window to the top.
 */
public class ParallaxStyles {

    public void onAttachedToImageView(ScrollParallaxImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void transform(ScrollParallaxImageView view, Canvas canvas, int x, int y) {
        Drawable drawable = view.getDrawable();
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        int windowHeight = view.getRootView().getHeight();
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0 || windowHeight <= 0) {
            return;
        }
        // Only an image taller than the view, once scaled to its width, has a hidden part to show.
        if (imageWidth * viewHeight >= imageHeight * viewWidth) {
            return;
        }
        float hiddenHalf = ((float) imageHeight * viewWidth / imageWidth - viewHeight) / 2f;
        // 1 when the view's bottom is at the window's bottom, -1 when its top reaches the window's
        // top.
        float travel = 2f * (y + viewHeight) / (windowHeight + viewHeight) - 1f;
        travel = Math.max(-1f, Math.min(1f, travel));
        canvas.translate(0, hiddenHalf * travel);
    }
}
