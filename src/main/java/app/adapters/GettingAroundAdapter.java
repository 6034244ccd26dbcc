/*
 * Shows getting-around entries as rows of a logo image and a title, all inflated from the same
 * point-of-interest row layout. Each holder's root view gets a GuidesPoiClickListener built from
 * the holder and this adapter, and every bind stores the row's adapter position in the root view's
 * tag. A logo is loaded through UserSession.loadImageRgb only when the entry has one, and a blank
 * title leaves the cleared text in place.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;
import app.text.helpers.StringHelper;

import com.zalmefen.models.ModelGuidesSubSectionPoiResponse;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.List;

public class GettingAroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports 0 and onBindViewHolder binds nothing.
     */
    public List<ModelGuidesSubSectionPoiResponse.Gettingaround> items;
    public Activity activity;

    public GettingAroundAdapter(Activity activity, List<ModelGuidesSubSectionPoiResponse.Gettingaround> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not reach the adapter. It
     * does not notify the RecyclerView, so the caller has to trigger a refresh, and a null
     * argument throws from addAll.
     */
    public void setItems(List<ModelGuidesSubSectionPoiResponse.Gettingaround> items){
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        if(items != null)
        {
            return items.size();
        }else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for an in-range entry of the expected type; -1 makes onBindViewHolder
        // leave the row exactly as it was inflated.
        if(items != null && items.size() > position && items.get(position) instanceof ModelGuidesSubSectionPoiResponse.Gettingaround) {
            return 1;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringHelper.inflateLayout(parent, R.layout.item_guides_sub_section_poi, parent, false);
        return new GettingAroundViewHolder(v);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 1){

                if(items != null){
                    GettingAroundViewHolder viewHolder = (GettingAroundAdapter.GettingAroundViewHolder) holder;
                    ModelGuidesSubSectionPoiResponse.Gettingaround poiItem = items.get(position);

                    // Clearing first matters because holders are recycled: an entry without a logo
                    // or title would otherwise keep the previous row's image or text.
                    viewHolder.getLogoView().setImageDrawable(null);
                    viewHolder.getTitleView().setText("");
                    if (poiItem.getLogoImage() != null) {
                        UserSession.loadImageRgb(activity, poiItem.getLogoImage(), viewHolder.getLogoView());
                    }
                    // Re-set on every bind so that a recycled row reports its current position,
                    // not the one it was first bound to.
                    viewHolder.rootView.setTag(position);

                    if (poiItem.getTitle() != null && !poiItem.getTitle().equalsIgnoreCase("")) {
                        viewHolder.getTitleView().setText(poiItem.getTitle());
                    }
                }
        }
    }

    public class GettingAroundViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView logoView;
        public TextView titleView;

        public GettingAroundViewHolder(View v){
            super(v);
            ImageView arrowView = v.findViewById(R.id.iv_arrow);
            logoView = v.findViewById(R.id.iv_logo);
            titleView = v.findViewById(R.id.tv_title);
           rootView = v;
            rootView.setOnClickListener(new GuidesPoiClickListener(this, GettingAroundAdapter.this));
        }

        public ImageView getLogoView() {
            return logoView;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

}
