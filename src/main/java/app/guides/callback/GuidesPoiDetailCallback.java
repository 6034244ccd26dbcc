/*
 * Handles the point-of-interest detail request for GuidesPoiDetailActivity: requestStarted shows
 * the activity's progress bar, and each outcome hides it. A successful response is stored on the
 * activity, and its data goes to GuidesPoiDetailActivity.bindDetail. A response without data, an
 * error response, or an exception while handling either one ends in an ErrorDialog, while a plain
 * Volley error only hides the progress bar.
 */
package app.guides.callback;

import app.util.AppUtils;

import app.dialogs.ErrorDialog;
import app.network.RequestCallbacks;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.guides.GuidesPoiDetailActivity;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelGuidesDetailResponse;
import com.zalmefen.skywards.R;

public class GuidesPoiDetailCallback extends RequestCallbacks {

    public final GuidesPoiDetailActivity activity;

    public GuidesPoiDetailCallback(GuidesPoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestCompleted(Object response) {
        activity.progressBar.setVisibility(View.GONE);
        try {
            // A response of any other type throws ClassCastException here, which the catch turns
            // into a dialog.
            activity.detailResponse = (ModelGuidesDetailResponse) response;
            if( activity.detailResponse != null ){
                if( activity.detailResponse.getData() != null ){
                    GuidesPoiDetailActivity.bindDetail(activity,activity.detailResponse.getData());
                }else{
                    // A null message throws here and is handled by the catch, which shows a
                    // connectivity or generic failure text instead.
                    if(!activity.detailResponse.getMessage().equals("")){
                        new ErrorDialog(activity.activity,activity.detailResponse.getMessage()).show();
                    }else{
                        new ErrorDialog(activity.activity,activity.getResources().getString(R.string.process_failed)).show();
                    }
                }
            }else{
                new ErrorDialog(activity.activity,activity.getResources().getString(R.string.process_failed)).show();
            }

        }catch (Exception e){
            // If the activity's activity field is null, the failure shows no dialog. Otherwise the
            // wording depends on whether the device is online at that moment.
            if(activity.activity != null){
                if(!AppUtils.isNetworkConnected(activity.activity)){
                    new ErrorDialog(activity.activity,activity.getResources().getString(R.string.internet_connection_issue)).show();
                }else {
                    new ErrorDialog(activity.activity,activity.getResources().getString(R.string.process_failed)).show();
                }
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        activity.progressBar.setVisibility(View.GONE);
        try {
            // Only a response flagged unsuccessful shows its message; a null errorResponce throws
            // and falls into the catch.
            if(!errorResponce.isSuccess()) {
                ErrorDialog dialog = new ErrorDialog(activity.activity,errorResponce.getMessage());
                dialog.show();
            }
        }catch (Exception e){
            if(activity.activity != null){
                if(!AppUtils.isNetworkConnected(activity.activity)){
                    new ErrorDialog(activity.activity,activity.getResources().getString(R.string.internet_connection_issue)).show();
                }else {
                    new ErrorDialog(activity.activity,activity.getResources().getString(R.string.process_failed)).show();
                }
            }
        }
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
