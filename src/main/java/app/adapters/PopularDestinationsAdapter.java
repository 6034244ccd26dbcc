/*
 * Lists popular destinations with an image, flag, name and country, and turns a tap on a
 * destination image into choosing that destination. Each bind clears the recycled row, loads its
 * images and tags the image view with its position. PopularDestinationClickListener then calls
 * onDestinationClick, which reads that tag and saves the destination. If the destination has
 * alcohol and its acceptance preference is not set, it asks through AlcoholNotifyDialog first.
 * Choosing a destination ends in navigateToHome.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.destination.GoDestinationPrefs;
import app.dialogs.AlcoholNotifyDialog;
import app.session.UserSession;
import app.styles.ParallaxStyles;
import app.text.helpers.StringHelper;

import com.zalmefen.customviews.ScrollParallaxImageView;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.List;

public class PopularDestinationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<ModelDestinationItem> destinations;

    public class DestinationViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView countryView;
        private ImageView flagView;
        private ScrollParallaxImageView imageView;

        DestinationViewHolder(final View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_destination_name);
            countryView = (TextView) itemView.findViewById(R.id.tv_country_name);
            flagView = (ImageView) itemView.findViewById(R.id.iv_flag);
            imageView = (ScrollParallaxImageView) itemView.findViewById(R.id.iv_destination);
            // The listener is attached to the image view only, which is also the view that
            // receives the position tag in onBindViewHolder.
            imageView.setOnClickListener(new PopularDestinationClickListener(this, PopularDestinationsAdapter.this, itemView));
            imageView.setParallaxStyles(new ParallaxStyles());
        }

        public final void onDestinationClick(View v) {

            int position = (int) v.getTag();
            ModelDestinationItem destination = null;
            // A position outside the current list leaves destination null, so the tap does
            // nothing.
            if (position < destinations.size()) {
                destination = destinations.get(position);
            }

            if (destination != null) {

                // The destination is saved before the alcohol check, so it is stored even when the
                // dialog path is taken and no navigation follows.
                GoDestinationPrefs.saveDestination(destination);
                // The acceptance key is built by StringHelper from a fixed prefix with the
                // destination id appended. A key that is not stored reads as false, which counts
                // as not accepted.
                if (destination.isHasAlcohol()
                        &&
                        !GoDestinationPrefs.getBoolPref(StringHelper.newBuilderFromPair("destination_alcohol_is_accepted_alcohol", "").
                                append(destination.getId()).
                                toString(), false)) {
                    new AlcoholNotifyDialog(activity, new AlcoholNotifyDialog.OnAlcoholAcceptedListener() {
                        @Override
                        public void onAccepted() {
                            // On this path, navigation happens only from the dialog's accept
                            // callback.
                            navigateToHome();
                        }
                    }).show();
                } else {
                    navigateToHome();
                }
            }

        }
    }

    public PopularDestinationsAdapter(Activity activity, List<ModelDestinationItem> destinations) {
        this.activity = activity;
        this.destinations = destinations;
    }

    public final void navigateToHome() {
        Intent intent = new Intent(activity, MainContainerActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the activities already in the task, so Back
        // does not return here. finish() also closes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public void setDestinations(List<ModelDestinationItem> destinations) {
        // Copies into a new ArrayList, so the caller's list can change without affecting the rows.
        // The adapter is not notified here.
        this.destinations = new ArrayList<>();
        this.destinations.addAll(destinations);
    }


    @Override
    public int getItemCount() {
        if (destinations != null) {
            return destinations.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is type 1, so onCreateViewHolder always builds a DestinationViewHolder and
        // its null default is not reached.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1:
                return new DestinationViewHolder(
                        StringHelper.inflateLayout(parent, R.layout.item_destinations_popular_cities, parent, false));
            default:

                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because every holder comes from the type 1 branch.
        DestinationViewHolder destinationHolder = (DestinationViewHolder) holder;

        if (destinations != null) {
            ModelDestinationItem destination = destinations.get(position);
            destinationHolder.imageView.setImageDrawable(null);
            destinationHolder.flagView.setImageDrawable(null);
            destinationHolder.nameView.setText("");
            destinationHolder.countryView.setText("");

            if (destination.getImageUrl() != null) {
                // The logo resource is passed as the fallback for the destination image.
                UserSession.loadImageWithFallback(activity, destination.getImageUrl(), destinationHolder.imageView, R.mipmap.logo_no_text);
            }

            if (destination.getFlagImage() != null) {
                // Flags are loaded as bitmaps through Glide directly rather than through
                // UserSession.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
                requestBuilder.load(destination.getFlagImage());
                requestBuilder.into(destinationHolder.flagView);
            }

            // This position tag is what onDestinationClick reads, and its presence is what lets
            // the click listener hide the keyboard.
            destinationHolder.imageView.setTag(position);
            if (destination.getName() != null) {
                destinationHolder.nameView.setText(destination.getName());
            }

            // TextUtils.isEmpty treats null and "" alike, so only a non-empty country is shown,
            // while the name is set whenever it is non-null.
            if (!TextUtils.isEmpty(destination.getCountry())) {
                destinationHolder.countryView.setText(destination.getCountry());
            }
        }
    }
}
