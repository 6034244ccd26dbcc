/*
 * Binds a list of merchant attributes to list rows, each showing a title, a value and an optional
 * logo. The list is assigned directly through the public attributes field, and getCount reports
 * zero until it is set. getView inflates a row once, caches its views in a holder stored as the
 * view's tag, and on reuse clears the texts and image before filling them from the attribute at
 * that position.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.session.UserSession;
import app.text.helpers.StringHelper;

import com.zalmefen.models.ModelMerchantAttribute;
import com.zalmefen.skywards.R;

import java.util.List;

public class MerchantAttributesAdapter extends BaseAdapter {

    public Activity activity;
    public List<ModelMerchantAttribute> attributes;

    private class MerchantAttributeHolder {

        private TextView nameView;
        private TextView shortDescView;
        private ImageView logoView;
    }



    public MerchantAttributesAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, which is the state right after construction because the
        // constructor does not set attributes.
        if (attributes != null) {
            return attributes.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        MerchantAttributeHolder holder;

        // A null convertView means a fresh row, so its child views are looked up once and kept in
        // the tag. A recycled row reuses the holder that was stored there.
        if (itemView == null) {
            itemView = StringHelper.inflateLayout(parent, R.layout.item_merchant_attribute, parent, false);
            holder = new MerchantAttributeHolder();
            holder.nameView = (TextView) itemView.findViewById(R.id.tv_attr_name);
            holder.shortDescView = (TextView) itemView.findViewById(R.id.tv_attr_short_desc);
            holder.logoView = (ImageView) itemView.findViewById(R.id.iv_merchant_attr_logo);
            itemView.setTag(holder);
        } else {
            holder = (MerchantAttributeHolder) itemView.getTag();
            // The logo is only set when the attribute has one. Clearing it here keeps a reused row
            // from showing the logo of the row it last displayed.
            holder.nameView.setText("");
            holder.shortDescView.setText("");
            holder.logoView.setImageDrawable(null);
        }

        holder.nameView.setText(attributes.get(position).getTitle());
        holder.shortDescView.setText(attributes.get(position).getValue());
        if (attributes != null) {
            if (attributes.get(position).getLogo() != null) {
                UserSession.loadImageRgb(activity, attributes.get(position).getLogo(), holder.logoView);
            }
        }

        return itemView;
    }
}
