package app.profile;

// for broadcast receiver
public interface StateListener {
    /**
     * Called from ListenerBroadcastReceiver.onReceive for each received broadcast.
     */
    void onUpdate();
}
