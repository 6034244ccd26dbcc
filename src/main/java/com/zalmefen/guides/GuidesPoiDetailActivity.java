/*
 * Shows one arrival-guide point of interest. onCreate reads the itemId extra that launch puts in
 * and requests the item's detail from the backend with GuidesPoiDetailCallback. bindDetail fills
 * the image, description and title, and through addMoreInfoRow it appends a row for each non-empty
 * address, phone, website and opening-hours value, in that order. addMoreInfoRow uses the activity
 * field that onCreate sets, so binding has to happen after creation. Tapping a phone row starts a
 * dial intent, and tapping a website row starts a browser intent.
 */
package com.zalmefen.guides;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalmefen.models.ModelGuidesDetailResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.network.ApiUrls;
import app.network.RequestHelper;
import app.destination.GoDestinationPrefs;
import app.text.helpers.StringHelper;
import app.guides.callback.GuidesPoiDetailCallback;
import app.guides.callback.PoiHeaderImageCallback;
import app.guides.callback.PoiBannerImageCallback;

public class GuidesPoiDetailActivity extends AppCompatActivity implements
        View.OnClickListener {

    public Activity activity;
    public TextView titleView;
    public ProgressBar progressBar;
    public ImageView bookImage;
    public ImageView bookIcon;
    public TextView descriptionView;
    public TextView moreInfoTitle;
    public LinearLayout moreInfoContainer;
    public ModelGuidesDetailResponse detailResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guides_poi_detail);
        AppUtils.applyStatusBarColor(this);

        // Kept as a field because addMoreInfoRow and its click listener read resources and
        // services through it.
        activity = this;

        View headerContainer = findViewById(R.id.rl_home_header_container);
        AppUtils.setViewBackgroundColor(headerContainer);

        titleView = (TextView) findViewById(R.id.tv_header_title);
        titleView.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        AppUtils.tintIconColorDrawable(backButton.getDrawable());

        backButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar_guides_detail_loading);

        bookImage = (ImageView) findViewById(R.id.iv_guide_detail_book);
        bookIcon = (ImageView) findViewById(R.id.iv_icon_guide_detail_book);
        descriptionView = (TextView) findViewById(R.id.tv_description);

        moreInfoTitle = (TextView) findViewById(R.id.tv_title_more_info);
        moreInfoContainer= (LinearLayout) findViewById(R.id.ll_container_more_info);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without an itemId no request is made, and the screen keeps its layout defaults.
            String itemId = getIntent().getExtras().getString("itemId");

            if (itemId != null) {
                GuidesPoiDetailCallback detailCallback = new GuidesPoiDetailCallback(this);

                Uri.Builder uriBuilder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/arrival_guides/detail").buildUpon();
                // Destination codes come from saved preferences, so the detail is fetched for the
                // currently chosen destination.
                uriBuilder.appendQueryParameter("iata_code", GoDestinationPrefs.getPref("iata_code", ""));
                uriBuilder.appendQueryParameter("destination_iso_code", GoDestinationPrefs.getPref("iso_code", ""));
                uriBuilder.appendQueryParameter("item_id", itemId);
                AppUtils.appendCommonParams(AppClass.appContext, uriBuilder);

                // The fetch runs asynchronously; the reply goes to detailCallback, which holds
                // this activity.
                RequestHelper.enqueueGet(ModelGuidesDetailResponse.class, uriBuilder.toString(), detailCallback);

                StringHelper.appendUriBuilder(uriBuilder, new StringBuilder().append("Url : "));
            }

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back)
            finish();
    }

    /**
     * Starts the screen without a transition animation and passes the id under the same itemId key
     * that onCreate reads.
     */
    public static void launch(Activity activity, String poiItemId) {
        Intent intent = new Intent(activity, GuidesPoiDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("itemId", poiItemId);
        activity.startActivity(intent);
    }


    /**
     * Static so the reply handler can fill any instance; it assumes the views were found in
     * onCreate.
     */
    public static void bindDetail(GuidesPoiDetailActivity activityInstance, ModelGuidesDetailResponse.Data data) {
        if (activityInstance.bookImage != null) {
            if (data.getImage() != null && !data.getImage().equals("")) {

                // The choice depends only on the URL containing ".png". Such images go to the
                // small icon view, and all others go to the large banner view. Each target is made
                // visible before loading and gets its own Picasso callback.
                if (data.getImage().contains(".png")) {
                    activityInstance.bookIcon.setVisibility(View.VISIBLE);
                    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so
                    // transparent areas are not kept.
                    Picasso.with(activityInstance).load(data.getImage()).config(Bitmap.Config.RGB_565).into(activityInstance.bookIcon, new PoiHeaderImageCallback(activityInstance));
                } else {
                    activityInstance.bookImage.setVisibility(View.VISIBLE);
                    Picasso.with(activityInstance).load(data.getImage()).config(Bitmap.Config.RGB_565).into(activityInstance.bookImage, new PoiBannerImageCallback(activityInstance));
                }


            }
        }
        if (activityInstance.descriptionView != null && data.getDescription() != null) {
            activityInstance.descriptionView.setText(data.getDescription());
        }
        if (activityInstance.titleView != null && data.getTitle() != null) {
            activityInstance.titleView.setText(data.getTitle());
        } else {
            activityInstance.titleView.setText(activityInstance.getString(R.string.guides_detail));
        }

        // Rows are only appended, never cleared, so each call to bindDetail adds a further set of
        // rows.
        if (data.getAddress() != null && !data.getAddress().equalsIgnoreCase("")) {
            activityInstance.addMoreInfoRow(activityInstance.activity.getResources().getString(R.string.address), data.getAddress(), R.mipmap.ic_depature_point);
        }
        if (data.getPhone() != null && !data.getPhone().equalsIgnoreCase("")) {
            activityInstance.addMoreInfoRow(activityInstance.activity.getResources().getString(R.string.phone), data.getPhone(), R.mipmap.ic_call);
        }
        if (data.getWebsite() != null && !data.getWebsite().equalsIgnoreCase("")) {
            activityInstance.addMoreInfoRow(activityInstance.activity.getResources().getString(R.string.website), data.getWebsite(), R.mipmap.ic_web_page);
        }
        if (data.getOpeninghours() != null && !data.getOpeninghours().equalsIgnoreCase("")) {
            activityInstance.addMoreInfoRow(activityInstance.activity.getResources().getString(R.string.opening_hour), data.getOpeninghours(), R.mipmap.ic_duration);
        }
    }

    /**
     * Inflates one more-info row, shows the section title and adds the row to the container.
     * attachToRoot is false so addView is the only place the row gets attached.
     */
    public final void addMoreInfoRow(String title, String value, int logo) {
        moreInfoTitle.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_more_info_guide, moreInfoContainer, false);
        // Tapping a phone row dials the number, tapping a website row opens it in a browser
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView value = (TextView) view.findViewById(R.id.tv_value);

                if (title != null && title.getText() != null && !title.getText().toString().equalsIgnoreCase("")) {
                    if (title.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.phone))) {
                        if (value != null && value.getText() != null && !value.getText().toString().equalsIgnoreCase("")) {

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("tel:" + value.getText().toString()));
                                // ActivityNotFoundException means no app on the device can handle
                                // the tel: URI, and a short toast says so.
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(activity, "Call not supported", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else if (title.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.website))) {
                        if (value != null && value.getText() != null && !value.getText().toString().equalsIgnoreCase("")) {

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String url = value.getText().toString();
                                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                                    url = "http://" + url;
                                }
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(activity, "Url not supported", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        });
        TextView textViewTitle = (TextView) rowView.findViewById(R.id.tv_title);
        TextView textViewValue = (TextView) rowView.findViewById(R.id.tv_value);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_logo);
        textViewTitle.setText(title);
        textViewValue.setText(value);
        imageView.setImageResource(logo);
        moreInfoContainer.addView(rowView);
    }
}
