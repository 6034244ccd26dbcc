/*
 * Shows one merchant's important-information section as a vertical list. launch puts the detail
 * object into the intent, and onCreate builds and colours the header and the list. populateDetails
 * then reads that object back, sets the title and fills or refreshes the adapter. The list holds
 * the detail object first, followed by each of its detail sections that has at least one item. The
 * back icon closes the screen.
 */
package com.zalmefen.importantinfo;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import app.adapters.ImportantInfoAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.skywards.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the header and list views and one adapter, which later calls to populateDetails reuse.
 */
public class ImportantInfoActivity extends AppCompatActivity implements View.OnClickListener
{
	public RecyclerView recyclerView;
	public TextView headerTitle;
	public ImageView backButton;
	public Activity activity;
	public ImportantInfoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.activity_important_info);
		headerTitle=(TextView) findViewById(R.id.tv_header_title);
		backButton = (ImageView) findViewById(R.id.iv_back);
		// The same back drawable is tinted again below with the navigation-bar item colour, after
		// the header background is set.
		AppUtils.tintAppColorDrawable(backButton.getDrawable());
		backButton.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		View headerContainerView = findViewById(R.id.rl_home_header_container);
		AppUtils.setViewBackgroundColor(headerContainerView);
		AppUtils.tintDrawable(backButton.getDrawable(), AppUtils.getTopNavigationBarItemsColor());
		headerTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());
		populateDetails();
	}

	public static void launch(Context context, Object data)
	{
		Intent intent = new Intent(context, ImportantInfoActivity.class);
		// The cast fails at runtime for a non-Serializable object, and populateDetails casts the
		// extra to ModelMerchantExtendedDetail, so callers must pass that type under this key.
		intent.putExtra("dataImportantInfo", (Serializable) data);
		context.startActivity(intent);
	}

	public void populateDetails()
	{
		ModelMerchantExtendedDetail data = null;
		// If the intent, its extras or this key is missing, data stays null and the screen keeps
		// the layout's title and an empty list.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("dataImportantInfo") != null)
		{
			data = (ModelMerchantExtendedDetail) getIntent().getExtras().getSerializable("dataImportantInfo");
		}
		if (data != null)
		{
			// A null or empty section title falls back to the important_info string resource.
			if (data.getSectionTitle() != null && !data.getSectionTitle().equals(""))
			{
				headerTitle.setText(data.getSectionTitle());
			}
			else
			{
				headerTitle.setText(getResources().getString(R.string.important_info));
			}
			// The adapter gets a mixed list: index 0 is the whole detail object, and later entries
			// are individual detail sections.
			ArrayList<Object> importantInfo = new ArrayList<>();
			importantInfo.add(data);
			if (data.getDetails() != null && data.getDetails().size() > 0)
			{
				for (int i = 0; i < data.getDetails().size(); i++)
				{
					// Each detail must have a non-null item list; sections with no items are
					// dropped.
					if(data.getDetails().get(i).getDataItems().size() > 0)
					{
						importantInfo.add(data.getDetails().get(i));
					}
				}
			}
			// importantInfo already holds data at this point, so only a null recyclerView skips
			// this block.
			if (recyclerView != null && importantInfo.size() > 0)
			{
				// The first call creates and attaches the adapter, and later calls swap its items
				// and redraw the existing list.
				if (adapter == null)
				{
					adapter = new ImportantInfoAdapter(activity, importantInfo);
					recyclerView.setAdapter(adapter);
				}
				else
				{
					adapter.setItems(importantInfo);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.iv_back)
		{
			this.finish();
		}
	}
}
