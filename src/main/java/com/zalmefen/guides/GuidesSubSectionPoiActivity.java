/*
 * Lists the points of one arrival-guide sub-section. onCreate sends the itemId extra to the
 * backend as section_id, along with the saved destination codes and the common params, using
 * GuidesSubSectionPoiCallback. It sets the header from the title extra, falling back to a generic
 * string. The RecyclerView gets only a vertical layout manager here; sectionResponse and
 * gettingAroundAdapter are not assigned in this class.
 */
package com.zalmefen.guides;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelGuidesSubSectionPoiResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.adapters.GettingAroundAdapter;
import app.destination.GoDestinationPrefs;
import app.network.ApiUrls;
import app.network.RequestHelper;
import app.guides.callback.GuidesSubSectionPoiCallback;
import app.text.helpers.StringHelper;

public class GuidesSubSectionPoiActivity extends AppCompatActivity implements
        View.OnClickListener {

    public TextView titleView;
    public ImageView backButton;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ModelGuidesSubSectionPoiResponse sectionResponse;
    public GettingAroundAdapter gettingAroundAdapter;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guides_sub_section_poi);
        AppUtils.applyStatusBarColor(this);

        activity = this;
        // The header container is cast to Button here, so the layout must declare that id as a
        // Button or this cast throws.
        Button headerContainer = (Button) findViewById(R.id.rl_home_header_container);
        AppUtils.setButtonBackgroundColor(headerContainer);

        titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        backButton = (ImageView) findViewById(R.id.iv_back);
        AppUtils.tintIconColorDrawable(backButton.getDrawable());

        backButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar_guides_detail_loading);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical LinearLayoutManager gives a single scrolling column; no adapter is attached
        // at this point.
        recyclerView.setLayoutManager(mLayoutManager);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The sub-section id arrives under the itemId key and is sent as section_id; without
            // it no request is made.
            String sectionId = getIntent().getExtras().getString("itemId");

            if (sectionId != null) {
                GuidesSubSectionPoiCallback requestListener = new GuidesSubSectionPoiCallback(this);

                Uri.Builder uriBuilder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/arrival_guides_sub_section").buildUpon();
                uriBuilder.appendQueryParameter("iata_code", GoDestinationPrefs.getPref("iata_code", ""));
                uriBuilder.appendQueryParameter("destination_iso_code", GoDestinationPrefs.getPref("iso_code", ""));
                uriBuilder.appendQueryParameter("section_id", sectionId);
                AppUtils.appendCommonParams(AppClass.appContext, uriBuilder);

                // The request runs asynchronously, and requestListener holds this activity to
                // receive the reply.
                RequestHelper.enqueueGet(ModelGuidesSubSectionPoiResponse.class, uriBuilder.toString(), requestListener);

                StringHelper.appendUriBuilder(uriBuilder, new StringBuilder().append("Url : "));
            }
            // The title is set whether or not a request was sent, but only when the intent carries
            // extras.
            String sectionTitle = getIntent().getExtras().getString("title");
            if (sectionTitle != null) {
                titleView.setText(sectionTitle);
            } else {
                titleView.setText(getString(R.string.guides_detail));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back)
            finish();
    }
}
