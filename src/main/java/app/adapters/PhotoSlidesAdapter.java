/*
 * Recycler adapter that shows one hero photo per URL. Each slide view is inflated from the slide
 * layout and filled by Picasso, and a null URL list gives zero slides.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalmefen.skywards.R;

import java.util.List;

public class PhotoSlidesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public Activity activity;
    public List<String> urls;

    public PhotoSlidesAdapter(Activity activity, List<String> urls)
    {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getItemCount()
    {
        return urls!=null ? urls.size(): 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero_photo, parent, false);

        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PhotoViewHolder vh = (PhotoViewHolder) holder;
        // Cancelling and clearing first means a recycled view can't receive a load it started for
        // an earlier slide, and won't show that old image while the new one loads.
        Picasso.with(activity).cancelRequest(vh.imageView);
        vh.imageView.setImageDrawable(null);
        ImageView imageView = vh.imageView;

        String url = this.urls.get(position);

        // A null or empty URL leaves the slide blank.
        if (url != null && !url.equalsIgnoreCase(""))
        {
            // Decoded at 768x384 and center-cropped in RGB_565 at 2 bytes per pixel, each slide
            // takes 768 × 384 × 2 = 589,824 bytes, half of what ARGB_8888 would need.
            Picasso.with(activity)
                    .load(url)
                    .resize(768,384)
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(imageView);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView imageView;


        public PhotoViewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageView_slide);
        }
    }
}
