/*
 * Loads the user profile on a background thread and reports progress to a TaskCallbacks through a
 * Handler. The Handler is created with the thread object, so its messages run on the Looper of the
 * thread that constructed it. run sends message 0 for onBefore, and ProfileLoadListener sends
 * message 1 for onSuccess once the profile is saved. With no callback, the thread also fetches the
 * user's tickets.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalmefen.skywards.AppClass;

import app.util.AppUtils;

public class ProfileLoaderThread extends Thread {

    public Context context;
    public TaskCallbacks callback;

    public ProfileLoaderThread(Context context, TaskCallbacks callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Built during construction on the constructing thread, which therefore needs a Looper, or the
     * Handler constructor throws.
     */
    public Handler handler = new Handler(new ProfileLoaderCallback());

    @Override public void run() {
        // Message 0 is queued before the profile fetch starts.
        handler.sendEmptyMessage(0);
        AppUtils.fetchUserProfile(new ProfileLoadListener(this));

        // Tickets are fetched only when there is no callback to notify.
        if (callback == null) {
            AppUtils.fetchMyTickets(AppClass.appContext, new ProfileErrorListener(this));
        }
    }

    public class ProfileLoaderCallback implements Handler.Callback {

        @Override public boolean handleMessage(Message msg) {

            if (msg.what == 0) {
                if (callback != null) {
                    callback.onBefore(context);
                    return true;
                }
            }

            if (msg.what == 1) {
                if (callback != null) {
                    callback.onSuccess(context);
                    return true;
                }
            }

            // Every message is reported as handled, including those with no callback or an unknown
            // what.
            return true;
        }
    }
}
