/*
 * Lazily creates one shared Picasso instance, built on the application context. getPicasso uses
 * double-checked locking on the volatile field, so only the first caller runs initPicasso. When
 * OkHttp is on the classpath, initPicasso uses it with a sized disk cache and a network
 * interceptor; otherwise it falls back to the URL connection downloader.
 */
package app.network;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.File;

public enum PicassoSingleton {
    INSTANCE;

    public volatile Picasso picasso;

    public Picasso getPicasso(Context context) {
        if (picasso == null) {
            synchronized (PicassoSingleton.INSTANCE) {
                if (picasso == null) {
                    initPicasso(context);
                }
            }
        }
        return picasso;
    }

    public final void initPicasso(Context context) {
        // Using the application context keeps the shared instance from holding on to an activity.
        context = context.getApplicationContext();

        Picasso.Builder picassoBuilder = new Picasso.Builder(context);
        Downloader downloader;
        //prefer OkHttp over the default Downloader
        try {
            Class.forName("com.squareup.okhttp.OkHttpClient");
            long cacheSize = 512L * 1024L * 1024L;

            File cachedir = context.getApplicationContext().getExternalCacheDir();
            if(cachedir == null)
                cachedir = context.getApplicationContext().getCacheDir();

            cachedir = new File(cachedir, "picasso-cache-go");
            if (!cachedir.exists()) cachedir.mkdirs();

            try {
                StatFs stat = new StatFs(cachedir.getAbsolutePath());
                long available = Long.MAX_VALUE;
                long total = Long.MAX_VALUE;

                if (Build.VERSION.SDK_INT < 18) {
                    available = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                    total = (long) stat.getBlockSize() * stat.getBlockCount();
                }
                else if (Build.VERSION.SDK_INT >= 18) {
                    available = stat.getAvailableBytes();
                    total = stat.getTotalBytes();
                }
                // The cache size is the smaller of 90% of free space and 25% of total space, then
                // clamped to 5–512 MB. For example, 2 GB free of 32 GB gives min(1.8 GB, 8 GB),
                // capped to 512 MB. With 100 MB free it gives 90 MB.
                cacheSize = (long) Math.min(available * 0.9f, total * 0.25f);
            } catch (IllegalArgumentException e) {
                // StatFs rejecting the path yields 0, which the clamp below raises to the 5 MB
                // minimum.
                cacheSize  = 0;
            }
            cacheSize = Math.min(cacheSize, 512L * 1024L * 1024L);
            cacheSize = Math.max(cacheSize, 5L * 1024L * 1024L); // Clamped to 5 MB - 512 MB

            com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
            client.networkInterceptors().add(new PicassoNetworkInterceptor());
            client.setCache(new com.squareup.okhttp.Cache(cachedir, cacheSize));
            downloader = new OkHttpDownloader(client);
        } catch (ClassNotFoundException e) {
            // On this path no disk cache size is configured here.
            downloader = new UrlConnectionDownloader(context);
        }
        picassoBuilder.downloader(downloader);
        picasso = picassoBuilder.build();
    }
}
