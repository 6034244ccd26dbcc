/*
 * Shows a deal pack in two pager tabs, details and included venues, and pages in its merchants
 * from the server. onCreate reads product_id, builds the header and pager, then calls loadDeals,
 * which requests the current merchantOffset. Its callback binds the pack details on the first
 * page, appends merchants to the venues tab and advances the offset by the number received.
 * merchantOffset and response persist between loadDeals calls, so each later call continues where
 * the previous page ended.
 */
package com.zalmefen.velvato;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalmefen.models.ModelDealsPackResponse;
import com.zalmefen.models.ModelDealsPackSectionItem;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.adapters.DetailsPagerAdapter;
import app.velvato.ui.VelvaToPageListener;
import app.dialogs.LoadingDialog;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.signin.FragmentHostActivity;
import app.text.helpers.StringHelper;

public class VelvaToActivity extends FragmentHostActivity implements View.OnClickListener
{
    /**
     * Number of merchants received so far and the offset sent with the next request; 0 means the
     * first page, which shows the blocking dialog and binds the details tab.
     */
    public int merchantOffset = 0;
    public ViewPager viewPager;
    public String productId;
    public LoadingDialog progressDialog;
    public DetailsPagerAdapter pagerAdapter;
    public ModelDealsPackResponse response;
    public ImageView back, imgProfile;
    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_pack);
        AppUtils.applyStatusBarColor(this);

        response = new ModelDealsPackResponse();

        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);

        // The key must match the extra written by start; productId is null if a caller omits it.
        productId = getIntent().getStringExtra("product_id");

        initialize();

        loadDeals();
    }

    public static void start(Context context, String productId)
    {
        Intent intent = new Intent(context, VelvaToActivity.class);
        // Opens without the transition animation and passes the id under product_id, the key
        // onCreate reads.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // Only the back icon is wired to this listener, so other ids fall through.
        switch (id)
        {
        case R.id.iv_back:
            finish();
            break;
        }
    }

    private void initialize()
    {
        imgProfile = (ImageView) findViewById(R.id.iv_header_profile);
        back = (ImageView) findViewById(R.id.iv_back);
        View parentView = findViewById(R.id.rl_home_header_container);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        AppUtils.setViewBackgroundColor(parentView);
        tvTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        tvTitle.setText(getString(R.string.deal_pack));
        imgProfile.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(VelvaToActivity.this);

        // Tint the header icons.
        AppUtils.tintIconColorDrawable(imgProfile.getDrawable());
        AppUtils.tintIconColorDrawable(back.getDrawable());

        // Two tabs, index 0 for the pack details and index 1 for the included venues; the
        // offscreen limit equals the tab count, so both pages are kept once created instead of
        // being destroyed when swiped away.
        String[] titles = { getString(R.string.pack_details), getString(R.string.included_Venues) };
        pagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager(), titles, this);
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);

        // Page changes are handled by VelvaToPageListener, which receives this activity.
        viewPager.addOnPageChangeListener(new VelvaToPageListener(this));
    }

    public void loadDeals()
    {
        RequestCallbacks callback = new RequestCallbacks()
        {

            @Override
            public void requestStarted()
            {
                super.requestStarted();
                // The adapter's fragment fields may still be null when a callback fires, so every
                // use of them is guarded.
                if (null != pagerAdapter.venuesFragment)
                {
                    pagerAdapter.venuesFragment.setLoading(true);
                }
                // The full-screen dialog appears only for the first page; later pages show only
                // the venues tab's own loading state.
                if (null != progressDialog && merchantOffset == 0)
                {
                    progressDialog.show();
                }
            }

            @Override
            public void requestCompleted(Object result)
            {
                super.requestCompleted(result);
                if (null != pagerAdapter.venuesFragment)
                {
                    pagerAdapter.venuesFragment.setLoading(false);
                }
                if (null != progressDialog)
                {
                    progressDialog.dismiss();
                }

                if (result != null)
                {
                    // Stored in the activity's public field so the latest page stays reachable
                    // after the callback.
                    response = (ModelDealsPackResponse) result;

                    if (null != pagerAdapter)
                    {
                        // Details are bound once, from the first page; later pages only add
                        // merchants.
                        if (merchantOffset == 0)
                        {
                            ModelDealsPackSectionItem sectionItem = response.getData().getModelDealsPackSectionItem();
                            if (null != pagerAdapter.detailsFragment)
                            {
                                pagerAdapter.detailsFragment.bind(sectionItem);
                            }
                        }
                        if (response.getData().getMerchants() != null)
                        {
                            // Example: a first page of 20 merchants moves the offset from 0 to 20,
                            // and the next loadDeals asks for offset=20.
                            merchantOffset += response.getData().getMerchants().size();
                        }
                        if (null != pagerAdapter.venuesFragment)
                        {
                            pagerAdapter.venuesFragment.appendDeals(response.getData().getMerchants());
                        }
                        // A null or empty merchant list marks the end, so the venues tab is told
                        // there are no more pages; any non-empty page keeps paging on.
                        if (response.getData().getMerchants() == null || response.getData().getMerchants().size() == 0)
                        {
                            if (null != pagerAdapter.venuesFragment)
                            {
                                pagerAdapter.venuesFragment.setHasMore(false);
                            }
                        }
                        else
                        {
                            if (null != pagerAdapter.venuesFragment)
                            {
                                pagerAdapter.venuesFragment.setHasMore(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void requestEndedWithErrorResponce(ModelErrorResponce error)
            {
                // Only the dialog is dismissed here; the offset is unchanged, so the next call
                // asks for the same page.
                super.requestEndedWithErrorResponce(error);
                if (null != progressDialog)
                {
                    progressDialog.dismiss();
                }
            }
        };

        // The offset is read when the URL is built, so a call made before the previous response
        // arrives sends the same offset again.
        Uri.Builder uriBuilder = Uri.parse(ApiUrls.getVelvaToDetailsUrl()).buildUpon();
        AppUtils.appendCommonParams(AppClass.appContext, uriBuilder);
        uriBuilder.appendQueryParameter("product_id", productId);
        uriBuilder.appendQueryParameter("offset", merchantOffset + "");

        RequestHelper.enqueueGet(ModelDealsPackResponse.class, uriBuilder.toString(), callback);
        StringHelper.appendUriBuilder(uriBuilder, new StringBuilder().append("Url : "));
    }

}
