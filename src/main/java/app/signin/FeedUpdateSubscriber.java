/*
 * Handles Appboy feed-update events by storing the unread card count in the
 * profile_notification_count preference. It then posts an UnreadCountUpdater to the activity's
 * notification count view, which applies the count to the badge. The preference is written before
 * the badge change runs.
 */
package app.signin;

import app.util.AppUtils;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.zalmefen.skywards.MainContainerActivity;

public class FeedUpdateSubscriber implements IEventSubscriber<FeedUpdatedEvent> {

    /**
     * contianer activity.
     */
    public final MainContainerActivity activity;

    /**
     * @param activity container activity.
     */
    public FeedUpdateSubscriber(final MainContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void trigger(final FeedUpdatedEvent event) {
        // A null event is ignored, so the stored count and the badge keep their previous values.
        if (event == null) {
            return;
        }
        final int unread = event.getUnreadCardCount();
        AppUtils.putIntPref("profile_notification_count", unread);
        // Posting defers the badge change to the view's message queue instead of touching the view
        // inside trigger.
        activity.notificationsCountView
                .post(new UnreadCountUpdater(this, unread));
    }
}
