/*
 * Wraps a MainContainerActivity so that calling run switches that activity to its home fragment;
 * the activity reference is fixed at construction.
 */
package app.signin;

import com.zalmefen.skywards.MainContainerActivity;

public class ContainerRefreshRunnable implements Runnable {

    /**
     * container activity.
     */
    public final MainContainerActivity activity;

    /**
     * @param activity container activity
     */
    public ContainerRefreshRunnable(final MainContainerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showHomeFragment();
    }

}
