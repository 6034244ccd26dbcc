/*
 * Runnable that, each time run is called, builds a new MessageDialog for the stored activity and
 * tag with the mode string "full".
 */
package app.promo;

import android.app.Activity;

import engagement.dialog.MessageDialog;

public class FullLauncher
        implements Runnable
{

    public final Activity activity;

    public final String tag;

    public FullLauncher(final PushHandler notification,
            final Activity activity, final String tag)
    {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        new MessageDialog(activity, tag, "full");
    }
}
