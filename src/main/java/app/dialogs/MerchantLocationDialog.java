/*
 * Dialog listing a merchant's locations. Tapping a row hands the chosen location to the listener's
 * MerchantDetailAdapter and rewrites the title and distance of the detail row at selectedIndex. It
 * then refreshes the rows after the first, loads TripAdvisor reviews when the location has an id
 * for them, and closes. The caller fills locations and selectedIndex and sets listener before use.
 * The back icon closes without a choice.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapters.ForwardingCallback;
import app.adapters.MerchantDetailAdapter;
import app.adapters.MerchantLocationAdapter;
import app.util.AppUtils;

import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelMerchantLocation;
import com.zalmefen.skywards.R;

import java.util.List;

public class MerchantLocationDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Must line up with the rows shown by adapter, because a tapped position is looked up here and
     * not in the adapter.
     */
    public List<ModelMerchantLocation> locations;
    public MerchantLocationAdapter adapter;
    public Context context;
    public LocationSelectListener listener;
    /**
     * Index into the detail adapter's items of the row that shows the current location. That row
     * is changed only when its entry is a ModelMerchantExtendedDetail.
     */
    public int selectedIndex;

    public MerchantLocationDialog(Context context) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_merchant_locations);
        this.context = context;

        ListView lvOtherLocation = (ListView) findViewById(R.id.lv_other_locations);
        adapter = new MerchantLocationAdapter(this.context);
        lvOtherLocation.setAdapter(adapter);
        lvOtherLocation.setOnItemClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        AppUtils.setViewBackgroundColor(findViewById(R.id.rl_header));
        title.setText(getContext().getResources().getString(R.string.locations));

        ImageView backIcon = (ImageView) findViewById(R.id.iv_back);
        AppUtils.tintDrawable(backIcon.getDrawable(), AppUtils.getTopNavigationBarItemsColor());
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // With no listener, or a position beyond the end of locations, the tap is ignored and the
       // dialog stays open.
       if(listener != null){

            if(locations != null && locations.size() > position) {
                ModelMerchantLocation location = locations.get(position);
                // The listener must be a ForwardingCallback. Its adapter receives the location
                // even when the row update below is skipped.
                ForwardingCallback callback = (ForwardingCallback) listener;
                MerchantDetailAdapter detailAdapter = callback.adapter;
                detailAdapter.location = location;
                List<Object> items = detailAdapter.items;
                // update the selected section's title and distance
                if (items != null && items.size() > selectedIndex
                        && callback.adapter.items.get(selectedIndex) instanceof ModelMerchantExtendedDetail) {
                    ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) callback.adapter.items.get(selectedIndex);
                    detail.setSectionTitle(location.getName());
                    detail.setDistance(location.getDistance());
                    MerchantDetailAdapter refreshAdapter = callback.adapter;
                    // Refreshes every row but position 0: with 5 items, rows 1 to 4 are rebound.
                    refreshAdapter.notifyItemRangeChanged(1, refreshAdapter.getItemCount() - 1);
                }
                ModelMerchantLocation selected = callback.adapter.location;
                // Reviews load only for a positive TripAdvisor id; zero or a negative id skips the
                // request.
                if (selected != null && selected.getTrip_adv_id() > 0L) {
                    callback.adapter.loadTripAdvisorReviews();
                }

                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon closes the dialog, and it is matched by view id rather than by
        // reference.
        if(v.getId() == R.id.iv_back)
            dismiss();
    }

    public interface LocationSelectListener {

    }
}
