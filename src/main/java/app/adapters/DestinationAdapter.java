/*
 * Lists destinations in a RecyclerView and turns a tap on a row into either a city picker or a
 * jump to the main screen. Each row stores its bind position as the view tag; the click listener
 * built by each view holder passes taps to `onItemClick`, which looks the destination up again by
 * that tag. The dropdown flag decides both whether the country label shows and whether a
 * destination with cities opens `CitySelectionDialog` or is chosen at once. Choosing a destination
 * saves it, may first ask the user to accept an alcohol notice, and then restarts into
 * `MainContainerActivity`.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.destination.GoDestinationPrefs;
import app.dialogs.AlcoholNotifyDialog;
import app.dialogs.CitySelectionDialog;
import app.text.helpers.StringHelper;

import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import java.util.List;

public class DestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ModelDestinationItem> destinations;
    public Activity                   activity;
    public final boolean hideCountry;

    public DestinationAdapter(Activity activity, String categoryName, List<ModelDestinationItem> list, boolean isDropDownAdapter) {
        destinations = list;
        this.activity = activity;

        // In dropdown mode, country labels are hidden and destinations with cities are chosen
        // directly instead of opening the city dialog.
        hideCountry = isDropDownAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = StringHelper.inflateLayout(viewGroup, R.layout.item_destinations_all_cities, viewGroup, false);
        RecyclerView.ViewHolder holder = new DestinationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (destinations != null) {
            DestinationViewHolder holder = (DestinationViewHolder) viewHolder;
            ModelDestinationItem destination = destinations.get(i);

            holder.nameView.setText(destination.getName());
            holder.countryView.setText(destination.getCountry());

            // `onItemClick` reads this tag to find which destination was tapped.
            holder.itemView.setTag(i);

            boolean hasCities = destination.getHasCities();
            // The arrow appears only for destinations that lead to a city list.
            holder.arrowView.setVisibility(hasCities ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The new-task and clear-task flags replace the whole back stack with `MainContainerActivity`,
     * and `finish` also ends the hosting activity.
     */
    public final void launchMainActivity() {
        Intent intent = new Intent(activity, MainContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return (destinations != null)
                ? destinations.size()
                : 0;
    }


    public class DestinationViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public TextView countryView;
        public ImageView arrowView;

        public DestinationViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_city_name);
            countryView = itemView.findViewById(R.id.tv_country_name);
            // This is set once per holder, since `hideCountry` is fixed for the adapter's
            // lifetime.
            countryView.setVisibility(hideCountry
                                      ? View.GONE
                                      : View.VISIBLE);
            arrowView = itemView.findViewById(R.id.ivArrowForward);
            // Wiring the click once at creation works because the row position is read from the
            // tag at click time, not captured here.
            this.itemView.setOnClickListener(new DestinationClickListener(this, DestinationAdapter.this));
        }

        public final void onItemClick(View view) {
            int position = (Integer) view.getTag();
            ModelDestinationItem clickedItem = null;

            // A tag that points past the current list leaves `clickedItem` null, so the tap is
            // ignored.
            if (position < destinations.size()) {
                clickedItem = destinations.get(position);
            }

            if (clickedItem != null) {
                if (clickedItem.getHasCities()) {
                    // Only the full list opens the city dialog; the dropdown branch below treats
                    // the item as the final choice.
                    if (!hideCountry) {
                        CitySelectionDialog citySelectionDialog = new CitySelectionDialog(activity);
                        citySelectionDialog.showCities(clickedItem.getCities());
                        citySelectionDialog.show();
                    } else {
                        // The destination is saved before any alcohol notice, so it stays stored
                        // even if the dialog is dismissed without accepting.
                        GoDestinationPrefs.saveDestination(clickedItem);
                        // Acceptance is remembered per destination under a key built from a fixed
                        // prefix and the destination id. Destinations without alcohol skip the
                        // lookup and count as not accepted, which the next check ignores.
                        boolean accepted = clickedItem.isHasAlcohol()
                                ? GoDestinationPrefs.getBoolPref(StringHelper.newBuilderFromPair("destination_alcohol_is_accepted_alcohol", "")
                                                                             .append(clickedItem.getId())
                                                                             .toString(), false)
                                : false;
                        if (clickedItem.isHasAlcohol() && !accepted) {
                            // Navigation waits for the user's acceptance callback.
                            Dialog alcoDialog = new AlcoholNotifyDialog(activity, new AlcoholNotifyDialog.OnAlcoholAcceptedListener() {
                                @Override
                                public void onAccepted() {
                                    launchMainActivity();
                                }
                            });
                            alcoDialog.show();
                        } else {
                            launchMainActivity();
                        }
                    }
                } else {
                    // Destinations without cities follow the same save, alcohol check and launch
                    // steps in both modes.
                    GoDestinationPrefs.saveDestination(clickedItem);
                    boolean accepted = clickedItem.isHasAlcohol()
                            ? GoDestinationPrefs.getBoolPref(StringHelper.newBuilderFromPair("destination_alcohol_is_accepted_alcohol", "")
                                                                         .append(clickedItem.getId())
                                                                         .toString(), false)
                            : false;
                    if (clickedItem.isHasAlcohol() && !accepted) {
                        Dialog alcoDialog = new AlcoholNotifyDialog(activity, new AlcoholNotifyDialog.OnAlcoholAcceptedListener() {
                            @Override
                            public void onAccepted() {
                                launchMainActivity();
                            }
                        });
                        alcoDialog.show();
                    } else {
                        launchMainActivity();
                    }
                }
            }
        }
    }
}
