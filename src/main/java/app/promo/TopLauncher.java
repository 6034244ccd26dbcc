/*
 * Runnable that, each time run is called, builds a new BannerDialog for the stored activity and
 * tag with the position string "top".
 */
package app.promo;

import android.app.Activity;

import engagement.dialog.BannerDialog;

public class TopLauncher
        implements Runnable
{
    public final Activity activity;
    public final String tag;

    public TopLauncher(final PushHandler notification,
            final Activity activity, final String tag)
    {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        new BannerDialog(activity, tag, "top");
    }
}
