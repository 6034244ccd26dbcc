/*
 * Applies an unread count to the badge of the owning subscriber's activity and then sends a local
 * refresh_profile broadcast. FeedUpdateSubscriber creates it and posts it to that badge view.
 */
package app.signin;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sets the notification count taking it on UI thread.
 */
public class UnreadCountUpdater implements Runnable {

    /**
     * enclosing subscriber.
     */
    public final FeedUpdateSubscriber owner;
    /**
     * count.
     */
    public final int count;

    /**
     * @param owner enclosing subscriber
     * @param count unread count
     */
    public UnreadCountUpdater(final FeedUpdateSubscriber owner,
            final int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        // Only a positive count shows the badge with its number. Zero or a negative count hides it
        // with INVISIBLE, which keeps its layout space and leaves the old text in place.
        if (count > 0) {
            owner.activity.notificationsCountView.setVisibility(
                    View.VISIBLE);
            owner.activity.notificationsCountView.setText(String
                    .valueOf(count));
        } else {
            owner.activity.notificationsCountView.setVisibility(
                    View.INVISIBLE);
        }
        // The broadcast is sent in both cases, after the badge has changed.
        final Intent intent = new Intent("refresh_profile");
        LocalBroadcastManager.getInstance(owner.activity).sendBroadcast(intent);
    }
}
