/*
 * Shows a place's photos in a RecyclerView, with the first photo drawn as a larger header that
 * also carries a directions button. Position 0 gets view type 10 and the header layout, while
 * every other position uses the default type and a plain photo layout. Binding loads each photo by
 * its reference through `UserSession`, passing "1440" for the header and "720" otherwise. The
 * click listener passed in is wired only to the header's directions icon.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.skywards.R;

import java.util.ArrayList;

public class PlacePhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context  context;
    public final View.OnClickListener clickListener;
    public ArrayList<GooglePlaceDetailModel.Photo> photos = new ArrayList<>();

    public PlacePhotosAdapter(Context context, ArrayList<GooglePlaceDetailModel.Photo> photos, View.OnClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list is used as given; an empty list shows no header either.
        return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // The value 10 only needs to differ from the default type 0 that super returns, so
            // creation and binding can tell the header apart.
            return 10;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 10) {
            final View view = StringHelper.inflateLayout(viewGroup, R.layout.item_layout_google_place_image_header, viewGroup, false);
            PlacePhotosAdapter.HeaderViewHolder holder = new HeaderViewHolder(view);
            return holder;
        }
        final View view = StringHelper.inflateLayout(viewGroup, R.layout.item_layout_google_place_image, viewGroup, false);
        PlacePhotosAdapter.PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 10) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            GooglePlaceDetailModel.Photo photoModel = photos.get(position);
            // The header shows the first photo itself, so that photo is not repeated as a regular
            // tile.
            UserSession.loadPlacePhoto(context, holder.photoView, photoModel.getPhotoReference(), "1440", null);
        } else {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            GooglePlaceDetailModel.Photo photoModel = photos.get(position);
            UserSession.loadPlacePhoto(context, holder.photoView, photoModel.getPhotoReference(), "720", null);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.ivPhoto);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView directionsView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.ivPhoto);

            directionsView = itemView.findViewById(R.id.ivDirections);
            // The directions icon is tinted once when the holder is created, and its taps go to
            // the listener the caller supplied.
            AppUtils.tintAppColorDrawable(directionsView.getDrawable());
            directionsView.setOnClickListener(clickListener);
        }
    }
}
