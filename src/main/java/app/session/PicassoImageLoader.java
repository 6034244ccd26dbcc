/*
 * Both methods build a Picasso request from the URL; one renders it asynchronously and the other
 * returns the bitmap.
 */
package app.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.appboy.images.IAppboyImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Loads Braze feed and message images through Picasso.
 */
public class PicassoImageLoader implements IAppboyImageLoader {
    @Override
    public void renderUrlIntoView(Context context, String imageUrl, ImageView imageView) {
        Picasso.with(context).load(imageUrl).into(imageView);
    }

    @Override
    public Bitmap getBitmapFromUrl(Context context, String imageUrl) {
        try {
            // Picasso's get() blocks until the image loads and cannot be called on the main
            // thread.
            return Picasso.with(context).load(imageUrl).get();
        } catch (IOException e) {
            // A failed download returns null rather than throwing.
            return null;
        }
    }
}
