/*
 * Recycler adapter for merchant deal rows, backed by a list of plain Objects that callers fill
 * through the public items field, since the adapter never adds to it. getItemViewType decides each
 * row's kind from the entry's class. onCreateViewHolder builds either a DestinationViewHolder on
 * the merchant layout or an empty placeholder. onBindViewHolder checks the type again before it
 * casts, then fills the name, the description and two images loaded through
 * UserSession.loadImageRgb.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelMerchantVelvaToItem;
import com.zalmefen.skywards.R;

import app.downloads.ui.DestinationViewHolder;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts empty. Only ModelMerchantVelvaToItem entries get the merchant row layout; any other
 * entry gets view type -1.
 */
public class MerchantDealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final List<Object> items;
    public final Context context;
    /**
     * Type code for merchant rows. It has to differ from -1, or other entries would share the
     * merchant type and fail the cast in onBindViewHolder.
     */
    public int viewTypeItem = 0;

    public MerchantDealsAdapter(Context context)
    {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null entry is not an instance of any class, so it gets type -1 and is shown as a
        // placeholder.
        if (this.items != null && this.items.get(position) instanceof ModelMerchantVelvaToItem)
        {
            return viewTypeItem;
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        if (viewType == viewTypeItem)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_list, parent, false);
            return new DestinationViewHolder(v);
        }

        // Entries of any other kind get a bare empty View, which onBindViewHolder never touches.
        return new RecyclerView.ViewHolder(new View(parent.getContext()))
        {
            @Override
            public String toString()
            {
                return super.toString();
            }
        };


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The type check keeps the cast below to merchant entries only; placeholder rows get no
        // binding.
        if (getItemViewType(position) == viewTypeItem)
        {
            DestinationViewHolder vh = (DestinationViewHolder) holder;
            ModelMerchantVelvaToItem h = (ModelMerchantVelvaToItem) this.items.get(position);

            if (h != null)
            {
                vh.titleView.setText(h.getName());
                vh.addressView.setText(h.getDescription());

                // A null logo or category image skips the load and clears that view.
                if (h.getLogo() != null)
                {
                    UserSession.loadImageRgb(this.context, h.getLogo(), vh.logoView);
                }
                else
                {
                    vh.logoView.setImageDrawable(null);
                }

                if (h.getCategoryImage() != null)
                {
                    UserSession.loadImageRgb(this.context, h.getCategoryImage(), vh.categoryView);
                }
                else
                {
                    vh.categoryView.setImageDrawable(null);
                }
            }
        }
    }
}
