/*
 * Shows one day plan, received in the "data" argument, as numbered pins joined by a route line on
 * a Google map, with a horizontally snapping strip of its outlets below. When the map is ready,
 * the strip gets the outlets and each outlet gets a pin numbered from 1 in list order. The camera
 * is animated to fit all pins and then to the first outlet, and scroll and marker-click listeners
 * are attached. focusOutlet keeps one highlighted pin in selectedMarker, and createMarkerBitmap
 * draws both pin styles. The back button pops the parent's child back stack.
 */
package app.dayplan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.MapItemAdapter;
import app.decoration.SpacingDecoration;
import app.signin.BaseFragment;
import app.util.AppUtils;

public class DayPlanMapFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView itemsView;
    public RelativeLayout mapContainer;
    /**
     * Assigned only in onMapReady, so it is null until the map is ready.
     */
    public GoogleMap map;
    public int accentColor;
    public ModelDayPlanItem plan;
    public MapItemAdapter outletAdapter;


    /**
     * The single highlighted pin, removed and replaced on each focusOutlet call.
     */
    public Marker selectedMarker;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dayplanner_map;
    }

    @Override
    public void onContentViewCreated(View contentView) {

        AppUtils.setViewBackgroundColor(contentView.findViewById(R.id.rl_home_header_container));

        AppUtils.setViewBackgroundColor(contentView.findViewById(R.id.rl_header_container));
        applyStatusBarPadding(contentView.findViewById(R.id.rl_header_container));
        accentColor = AppUtils.getAppCorporateColor();

        // getArguments() must be non-null. A null plan leaves the title unset and no pins drawn.
        plan = (ModelDayPlanItem) getArguments().getSerializable("data");

        TextView title = (TextView) contentView.findViewById(R.id.tv_header_title);
        title.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        ImageView profile = (ImageView) contentView.findViewById(R.id.iv_header_profile);
        AppUtils.tintIconColorDrawable(profile.getDrawable());

        ImageView back = (ImageView) contentView.findViewById(R.id.iv_back);
        AppUtils.tintIconColorDrawable(back.getDrawable());

        mapContainer = (RelativeLayout) contentView.findViewById(R.id.rl_map_container);

        if (plan != null) {
            title.setText(plan.getTitle());
        }

        profile.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        itemsView = contentView.findViewById(R.id.recycler_map_items);
        itemsView.setNestedScrollingEnabled(false);
        SpacingDecoration.DecorationConfig decorationConfig = new SpacingDecoration.DecorationConfig(getActivity());
        decorationConfig.setOrientation(LinearLayoutManager.HORIZONTAL);
        decorationConfig.setSpacingRes(R.dimen.d_3);
        itemsView.addItemDecoration(new SpacingDecoration(decorationConfig));
        LinearLayoutManager itemsLayoutManager = new LinearLayoutManager(contentView.getContext());
        itemsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemsView.setLayoutManager(itemsLayoutManager);
        // Snaps the horizontal strip so one outlet card settles at a time.
        new PagerSnapHelper().attachToRecyclerView(itemsView);
        outletAdapter = new MapItemAdapter(getActivity(), 0);
        itemsView.setAdapter(outletAdapter);

        outletAdapter.viewMode = 20;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Map setup runs here, after onContentViewCreated has created mapContainer and the
        // adapter.
        loadMapFragment(mapContainer, this, R.id.rl_map_container, new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // When the plan or its outlets are missing, nothing is drawn and neither listener
                // is attached.
                if (plan != null && plan.getOutlets() != null) {

                    // The adapter gets its own list instance, separate from the plan's.
                    outletAdapter.setItems(new ArrayList<>(plan.getOutlets()));

                    showOutlets(map, plan.getOutlets(), mapContainer);

                    focusOutlet(map, 0);

                    itemsView.addOnScrollListener(new PagingScrollListener(DayPlanMapFragment.this));

                    map.setOnMarkerClickListener(new MarkerClickListener(DayPlanMapFragment.this));

                }
            }
        });
    }

    public void showOutlets(GoogleMap map, List<ModelOutletItem> outletList, RelativeLayout mapContainer) {
        if (map != null && outletList != null) {
            // Clearing removes earlier pins, the route and the highlighted marker before
            // redrawing.
            map.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            PolylineOptions polylineOptions = new PolylineOptions();
            for (int i = 0; i < outletList.size(); i++) {
                ModelOutletItem outlet = outletList.get(i);
                // Regular pins are filled white with accent-colour text. The label is 1-based, so
                // outlet 0 shows "1", while the tag keeps the 0-based index so a marker leads back
                // to its outlet.
                Bitmap bitmap = createMarkerBitmap(getContext(), R.mipmap.ic_map_pin_green_large, String.valueOf(i + 1), Color.WHITE, accentColor);
                Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(outlet.getLat(), outlet.getLng())).title("").icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                marker.setTag(i);
                builder.include(new LatLng(outlet.getLat(), outlet.getLng()));

                // The route joins the outlets in list order.
                polylineOptions.add(new LatLng(outlet.getLat(), outlet.getLng()));
            }
            polylineOptions.width(5).color(accentColor);
            map.addPolyline(polylineOptions);

            // LatLngBounds.Builder.build throws when no point was included, so the fit runs only
            // for a non-empty list; 200 is the padding in pixels around the bounds.
            if (!outletList.isEmpty()) {
                LatLngBounds bounds = builder.build();
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapContainer.getWidth(), mapContainer.getHeight(), 200));
            }
        }
    }

    public void focusOutlet(GoogleMap map, int position) {
        // The old highlight is removed even when the new position is invalid, so an out-of-range
        // position leaves no pin highlighted.
        if (selectedMarker != null)
            selectedMarker.remove();
        if (map != null && position >= 0 && plan != null && plan.getOutlets() != null && plan.getOutlets().size() > position) {

            // Example: position 2 centres on the third outlet at zoom 12 and tilt 60, then adds a
            // pin filled with the accent colour and labelled "3" in white, the reverse of the
            // regular pins.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(plan.getOutlets().get(position).getLat(), plan.getOutlets().get(position).getLng())).zoom(12).tilt(60).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            Bitmap bitmap = createMarkerBitmap(getContext(), R.mipmap.ic_map_pin_white_large, String.valueOf(position + 1), accentColor, Color.WHITE);

            selectedMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(plan.getOutlets().get(position).getLat(), plan.getOutlets().get(position).getLng())).title("")
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        }
    }

    public Bitmap createMarkerBitmap(Context context, int resourceId, String text, int color, int textColor) {
        Resources res = context.getResources();
        float scale = res.getDisplayMetrics().density;

        // Decoded resource bitmaps can be immutable, and Canvas needs a mutable one, so it is
        // copied; a null config falls back to ARGB_8888.
        Bitmap pictureBitmap = BitmapFactory.decodeResource(res, resourceId);
        Bitmap.Config bitmapConfig = pictureBitmap.getConfig();

        if (bitmapConfig == null)
            bitmapConfig = Bitmap.Config.ARGB_8888;
        pictureBitmap = pictureBitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(pictureBitmap);
        // SRC_IN keeps the icon's alpha and replaces every visible pixel with color, so the pin
        // shape is filled solid.
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        // 14 scaled by screen density; for example, 42 px at density 3.
        paint.setTextSize((int) (14.0F * scale));
        paint.setShadowLayer(1f, 0f, 1f, textColor);

        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // x centres the text width. y is the text baseline, placed half the text height below the
        // bitmap's middle. For example, a 90x120 bitmap with 20x30 text bounds gives x 35 and y
        // 75.
        int xPos = (pictureBitmap.getWidth() - textBounds.width()) / 2;
        int yPos = (pictureBitmap.getHeight() + textBounds.height()) / 2;

        canvas.drawText(text, xPos, yPos, paint);
        return pictureBitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Pops the parent's child back stack, which is where showPlanDetail placed this
                // fragment.
                getParentFragment().getChildFragmentManager().popBackStack();
                break;
        }
    }
}
