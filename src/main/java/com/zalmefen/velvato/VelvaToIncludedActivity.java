/*
 * Shows the items of a deal pack in a vertical list and lets the user go on to buy it. onCreate
 * sets up the header, the list, and the optional button label and product id from the intent, then
 * loads the items through AppUtils.fetchThingsTodoHome and hands the response to the adapter.
 * Buying goes through UserSession.requireSignIn: when it returns true VelvaToActivity starts at
 * once, otherwise a result under request code 21152 resumes the flow in onActivityResult.
 */
package com.zalmefen.velvato;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.zalmefen.models.ModelThingsTodoHomeResponse;
import com.zalmefen.skywards.R;

import app.adapters.ThingsToDoAdapter;
import app.dialogs.ErrorDialog;
import app.network.RequestCallbacks;
import app.session.UserSession;
import app.signin.FragmentHostActivity;

import java.net.HttpURLConnection;

/**
 * Lists what a deal pack includes. The buy button opens VelvaToActivity for productId once the
 * user is signed in.
 */
public class VelvaToIncludedActivity extends FragmentHostActivity implements View.OnClickListener
{
    public RecyclerView recyclerView;
    public ThingsToDoAdapter adapter;
    public ProgressBar progressBar;
    public TextView buyButton;
    public String productId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_pack_included);

        AppUtils.applyStatusBarColor(this);
        View parentView = findViewById(R.id.rl_home_header_container);

        TextView titleText = (TextView) findViewById(R.id.tv_header_title);
        ImageView profileImage = (ImageView) findViewById(R.id.iv_header_profile);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);

        AppUtils.setViewBackgroundColor(parentView);
        titleText.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        titleText.setText(getString(R.string.dealsIncluded));

        profileImage.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // Tint the back icon.
        AppUtils.tintIconColorDrawable(backButton.getDrawable());

        buyButton = (TextView) findViewById(R.id.tvBuy);
        buyButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ThingsToDoAdapter(this);
        recyclerView.setAdapter(adapter);

        // bottomBtnText, when present and non-null, replaces the button label set in the layout.
        if (getIntent() != null && getIntent().hasExtra("bottomBtnText"))
        {
            if (getIntent().getStringExtra("bottomBtnText") != null)
                buyButton.setText(getIntent().getStringExtra("bottomBtnText"));
        }
        
        // The id is read under productId, a different key from the product_id extra that
        // VelvaToActivity.start writes; productId stays null if the extra is absent.
        if (getIntent() != null && getIntent().hasExtra("productId"))
        {
            if (getIntent().getStringExtra("productId") != null)
                productId = getIntent().getStringExtra("productId");
        }

        loadIncludedItems();
    }

    @Override
    public void onClick(View v)
    {

        int Id = v.getId();

        switch (Id)
        {
        case R.id.iv_back:
            finish();
            break;

        case R.id.tvBuy:
            // 21152 is the request code that onActivityResult checks for.
            if (UserSession.requireSignIn(this, 21152))
            {
                VelvaToActivity.start(this, productId);
            }
            break;
        }
    }
    
    public void loadIncludedItems()
    {
        RequestCallbacks callbacks = new RequestCallbacks()
        {

            @Override
            public void requestStarted()
            {

                super.requestStarted();

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void requestCompleted(Object result)
            {
                super.requestCompleted(result);
                progressBar.setVisibility(View.GONE);
                // The result is cast without a null check and passed whole to the adapter, which
                // builds its sections from it.
                ModelThingsTodoHomeResponse response = (ModelThingsTodoHomeResponse) result;
                adapter.setSections(response);
            }

            @Override
            public void requestEndedWithError(VolleyError error)
            {

                super.requestEndedWithError(error);
                progressBar.setVisibility(View.GONE);

                // A 403 reply logs the user out; other errors only hide the progress bar.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                    UserSession.logout(VelvaToIncludedActivity.this);
            }
        };
        
          // AppUtils performs the fetch and drives the callbacks above; the progress bar shows on
          // start and hides on both completion and error.
          AppUtils.fetchThingsTodoHome(this, callbacks);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after sign-in returns OK: with no network an error dialog is shown and nothing
        // opens; otherwise the pack opens only if a user_id is now stored.
        if (requestCode == 21152 && resultCode == RESULT_OK)
        {
            if (!AppUtils.isNetworkConnected(this))
            {
                ErrorDialog errorDialog = new ErrorDialog(this,
                        this.getResources().getString(R.string.internet_connection_issue));
                errorDialog.show();
                return;
            }
            else
            {
                String userId = UserSession.getStringPref("user_id", null);
                if (userId != null)
                {
                    VelvaToActivity.start(this, productId);
                }

            }
        }

    }

}
