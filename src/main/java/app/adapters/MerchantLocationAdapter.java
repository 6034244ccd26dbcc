/*
 * Lists merchant locations as rows that show each location's name and distance text. The caller
 * assigns the locations list after construction, and until then getCount reports 0 and no row is
 * built. Rows reuse a holder kept in the view tag; the holder class serves here only as a view
 * cache and is not used inside a RecyclerView.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelMerchantLocation;
import com.zalmefen.skywards.R;

import java.util.List;

public class MerchantLocationAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<ModelMerchantLocation> locations;

    public MerchantLocationAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null, so callers have to read from locations by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_merchant_loations_title, null);
            holder = new LocationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = ((LocationViewHolder) convertView.getTag());
            // Both texts are cleared before they are set again, because the recycled view may
            // still hold another location's values.
            holder.nameText.setText("");
            holder.distanceText.setText("");
        }
        holder.nameText.setText(locations.get(position).getName());
        holder.distanceText.setText(locations.get(position).getDistance());
        return convertView;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView distanceText;
        public LocationViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_locations);
            distanceText = itemView.findViewById(R.id.tv_locations_distance);
            // Gives the row a minimum height from the d_50 dimension, set once for each inflated
            // row.
            itemView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.d_50));
        }

    }
}
