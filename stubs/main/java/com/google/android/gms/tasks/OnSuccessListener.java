// Stand-in for Play services tasks' OnSuccessListener (Play services cannot run here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
