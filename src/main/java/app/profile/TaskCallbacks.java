/*
 * No-op hooks for TaskThread and similar workers. Subclasses override only the stages they need;
 * some stages run on the worker and others through a Handler.
 */
package app.profile;

import android.content.Context;

public class TaskCallbacks {
    public void onBefore(Context con) {
    }

    public void load(Context con) {
    }

    public void process(Context con, Object pData) {
    }

    public void onStart() {
    }

    public void onCancel() {
    }

    public void onSuccess(Context con) {
    }

    public void onSuccessWithData(Context con, Object pData) {
    }

    public void onFinish() {
    }
}
