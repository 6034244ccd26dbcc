/*
 * Final tutorial page with two text actions. The attaching context is stored as a
 * VisibilityListener, and each tap calls onShown or onHidden on it. The tap then logs a tutorial
 * analytics event, and any exception from logging is caught and printed so it cannot break the
 * tap.
 */
package app.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.skywards.R;

import app.listeners.VisibilityListener;
import app.signin.BaseFragment;

public class LastTutorialFragment extends BaseFragment implements View.OnClickListener
{
    public TextView unlockMilesText;
    public TextView exploreMoreText;
    public VisibilityListener callback;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_last_tutorial;
    }

    @Override
    public void onContentViewCreated(View container)
    {
        unlockMilesText = container.findViewById(R.id.tv_unlock_with_miles);
        exploreMoreText = container.findViewById(R.id.tv_explore_more);

        unlockMilesText.setOnClickListener(this);
        exploreMoreText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the hosting context implements
        // VisibilityListener.
        callback = (VisibilityListener) context;
    }

    @Override
    public void onClick(View v) {
        String eventAction;

        // Views are matched by identity against the two fields set in onContentViewCreated; a
        // click on any other view does nothing.
        if(v == unlockMilesText) {
            if(callback != null) {
                callback.onShown();
            }

            // The unlock action goes with onShown and its own event name, while the explore action
            // below pairs onHidden with a different name.
            eventAction = "click_intro_unlock_miles";
            try
            {
                AnalyticsEventJsonHandler.logEvent("tutorial",eventAction,true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(v == exploreMoreText) {
            if(callback != null) {
                callback.onHidden();
            }
            eventAction = "click_intro_explore_miles";
            try
            {
                AnalyticsEventJsonHandler.logEvent("tutorial",eventAction,true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
