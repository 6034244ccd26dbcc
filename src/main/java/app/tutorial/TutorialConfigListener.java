/*
 * Request callbacks for the tutorial's configuration fetch. On success the result is cast to the
 * config response model and stored on the activity, which is the only state these callbacks write.
 */
package app.tutorial;

import com.zalmefen.models.ModelSkywardsConfigApiResponse;
import com.zalmefen.tutorial.TutorialActivity;

import app.network.RequestCallbacks;

public class TutorialConfigListener extends RequestCallbacks
{
    public final TutorialActivity activity;

    public TutorialConfigListener(TutorialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void requestStarted()
    {
        super.requestStarted();
    }

    @Override
    public void requestCompleted(Object result)
    {
        super.requestCompleted(result);
        // The cast requires the request to produce that model type; any other type throws
        // ClassCastException.
        activity.skywardsConfig = (ModelSkywardsConfigApiResponse) result;
    }
}
