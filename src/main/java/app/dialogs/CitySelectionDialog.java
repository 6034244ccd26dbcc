/*
 * Shows a full-screen list of destinations for one country. The constructor inflates the layout,
 * colours the header and back icon with the app's branding, hides the alphabet side bar and gives
 * the list a vertical layout manager. showCities must then be called to fill the list: it sets the
 * header title from the country and installs a new adapter on each call. The back icon cancels the
 * dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.customviews.AlphabetSideBarSearchView;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.skywards.R;

import java.util.List;

import app.adapters.DestinationAdapter;
import app.util.AppUtils;

public class CitySelectionDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView titleText;
    public RecyclerView recyclerView;
    public DestinationAdapter adapter;
    public AlphabetSideBarSearchView sideBar;
    public LinearLayoutManager layoutManager;
    public View contentView = null;

    public CitySelectionDialog(Activity activity) {
        super(activity, R.style.dialog_style_simple);
        setContentView(R.layout.layout_dialog_cities_selection);
        this.activity = activity;
        ((RelativeLayout) findViewById(R.id.rl_home_header_container)).setBackgroundColor(AppUtils.
                getAppCorporateColor());
        titleText = findViewById(R.id.tv_header_title);
        titleText.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        ImageView logo = findViewById(R.id.iv_back);
        AppUtils.tintDrawable(logo.getDrawable(),AppUtils.getTopNavigationBarTitleColor());
        logo.setOnClickListener(this);

        // The content root of the host activity's window is kept in a public field for other code
        // to read.
        contentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Double.valueOf(contentView.getRootView().getHeight());
        sideBar = findViewById(R.id.side_view);
        // The side bar is hidden for every list this dialog shows.
        sideBar.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }
    /**
     * Does nothing when cities is null or the list view is missing. The title comes only from the
     * first item, so the list must hold at least one entry. When that country is null or empty,
     * the title and the adapter's country are both null.
     */
    public void showCities(List<ModelDestinationItem> cities){
        if (recyclerView != null && cities != null) {
            String country=null;
            if(!TextUtils.isEmpty(cities.get(0).getCountry())){
                country= cities.get(0).getCountry();
            }
            titleText.setText(country);
            adapter = new DestinationAdapter(activity, country, cities,true);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so taps on other views are ignored.
        if (v.getId() == R.id.iv_back) {
            cancel();
        }
    }
}
