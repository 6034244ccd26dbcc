/*
 * Section adapter that lists destinations under one header. onBindItemViewHolder fills each row
 * and stores the row's position as its tag, and each row's CityClickListener sends clicks to
 * CityViewHolder.handleItemClick, which reads that tag back. A destination with cities opens a
 * city-selection dialog unless directSelect is set. Otherwise the destination is saved through
 * GoDestinationPrefs and restartMainContainer relaunches MainContainerActivity, first showing an
 * alcohol notice when one applies and has not been accepted for that destination id.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import app.destination.GoDestinationPrefs;
import app.dialogs.AlcoholNotifyDialog;
import app.dialogs.CitySelectionDialog;
import app.main.widget.recycler.SectionAdapter;
import app.util.AppUtils;

import java.util.List;

public class DestinationsAdapter extends SectionAdapter
{
    public List<ModelDestinationItem> destinations;

    public String subtitle;
    /**
     * When true, a destination that has cities is saved at once instead of opening the city
     * dialog.
     */
    public final boolean directSelect;
    public Activity activity;
    /**
     * When true, the header's title view is hidden and the subtitle is never shown.
     */
    public final boolean hideHeader;


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder)
    {
        HeaderViewHolder egvHolder = (HeaderViewHolder) holder;

        if (!hideHeader)
        {
            egvHolder.titleView.setText(subtitle);
            egvHolder.titleView.setVisibility(View.VISIBLE);
        }
        else
        {
            egvHolder.titleView.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view)
    {
        return new HeaderViewHolder(view);
    }

    @Override
    public int getContentItemsTotal()
    {
        // A null list counts as zero rows, so only the header is bound.
        return destinations != null ? destinations.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        return new CityViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CityViewHolder cityHolder = (CityViewHolder) holder;
        ModelDestinationItem destination = destinations.get(position);

        cityHolder.cityNameView.setText(destination.getName());
        cityHolder.countryNameView.setText(destination.getCountry());

        // handleItemClick reads the position back from this tag.
        cityHolder.rootView.setTag(position);

        // The arrow shows only for destinations with cities, which are the same rows that open the
        // city dialog in handleItemClick when directSelect is false.
        cityHolder.arrowView.setVisibility(destination.getHasCities() ? View.VISIBLE : View.GONE);
    }

    public DestinationsAdapter(Activity activity, String subtitle, List<ModelDestinationItem> destinations, boolean directSelect, Boolean hideHeader)
    {
        super(R.layout.header_destinations_all_cities, R.layout.item_destinations_all_cities);
        this.subtitle = subtitle;
        this.destinations = destinations;
        this.activity = activity;
        this.directSelect = directSelect;
        // hideHeader is a Boolean that is unboxed here, so a null argument throws a
        // NullPointerException.
        this.hideHeader = hideHeader;

    }

    public final void restartMainContainer()
    {
        Intent intent = new Intent(activity, MainContainerActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the current back stack, so MainContainerActivity
        // starts as the only activity; finish() then closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder
    {

        public View rootView;
        public TextView cityNameView;
        public TextView countryNameView;
        public ImageView arrowView;


        public CityViewHolder(View view)
        {
            super(view);
            this.rootView = view;

            this.cityNameView = (TextView) view.findViewById(R.id.tv_city_name);
            this.countryNameView = (TextView) view.findViewById(R.id.tv_country_name);
            this.arrowView = (ImageView) view.findViewById(R.id.ivArrowForward);

            // The listener keeps this holder, the outer adapter and the row view, and hands every
            // click back to handleItemClick.
            rootView.setOnClickListener(new CityClickListener(this,DestinationsAdapter.this,view));
        }

        public final void handleItemClick(View view)
        {
            // The tag set at bind time is an Integer; a view with no tag would throw here when
            // null is unboxed.
            int position = (int)(Integer)view.getTag();

            ModelDestinationItem destination = null;

            // A tag at or past the end of a list that has since shrunk leaves destination null,
            // and the click does nothing.
            if (position < destinations.size())
                destination = destinations.get(position);

            if (destination != null)
            {
                if (destination.getHasCities())
                {
                    if (!directSelect)
                    {
                        CitySelectionDialog dlg = new CitySelectionDialog(activity);
                        dlg.showCities(destination.getCities());
                        dlg.show();
                        return;
                    }


                    // The destination is saved before the alcohol check, so it stays stored even
                    // if the notice is never accepted and no restart happens.
                    GoDestinationPrefs.saveDestination(destination);

                    // The acceptance flag is kept per destination: the fixed prefix plus the id,
                    // so id 42 reads destination_alcohol_is_accepted_alcohol42, which defaults to
                    // false.
                    if (destination.isHasAlcohol() && !GoDestinationPrefs.getBoolPref(new StringBuilder("destination_alcohol_is_accepted_alcohol").append(destination.getId()).toString(), false))
                    {
                        AlcoholNotifyDialog dlgAlcohol = new AlcoholNotifyDialog(activity, new AlcoholNotifyDialog.OnAlcoholAcceptedListener()
                        {
                            @Override
                            public void onAccepted()
                            {
                                // The restart waits for acceptance; if the notice is not accepted,
                                // the current screen stays.
                                restartMainContainer();

                            }
                        });
                        dlgAlcohol.show();


                    }
                    else
                    {
                        restartMainContainer();

                    }


                }
                else
                {
                    // Destinations without cities follow the same save, alcohol-check and restart
                    // flow, whatever directSelect is.
                    GoDestinationPrefs.saveDestination(destination);
                    if (destination.isHasAlcohol() && !GoDestinationPrefs.getBoolPref(new StringBuilder("destination_alcohol_is_accepted_alcohol").append(destination.getId()).toString(), false))
                    {
                        AlcoholNotifyDialog dlgAlcohol = new AlcoholNotifyDialog(activity, new AlcoholNotifyDialog.OnAlcoholAcceptedListener()
                        {
                            @Override
                            public void onAccepted()
                            {

                                restartMainContainer();
                            }
                        });
                        dlgAlcohol.show();


                    }
                    else
                    {
                        restartMainContainer();

                    }
                }

            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;

        public HeaderViewHolder(View view)
        {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_header_title);

            // Tints the title's background drawable through AppUtils.tintAppColorDrawable.
            AppUtils.tintAppColorDrawable(titleView.getBackground());

        }


    }
}
