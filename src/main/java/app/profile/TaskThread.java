/*
 * Runs a TaskCallbacks job on a background thread and reports its start and end through a Handler
 * created in the constructor. run posts message 0, calls load, process and onFinish in order on
 * the worker, then posts message 1. The handler turns 0 into onBefore plus onStart, and 1 into
 * onSuccess plus onSuccessWithData with the data given at construction.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.text.helpers.StringHelper;

public class TaskThread extends Thread {
    public TaskCallbacks callback;
    public Context context;
    /**
     * Null when the two-argument constructor is used. The same object goes to process and then to
     * onSuccessWithData, so in-place changes such as a sort reach the completion hooks.
     */
    public Object data;
    public Handler handler;

    public TaskThread(Context con, Object pDt, TaskCallbacks pTc) {
        this.handler = new Handler(new TaskMessageHandler());
        this.context = con;
        this.callback = pTc;
        this.data = pDt;
    }

    public TaskThread(Context con, TaskCallbacks pTc) {
        this.handler = new Handler(new TaskMessageHandler());
        this.context = con;
        this.callback = pTc;
    }

    @Override
    public void run() {
        // The start message is only queued, so onBefore may run after load has already begun on
        // the worker.
        this.handler.sendEmptyMessage(0);
        this.callback.load(this.context);
        this.callback.process(this.context, this.data);
        // An exception from load, process or onFinish ends run before message 1 is sent, and the
        // success hooks never fire.
        this.callback.onFinish();
        this.handler.sendEmptyMessage(1);
    }

    // 0: before the work, 1: after the work, anything else: cancelled
    public class TaskMessageHandler implements Handler.Callback {
        public TaskMessageHandler() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                StringHelper.newBuilder("=").append(msg.what).toString();
                TaskThread.this.callback.onBefore(TaskThread.this.context);
                TaskThread.this.callback.onStart();
            } else if (msg.what == 1) {
                StringHelper.newBuilder("=").append(msg.what).toString();
                TaskThread.this.callback.onSuccess(TaskThread.this.context);
                TaskThread.this.callback.onSuccessWithData(TaskThread.this.context, TaskThread.this.data);
            } else {
                TaskThread.this.callback.onCancel();
            }
            return true;
        }
    }
}
