/*
 * Picasso callback for the banner image on GuidesPoiDetailActivity. A failed load hides bookImage,
 * and a successful load changes nothing.
 */
package app.guides.callback;

import android.view.View;

import com.squareup.picasso.Callback;
import com.zalmefen.guides.GuidesPoiDetailActivity;

public class PoiBannerImageCallback implements Callback{

    public final GuidesPoiDetailActivity activity;

    public PoiBannerImageCallback(GuidesPoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        activity.bookImage.setVisibility(View.GONE);
    }
}
