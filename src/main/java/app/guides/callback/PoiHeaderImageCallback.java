/*
 * Picasso callback for the header icon on GuidesPoiDetailActivity. A failed load hides bookIcon,
 * and a successful load leaves it untouched.
 */
package app.guides.callback;

import android.view.View;

import com.squareup.picasso.Callback;
import com.zalmefen.guides.GuidesPoiDetailActivity;

public class PoiHeaderImageCallback implements Callback{

    public final GuidesPoiDetailActivity activity;

    public PoiHeaderImageCallback(GuidesPoiDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        activity.bookIcon.setVisibility(View.GONE);
    }
}
