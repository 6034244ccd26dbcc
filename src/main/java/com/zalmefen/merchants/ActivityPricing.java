/*
 * Shows a merchant's pricing entries in a vertical list and closes when the back icon is tapped.
 * Callers start it through launch, which serializes a ModelMerchantExtendedDetail into the intent
 * extras under that class's name. onCreate builds the list, reads the detail back from the same
 * key, hands its pricing to the adapter and refreshes it.
 */
package com.zalmefen.merchants;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.skywards.R;

import app.adapters.PricingAdapter;

/**
 * Activity for Pricing
 */
public class ActivityPricing extends AppCompatActivity implements View.OnClickListener {

  public PricingAdapter pricingAdapter;
  public ModelMerchantExtendedDetail merchantDetail;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_pricing);

    findViewById(R.id.iv_back).setOnClickListener(this);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_pricing);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is attached before any data arrives; if no detail is read, it keeps whatever
    // pricings it held on creation.
    pricingAdapter = new PricingAdapter(this);
    recyclerView.setAdapter(pricingAdapter);

    readDetailFromIntent();
    if(merchantDetail!=null){
      pricingAdapter.pricings = merchantDetail.getPricing();
    }

    // The refresh runs whether or not a detail was read, so the list matches the adapter's current
    // pricings.
    pricingAdapter.notifyDataSetChanged();
  }

  public static void launch(Context activity, ModelMerchantExtendedDetail merchantDetail) {

    Intent launchIntent = new Intent(activity, ActivityPricing.class);

    Bundle parameter = new Bundle();

    // The key must match the one readDetailFromIntent looks up, and both use the class name.
    parameter.putSerializable(ModelMerchantExtendedDetail.class.getName(), merchantDetail);

    launchIntent.putExtras(parameter);

    activity.startActivity(launchIntent);

  }


  public void readDetailFromIntent() {

    if (getIntent().getExtras().containsKey(ModelMerchantExtendedDetail.class.getName())) {

      merchantDetail =
          (ModelMerchantExtendedDetail) getIntent().getExtras()
              .getSerializable(ModelMerchantExtendedDetail.class.getName());

    }

  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.iv_back) {
      finish();

    }
  }
}
