/*
 * Shows a mixed list of day-plan cards and header rows: `items` holds `ModelDayPlanItem` entries
 * and Integer markers, `getItemViewType` maps each entry to 2, `firstPlanType`, 1 or -1, and the
 * create and bind methods build and fill a matching holder. Each plan card embeds a `MapView`
 * whose `GoogleMap` arrives asynchronously, so outlet markers are drawn both on bind when the map
 * is already there and in the ready callback for the holder's current position. Bound views carry
 * their plan as a tag, so click handlers read the plan back from the view. Card and hero-image
 * taps go through `trackPlanSelection`, which notifies the `PlanListener` and logs an analytics
 * event; the map area and the add button call the listener directly.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.skywards.R;

import app.profile.ItemClickTouchListener;
import app.session.UserSession;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DayPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Static, so one value is shared by every adapter instance; an Integer entry equal to it
     * becomes the first-plan header. Keep it distinct from 1 and 2, which `onBindViewHolder`
     * treats as the recommended header and a plan card.
     */
    public static int firstPlanType = 0;
    /**
     * Each entry is either a `ModelDayPlanItem` or an Integer header marker; anything else gets
     * view type -1 and an empty row. Callers replace or edit this list and must notify the adapter
     * themselves.
     */
    public List<Object> items;

    /**
     * May be null; every call site checks it first.
     */
    public PlanListener listener;

    /**
     * `onPlanChosen` receives null from the first-plan add button and the tapped plan from a card
     * or hero image.
     */
    public interface PlanListener {
        void onPlanChosen(ModelDayPlanItem plan);

        void onPlanMapClicked(ModelDayPlanItem plan);
    }

    public DayPlanAdapter(Context context, PlanListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == firstPlanType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dayplan_build_first_plan, parent, false);
            return new FirstPlanViewHolder(v);
        }
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dayplan_recommended_plan, parent, false);
            return new RecommendedViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dayplan, parent, false);
            return new DayPlanViewHolder(v);
        } else
            return new RecyclerView.ViewHolder(new View(context)) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            DayPlanViewHolder dayViewHolder = (DayPlanViewHolder) holder;
            ModelDayPlanItem item = (ModelDayPlanItem) items.get(position);
            // Optional fields start hidden because holders are recycled; each one is shown again
            // only when the current plan has a non-empty value, so the previous plan's text never
            // lingers.
            dayViewHolder.dateView.setVisibility(View.GONE);
            dayViewHolder.expectedTimeView.setVisibility(View.GONE);
            dayViewHolder.sightsView.setVisibility(View.GONE);
            if (item != null) {

                dayViewHolder.titleView.setText(item.getTitle());
                if (item.getSights() != null && !item.getSights().equals("")) {
                    dayViewHolder.sightsView.setText(item.getSights());
                    dayViewHolder.sightsView.setVisibility(View.VISIBLE);
                }

                if (item.getExpectedTime() != null && !item.getExpectedTime().equals("")) {
                    dayViewHolder.expectedTimeView.setText(item.getExpectedTime());
                    dayViewHolder.expectedTimeView.setVisibility(View.VISIBLE);
                }

                if (item.getPlanDate() != null && !item.getPlanDate().equalsIgnoreCase("")) {
                    // The stored date is reformatted with the pattern "EEEE, dd MMM", which gives
                    // a full day name, a two-digit day and a short month, such as "Monday, 05
                    // Mar".
                    dayViewHolder.dateView.setText(UserSession.reformatDate(item.getPlanDate(), "EEEE, dd MMM"));
                    dayViewHolder.dateView.setVisibility(View.VISIBLE);
                }

                dayViewHolder.footerView.setText(item.getFooterDesc());

                // `MapView` needs its lifecycle calls forwarded; `onCreate` happens once in the
                // holder constructor and `onResume` on every bind.
                dayViewHolder.mapView.onResume();
                // `map` stays null until `onMapReady` runs; in that case the callback draws the
                // markers itself.
                if (dayViewHolder.map != null) {
                    // A recycled holder still shows its last plan's markers, so they are cleared on
                    // every bind and redrawn when the plan has outlets.
                    dayViewHolder.map.clear();
                    if (item.getOutlets() != null && item.getOutlets().size() > 0) {
                        addOutletMarkers(item, dayViewHolder.map);
                    }
                }

                // These tags let `onClick` and the hero-image touch listener get the plan without
                // looking up a position.
                dayViewHolder.mapLayout.setTag(item);
                dayViewHolder.container.setTag(item);
                dayViewHolder.heroImagesList.setTag(item);

                UserSession.loadImageRgb(context, item.getMainImage(), dayViewHolder.mainImage);
                // Each holder has its own `HeroImageAdapter`, whose image list is replaced on
                // every bind.
                if (item.getSubImages() != null && item.getSubImages().size() > 0) {
                    dayViewHolder.heroAdapter.images = item.getSubImages();
                    dayViewHolder.heroAdapter.notifyDataSetChanged();
                    dayViewHolder.heroImagesLayout.setVisibility(View.VISIBLE);
                } else {
                    dayViewHolder.heroImagesLayout.setVisibility(View.GONE);
                }

                // The scroll arrows appear only with four or more sub-images; with three, both
                // stay hidden.
                if (item.getSubImages() != null && item.getSubImages().size() >= 4) {
                    dayViewHolder.leftSwipeButton.setVisibility(View.VISIBLE);
                    dayViewHolder.rightSwipeButton.setVisibility(View.VISIBLE);
                } else {
                    dayViewHolder.leftSwipeButton.setVisibility(View.GONE);
                    dayViewHolder.rightSwipeButton.setVisibility(View.GONE);
                }
                // Recommended plans never show the date or expected time, whatever the item holds.
                if (item.isRecommended()) {
                    // `mutate` gives this card's drawable its own state, so changing its fill does
                    // not change other cards built from the same resource. Recommended cards get a
                    // light gray fill and others white, both with the same corporate-colour
                    // stroke.
                    GradientDrawable bgDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.border_sea_green).mutate();
                    bgDrawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());  // set stroke width and stroke color
                    bgDrawable.setColor(context.getResources().getColor(R.color.color_default_light_gray));
                    dayViewHolder.container.setBackgroundDrawable(bgDrawable);
                    dayViewHolder.dateView.setVisibility(View.GONE);
                    dayViewHolder.expectedTimeView.setVisibility(View.GONE);
                } else {
                    GradientDrawable bgDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.border_sea_green).mutate();
                    bgDrawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());  // set stroke width and stroke color
                    bgDrawable.setColor(context.getResources().getColor(R.color.color_white));
                    dayViewHolder.container.setBackgroundDrawable(bgDrawable);

                }

            }
        }

        else if (getItemViewType(position) == 1) {
            RecommendedViewHolder recommendedViewHolder = (RecommendedViewHolder) holder;
            // The header text's background is mutated before its stroke is set to the corporate
            // colour, for the same reason as on the cards.
            GradientDrawable bgDrawable = (GradientDrawable) recommendedViewHolder.recommendedText.getBackground().mutate();
            bgDrawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());  // set stroke width and stroke color

            // The upper band is white when the list begins with the first-plan header and uses the
            // profile background colour otherwise. For example, items [0, 1, plan] give white, and
            // [1, plan] give the profile colour.
            if (items != null && items.size() > 0 && items.get(0) instanceof Integer && ((int) items.get(0) == firstPlanType)) {
                recommendedViewHolder.upperView.setBackgroundColor(ContextCompat.getColor(context,R.color.color_white));
            } else {
                recommendedViewHolder.upperView.setBackgroundColor(ContextCompat.getColor(context,R.color.profile_backgorund));
            }

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Day plans are 2, integer entries mark the first-plan (firstPlanType) and recommended (1) headers
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.get(position) instanceof ModelDayPlanItem) {
            return 2;
        }
        if (items != null && items.get(position) instanceof Integer && ((int) items.get(position) == firstPlanType))
            return firstPlanType;
        if (items != null && items.get(position) instanceof Integer && ((int) items.get(position) == 1))
            return 1;
        // Any other entry falls through to -1, which `onCreateViewHolder` turns into an empty row
        // and `onBindViewHolder` leaves untouched.
        return -1;
    }

    /**
     * This is an inner class, so it uses the adapter's `items`, `listener` and `context`. `map` is
     * assigned only once the map finishes loading.
     */
    public class DayPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView dateView;
        public final TextView expectedTimeView;
        public final TextView footerView;
        public final TextView sightsView;
        public final TextView titleView;
        public final MapView mapView;
        public final RelativeLayout mapLayout;
        public final RelativeLayout container;
        public GoogleMap map;
        public final LinearLayoutManager layoutManager;
        public final RecyclerView heroImagesList;
        public final RelativeLayout heroImagesLayout;
        public final ImageView mainImage;
        public final ImageView leftSwipeButton;
        public final ImageView rightSwipeButton;
        public final HeroImageAdapter heroAdapter;



        public DayPlanViewHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            this.mapLayout = (RelativeLayout) itemView.findViewById(R.id.rl_map);
            this.heroImagesLayout = (RelativeLayout) itemView.findViewById(R.id.rl_hero_imgs);
            this.heroImagesList = (RecyclerView)itemView.findViewById(R.id.recycler_view_hero_images);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.sightsView = (TextView) itemView.findViewById(R.id.tv_sights);
            this.expectedTimeView = (TextView) itemView.findViewById(R.id.tv_expected_time);
            // Index 0 of the compound drawables is the left drawable.
            AppUtils.tintAppColorDrawable(this.expectedTimeView.getCompoundDrawables()[0]);
            this.dateView = (TextView) itemView.findViewById(R.id.tv_date_planed);
            // Relative compound drawables exist only from API 17, so below that the date icon
            // keeps its own colour. Index 0 here is the start drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                AppUtils.tintAppColorDrawable(this.dateView.getCompoundDrawablesRelative()[0]);
            this.footerView = (TextView) itemView.findViewById(R.id.tv_footer_desc);
            this.mainImage = (ImageView)itemView.findViewById(R.id.iv_main);
            this.leftSwipeButton = (ImageView)itemView.findViewById(R.id.ivLeftSwipe);
            this.rightSwipeButton = (ImageView)itemView.findViewById(R.id.ivRightSwipe);

            // Nested scrolling is off, so the horizontal hero list does not join the outer list's
            // nested scrolling.
            this.heroImagesList.setNestedScrollingEnabled(false);
            this.layoutManager = new LinearLayoutManager(itemView.getContext());
            this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.heroImagesList.setLayoutManager(layoutManager);

            this.leftSwipeButton.setOnClickListener(this);
            this.rightSwipeButton.setOnClickListener(this);
            this.mapLayout.setOnClickListener(this);
            this.container.setOnClickListener(this);

            // Tapping any hero image selects the whole plan; the list's tag is the plan set during
            // bind.
            heroImagesList.addOnItemTouchListener(new ItemClickTouchListener(context, new ItemClickTouchListener.OnItemClickCallback() {
                @Override
                public void onItemClick(View view, int position, RecyclerView parent) {
                    trackPlanSelection(parent.getTag());
                }
            }));


            this.mapView = itemView.findViewById(R.id.mapImageView);
            if (mapView != null) {
                // Initialise the MapView
                mapView.onCreate(null);
                // The map view itself does not take clicks; taps on the map area reach
                // `mapLayout`'s listener instead.
                mapView.setClickable(false);
                // Set the map ready callback to receive the GoogleMap object
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        MapsInitializer.initialize(context);
                        map = googleMap;
                        map.getUiSettings().setMapToolbarEnabled(false);
                        // The callback can run after this holder has been bound or recycled, so
                        // the plan is looked up from the holder's current position. `NO_POSITION`
                        // (-1) fails the `pos >= 0` check, and the bounds check covers a list that
                        // has shrunk.
                        int pos = getAdapterPosition();
                        if (items != null && pos >= 0 && pos < items.size() && items.get(pos) instanceof ModelDayPlanItem) {
                            ModelDayPlanItem dayItem = (ModelDayPlanItem) items.get(pos);
                            // `addOutletMarkers` checks for empty outlets itself, so no check is
                            // needed here.
                            map.clear();
                            addOutletMarkers(dayItem, map);
                        }


                    }
                });
            }
            this.heroAdapter = new HeroImageAdapter(context);
            this.heroImagesList.setAdapter(heroAdapter);
        }



        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_container:
                    trackPlanSelection(v.getTag());
                    break;
                case R.id.ivLeftSwipe:
                    // Scrolls to one item before the first visible one: if the first visible item
                    // is 3, it scrolls to 2. At 0 the target is -1, so nothing happens.
                    int leftPos = this.layoutManager.findFirstVisibleItemPosition() - 1;
                    if (leftPos > -1)
                        heroImagesList.smoothScrollToPosition(leftPos);
                    break;
                case R.id.ivRightSwipe:
                    // Scrolls to one item past the last visible one: if the last visible item is 5
                    // of 6, the target is 6, which is not less than 6, so nothing happens.
                    int rightPos = this.layoutManager.findLastVisibleItemPosition() + 1;
                    if (rightPos < this.layoutManager.getItemCount())
                        heroImagesList.smoothScrollToPosition(rightPos);
                    break;
                case R.id.rl_map:
                    if (listener != null) {
                        listener.onPlanMapClicked((ModelDayPlanItem) v.getTag());
                    }
                    break;
            }
        }
    }

    public class FirstPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView addButton;

        public FirstPlanViewHolder(View view){
            super(view);
            addButton = (ImageView) view.findViewById(R.id.iv_add);
            this.addButton.setOnClickListener(this);
            // The drawable is mutated before tinting, so the tint does not spread to other users
            // of the same drawable.
            Drawable drawable = addButton.getDrawable().mutate();
            AppUtils.tintAppColorDrawable(drawable);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_add) {
                if (listener != null)
                    listener.onPlanChosen(null);
            }
        }
    }

    public class RecommendedViewHolder extends RecyclerView.ViewHolder {
        public final TextView recommendedText;
        public final View upperView;

        public RecommendedViewHolder(View itemView) {
            super(itemView);
                this.upperView = itemView.findViewById(R.id.upperView);

            this.recommendedText = (TextView) itemView.findViewById(R.id.tv_recommended_plans);

        }
    }

    /**
     * For each outlet, the pin drawable is tinted, its bitmap is copied and recoloured, a marker
     * is added, and the outlet's position is added to the bounds. The camera then animates to fit
     * all pins with 20 px padding. The size guard matters because building `LatLngBounds` with no
     * points throws.
     */
    public final void addOutletMarkers(ModelDayPlanItem item, GoogleMap map) {
        if (item.getOutlets() != null && item.getOutlets().size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < item.getOutlets().size(); i++) {
                ModelOutletItem outletItem = item.getOutlets().get(i);

                Drawable bg = ContextCompat.getDrawable(context,R.mipmap.map_pin_green);
                AppUtils.tintAppColorDrawable(bg);
                Bitmap mutableMarkerBitmap = ((BitmapDrawable)bg).getBitmap();
                MarkerOptions markers = new MarkerOptions().position(new LatLng(outletItem.getLat(), outletItem.getLng())).title(outletItem.getName());
                int color = AppUtils.getAppCorporateColor();
                // The copy is made mutable because a `Canvas` can only draw into a mutable bitmap.
                Bitmap bmp1 = mutableMarkerBitmap.copy(mutableMarkerBitmap.getConfig(), true);
                Paint paint = new Paint();
                // `SRC_ATOP` paints the corporate colour only over the pin's opaque pixels, so
                // transparent areas stay clear.
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                Canvas canvas = new Canvas(bmp1);
                canvas.drawBitmap(bmp1, 0, 0, paint);
                BitmapDescriptor redMarker = BitmapDescriptorFactory.fromBitmap(bmp1);


                Marker marker = map.addMarker(markers.icon(redMarker));

                // The marker's tag is the outlet's index in the plan, so the third outlet is
                // tagged 2.
                marker.setTag(i);
                builder.include(new LatLng(outletItem.getLat(), outletItem.getLng()));
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
        }
    }

    /**
     * A null tag does nothing. Otherwise the listener is told first, then an event is logged with
     * the payload {"plan_id":"<id>"}: "select_reco_plan" for recommended plans and "select_plan"
     * for the rest.
     */
    public final void trackPlanSelection(Object tag) {
        if (tag != null) {
            ModelDayPlanItem dayItem = (ModelDayPlanItem) tag;
            if (listener != null){
                listener.onPlanChosen(dayItem);
            }
            if (dayItem.isRecommended()){
                AnalyticsEventJsonHandler.logEvent("planner", "select_reco_plan",
                        new StringBuilder("{\"plan_id\":\"").append(dayItem.getId()).append("\"}").toString(),true);
            }else if (!dayItem.isRecommended()){
                AnalyticsEventJsonHandler.logEvent("planner", "select_plan",
                        new StringBuilder("{\"plan_id\":\"").append(dayItem.getId()).append("\"}").toString(),true);
            }
        }
    }
}
