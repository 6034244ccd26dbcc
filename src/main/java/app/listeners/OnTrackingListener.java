/*
 * Callbacks for a finish signal and for tagged events that carry an address string.
 */
package app.listeners;

public interface OnTrackingListener {
    public void onFinish();

    public void onEvent(String tag, String address);
}
