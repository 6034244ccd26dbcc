// Stand-in for Appboy's (Braze's) image loader interface (not served): what the feed uses to show images.
package com.appboy.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IAppboyImageLoader {
    void renderUrlIntoView(Context context, String imageUrl, ImageView imageView);

    Bitmap getBitmapFromUrl(Context context, String imageUrl);
}
