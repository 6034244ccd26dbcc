/*
 * Fetches the app configuration off the main thread and reports progress through a Handler, so the
 * TaskCallbacks hooks run on that Handler's looper. run posts message 0 to trigger onBefore, then
 * starts the fetch with a ConfigResponseCallback. That callback posts message 1 to trigger
 * onSuccess when the request completes, not when run returns.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.util.AppUtils;

public class ConfigFetchThread extends Thread {
    public TaskCallbacks callback;
    public Context context;
    /**
     * Built during field initialization, so the thread object must be constructed on a thread with
     * a Looper; both hooks are delivered there.
     */
    public Handler handler = new Handler(new FetchMessageHandler());

    public ConfigFetchThread(Context con, TaskCallbacks pTc) {
        this.context = con;
        this.callback = pTc;
    }

    @Override
    public void run() {
        this.handler.sendEmptyMessage(0);
        AppUtils.fetchAppConfig(new ConfigResponseCallback(this));
    }

    public class FetchMessageHandler implements Handler.Callback {
        public FetchMessageHandler() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && ConfigFetchThread.this.callback != null) {
                ConfigFetchThread.this.callback.onBefore(ConfigFetchThread.this.context);
                return true;
            } else if (msg.what == 1 && ConfigFetchThread.this.callback != null) {
                ConfigFetchThread.this.callback.onSuccess(ConfigFetchThread.this.context);
                return true;
            } else {
                // Unknown codes, and either code with a null callback, are consumed silently.
                return true;
            }
        }
    }
}
