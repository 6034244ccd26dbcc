/*
 * Shows a horizontal list of hero images, one row per URL string in images, each loaded into the
 * row's ImageView through UserSession.loadImageRgb. Every row shares the single view type held in
 * viewType.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

import app.session.UserSession;
import app.text.helpers.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class HeroImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> images = new ArrayList<>();
    public Context context;
    /**
     * Type code handed out by getItemViewType and the only one that onCreateViewHolder and
     * onBindViewHolder act on.
     */
    public int viewType = 0;

    public HeroImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Since images holds Strings, the instanceof test fails only for a null element, which
        // gets type -1.
        if (images != null && images.get(position) instanceof String) {
            return viewType;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        if (type == viewType) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_horizontal_hero_image, parent, false);
            return new HeroImageHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binding checks the type again, so the cast to HeroImageHolder is only made for viewType
        // rows.
        if (getItemViewType(position) == viewType) {
            HeroImageHolder heroImageHolder = (HeroImageHolder) holder;
            UserSession.loadImageRgb(context, images.get(position), heroImageHolder.heroImage);
        }
    }

    public class HeroImageHolder extends RecyclerView.ViewHolder {

        public ImageView heroImage;

        public HeroImageHolder(@NonNull View itemView) {
            super(itemView);
            heroImage = itemView.findViewById(R.id.iv_hero);
        }
    }
}
