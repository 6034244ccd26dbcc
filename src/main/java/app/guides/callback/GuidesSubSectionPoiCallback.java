/*
 * Handles the request for a subsection's points of interest on behalf of
 * GuidesSubSectionPoiActivity and toggles its progress bar around the call. A successful response
 * is stored on the activity, and its getting-around list is shown through the activity's
 * GettingAroundAdapter. A response without data or an error response produces an ErrorDialog, and
 * exceptions fall back to a connectivity or generic failure message. Every handler except
 * requestStarted returns at once when the activity is finishing.
 */
package app.guides.callback;

import app.util.AppUtils;

import app.adapters.GettingAroundAdapter;
import app.dialogs.ErrorDialog;
import app.network.RequestCallbacks;

import android.view.View;

import com.android.volley.VolleyError;
import com.zalmefen.guides.GuidesSubSectionPoiActivity;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelGuidesSubSectionPoiResponse;
import com.zalmefen.skywards.R;

import java.util.List;

public class GuidesSubSectionPoiCallback extends RequestCallbacks {

    public final GuidesSubSectionPoiActivity activity;

    public GuidesSubSectionPoiCallback(GuidesSubSectionPoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestCompleted(Object response) {
        // Returning early keeps the views and dialogs of a closing activity from being touched
        // after the response arrives.
        if(activity.isFinishing()) return;
        activity.progressBar.setVisibility(View.GONE);
        try {
            activity.sectionResponse = (ModelGuidesSubSectionPoiResponse) response;
            if( activity.sectionResponse != null ){
                if( activity.sectionResponse.getData() != null ){
                    // If data is present but the list is null, or the activity has no
                    // recyclerView, nothing is shown and no dialog appears; the progress bar is
                    // already hidden.
                    if( activity.sectionResponse.getData().getGettingaround() != null ) {
                        List<ModelGuidesSubSectionPoiResponse.Gettingaround> gettingaround = activity.sectionResponse.getData().getGettingaround();
                        // Create the adapter on first load, otherwise refresh the existing one
                        if (activity.recyclerView != null && gettingaround != null) {
                            GettingAroundAdapter adapter = activity.gettingAroundAdapter;
                            if (adapter == null) {
                                activity.gettingAroundAdapter = new GettingAroundAdapter(activity, gettingaround);
                                activity.recyclerView.setAdapter(activity.gettingAroundAdapter);
                            } else {
                                // setItems replaces the list, but the RecyclerView redraws only
                                // after notifyDataSetChanged.
                                adapter.setItems(gettingaround);
                                activity.gettingAroundAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }else{
                    // A null message throws here and is handled by the catch, which shows a
                    // connectivity or generic text instead.
                    if(!activity.sectionResponse.getMessage().equals("")){
                        new ErrorDialog(activity.activity,activity.sectionResponse.getMessage()).show();
                    }else{
                        new ErrorDialog(activity.activity,activity.getResources().getString(R.string.process_failed)).show();
                    }
                }
            }else{
                new ErrorDialog(activity.activity,activity.getResources().getString(R.string.process_failed)).show();
            }

        }catch (Exception e){
            // If the activity's activity field is null, the failure produces no dialog. Otherwise
            // the text depends on whether the network is connected at that moment.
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
        if(activity.isFinishing()) return;
        // A Volley transport error shows no dialog; it only hides the progress bar.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        if(activity.isFinishing()) return;
        activity.progressBar.setVisibility(View.GONE);
        try {
            // Only an error response flagged unsuccessful shows its message; a null errorResponce
            // throws and falls into the catch.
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
        // Unlike the other handlers, this one shows the progress bar without first checking
        // isFinishing.
        super.requestStarted();
        activity.progressBar.setVisibility(View.VISIBLE);
    }

}
