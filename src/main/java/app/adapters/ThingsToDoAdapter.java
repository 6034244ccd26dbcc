/*
 * Vertical list of things-to-do sections, where each row holds its own nested RecyclerView.
 * setSections replaces the rows from the home response. onBindViewHolder gives the tour_types
 * section a two-column TileAdapter grid and every other section a horizontal ThingsToDoListAdapter
 * strip, and SectionViewHolder.setGridMode switches the layout manager, spacing decoration,
 * margins and header buttons to match. View-all, see-all and tile clicks open ThingsToDoFragment
 * through the fragment held by sectionListener, and they navigate only while that listener is set.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelThingsTodoHomeResponse;
import com.zalmefen.models.ModelThingsTodoHomeResponse.Data.ThingsToDoBySection;
import com.zalmefen.skywards.R;

import app.util.AppUtils;
import app.session.UserSession;
import app.thingstodo.ThingsToDoFragment;
import app.thingstodo.ThingsToDoFragment.FragmentSectionListener;
import app.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingsToDoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds only ThingsToDoBySection objects; binding and the view-all handler cast entries back
     * to that type.
     */
    public List<Object> sections;
    public Activity activity;
    /**
     * Must be a ThingsToDoFragment.FragmentSectionListener when set, because each click handler
     * casts it to reach its fragment; any other implementation would throw a ClassCastException.
     */
    public SectionActionListener sectionListener;

    public ThingsToDoAdapter(Activity activity)
    {
        this.sections = new ArrayList<>();
        this.activity = activity;
    }

    public void setSections(ModelThingsTodoHomeResponse response)
    {
        // Clearing first means a null or incomplete response leaves no rows instead of keeping the
        // old ones.
        sections.clear();

        if (response != null && response.getData() != null && response.getData().getThingsToDoBySection() != null)
        {
            // The sections are copied into the adapter's own list, so later changes to the
            // response's list don't change the rows.
            sections.addAll(new ArrayList<>(response.getData().getThingsToDoBySection()));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thingstodo_home_recycler_view, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SectionViewHolder sectionHolder = (SectionViewHolder) holder;
        ThingsToDoBySection section = (ThingsToDoBySection) sections.get(position);
        sectionHolder.titleView.setText(section.getTitle());
        // The view-all listener reads the section index back from this tag.
        sectionHolder.viewAllView.setTag(position);

        RecyclerView.Adapter adapter;


        // equals is called on the identifier, so every section needs a non-null one.
        if (section.getSectionIdentifier().equals("tour_types"))
        {
            sectionHolder.setGridMode(true);
            adapter = new TileAdapter(section);
        }
        else
        {
            sectionHolder.setGridMode(false);
            // The strip adapter gets a copy of the section's items, while TileAdapter keeps the
            // section's own list.
            adapter = new ThingsToDoListAdapter(activity, section.getDealType(), new ArrayList<>(section.getDetails().getThingsToDo()), true,section.getSectionIdentifier());
        }
        // A new child adapter is built on each bind, so a recycled row never shows the previous
        // section's items.
        sectionHolder.recyclerView.setAdapter(adapter);

        // View-all is hidden for deals_included, and the logo shows only when that section is the
        // first row.
        if (section.getSectionIdentifier().equals("deals_included"))
        {
            sectionHolder.viewAllView.setVisibility(View.GONE);

            ImageView logoView = sectionHolder.logoView;

            if (position == 0)
            {
                logoView.setVisibility(View.VISIBLE);
            }
            else
            {
                logoView.setVisibility(View.GONE);
            }
        }
        else
        {
            // Every other section hides the logo again, which matters when a recycled holder last
            // showed it.
            sectionHolder.logoView.setVisibility(View.GONE);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView logoView;

        public LinearLayout container;
        public final TextView titleView;
        public final TextView viewAllView;
        public final TextView seeAllView;
        public final RecyclerView recyclerView;
        /**
         * The decoration added by the latest setGridMode call, kept so the next call can remove it
         * before adding its own.
         */
        private RecyclerView.ItemDecoration spacingDecoration;

        public SectionViewHolder(View itemView)
        {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.mainContainer);
            logoView = (ImageView) itemView.findViewById(R.id.ivEntLogo);
            titleView = (TextView) itemView.findViewById(R.id.tv_section_title);
            viewAllView = (TextView) itemView.findViewById(R.id.tv_view_all);
            seeAllView = (TextView) itemView.findViewById(R.id.tv_see_all);

            // mutate() gives this view its own drawable, so the stroke doesn't change other views
            // that share the background resource; the background has to be a GradientDrawable for
            // the cast to work.
            GradientDrawable seeAllDrawable = (GradientDrawable) seeAllView.getBackground().mutate();
            seeAllDrawable.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());


            // OR-ing in the flag adds the underline and keeps the flags already set.
            viewAllView.setPaintFlags(viewAllView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The inner list doesn't take part in nested scrolling with the outer list.
            recyclerView.setNestedScrollingEnabled(false);

            UserSession.applyStartGravity(activity, recyclerView);


            viewAllView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (v.getTag() != null)
                    {
                        // The tag's string form is parsed back to the position set in
                        // onBindViewHolder.
                        int position = Integer.valueOf(v.getTag().toString());
                        ThingsToDoBySection section = (ThingsToDoBySection) sections.get(position);
                        if (sectionListener != null)
                        {
                            // The category id is turned into a String by concatenation, and null
                            // goes where tile clicks pass a filter map.
                            ThingsToDoFragment.openThingsToDo(((FragmentSectionListener) sectionListener).fragment, section.getDealType(), "" + section.getCategoryId(), null);
                        }

                        // Only the attractions and tours deal types log an event; other or null
                        // types log nothing.
                        if (section.getDealType()!=null && section.getDealType().equals("attractions"))
                        {
                            AnalyticsEventJsonHandler.logEvent("to_do", "click_view_all_nearby", true);
                        }
                        else if (section.getDealType()!=null && section.getDealType().equals("tours"))
                        {
                            AnalyticsEventJsonHandler.logEvent("to_do", "click_view_all_popular", true);
                        }

                    }
                }
            });

            seeAllView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (sectionListener != null)
                    {
                        // See-all passes no deal type, category or filter.
                        ThingsToDoFragment.openThingsToDo(((FragmentSectionListener) sectionListener).fragment, null, null, null);
                    }

                    // This event is logged even when sectionListener is null and nothing opens.
                    AnalyticsEventJsonHandler.logEvent("to_do", "click_see_all", true);

                }



            });
        }

        public void setGridMode(boolean isGrid)
        {
            // a recycled holder still carries the decoration of its previous bind
            if (spacingDecoration != null)
            {
                recyclerView.removeItemDecoration(spacingDecoration);
            }

            // The grid branch shows see-all in place of view-all and lays tiles out in two columns
            // with d_10 between them.
            if (isGrid)
            {
                container.setBackgroundColor(activity.getResources().getColor(R.color.color_default_light_gray));
                seeAllView.setVisibility(View.VISIBLE);
                viewAllView.setVisibility(View.GONE);

                GridLayoutManager mLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                spacingDecoration = new GridSpacingDecoration(2, activity.getResources().getDimensionPixelSize(R.dimen.d_10), false);
                recyclerView.addItemDecoration(spacingDecoration);

                // Each branch sets all four margins, so switching modes on a recycled holder
                // replaces the other mode's margins completely.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.d_15), 0, activity.getResources().getDimensionPixelSize(R.dimen.d_15), 0);
            }
            else
            {
                container.setBackgroundColor(activity.getResources().getColor(R.color.color_white));
                seeAllView.setVisibility(View.GONE);
                viewAllView.setVisibility(View.VISIBLE);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(mLayoutManager);


                spacingDecoration = new SpacingDecoration(
                        new SpacingDecoration.DecorationConfig(activity)
                                .setOrientation(RecyclerView.HORIZONTAL)
                                .setSpacingRes(R.dimen.d_3));
                recyclerView.addItemDecoration(spacingDecoration);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.d_13), 0, 0, 0);
            }
        }
    }


    /**
     * Declares no methods; the handlers only use it after casting to FragmentSectionListener.
     */
    public interface SectionActionListener
    {

    }

    /**
     * Tile grid for one section. A click on a tile opens that section's listing, adding a
     * one-entry filter when the tile allows filtering.
     */
    public class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public List<ModelThingsToDoItem> items;
        public ThingsToDoBySection section;

        public TileAdapter(ThingsToDoBySection section)
        {
            this.section = section;
            // This keeps the section's list itself, not a copy; a null list would fail in
            // getItemCount.
            this.items = section.getDetails().getThingsToDo();
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thingstodo_grid_type, parent, false);
            return new TileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            TileViewHolder tileHolder = (TileViewHolder) holder;
            UserSession.loadImageRgb(activity, items.get(position).getImage(), tileHolder.imageView);
            tileHolder.nameView.setText(items.get(position).getName());
            // The tile's click listener reads the item index back from this tag.
            tileHolder.container.setTag(position);
        }

        public class TileViewHolder extends RecyclerView.ViewHolder
        {
            public RelativeLayout container;
            public ImageView imageView;
            public TextView nameView;

            public TileViewHolder(View itemView)
            {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.mainContainer);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);

                container.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (v.getTag() != null)
                        {
                            int position = Integer.valueOf(v.getTag().toString());
                            ModelThingsToDoItem selectedObject = items.get(position);

                            if (sectionListener != null)
                            {
                                if (selectedObject.getIsFilterApplicable())
                                {
                                    // The map has one entry, from the tile's API parameter name to
                                    // its key.
                                    HashMap<String, String> filter = new HashMap<>();
                                    filter.put(selectedObject.getApiParamName(), selectedObject.getKey());
                                    ThingsToDoFragment.openThingsToDo(((FragmentSectionListener) sectionListener).fragment, section.getDealType(), "" + section.getCategoryId(), filter);

                                }
                                else
                                {
                                    ThingsToDoFragment.openThingsToDo(((FragmentSectionListener) sectionListener).fragment, section.getDealType(), "" + section.getCategoryId(), null);
                                }

                                // The JSON payload is built by hand, so a key of 12 gives
                                // {"filter_id":"12"}; it is logged only when sectionListener is
                                // set, unlike the see-all event.
                                AnalyticsEventJsonHandler.logEvent("to_do", "click_browse", new StringBuilder("{\"filter_id\":\"").append(selectedObject.getKey()).append("\"}").toString(), true);

                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Spreads a fixed spacing across columns so that every column ends up the same width; every
     * item is assumed to span one column.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration
    {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge)
        {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge)
            {
                // With edges included and spanCount 2, spacing 10: column 0 gets left 10 and right
                // 5, column 1 gets left 5 and right 10, so the outer edges and the inner gap are
                // each 10.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount)
                { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            }
            else
            {
                // Without edges, as the grid here uses: column 0 gets left 0 and right 10 - 5 = 5,
                // column 1 gets left 5 and right 10 - 10 = 0, so the inner gap is 10 and the outer
                // edges stay flush.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Only rows after the first get top spacing, so the grid starts flush at the top.
                if (position >= spanCount)
                {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
