/*
 * Redraws every item of the shared MarkerManager as a pin, then frames them. Unless the activity
 * is gone, it clears the map and walks the items in order, reading each entry's coordinates,
 * adding a marker tagged with its list index and extending the bounds. In numbered mode the pins
 * carry 1-based numbers and are joined by a black polyline in list order. The bounds are stored on
 * the manager and fitBounds animates to them; in numbered mode item 0 is then highlighted without
 * moving the camera.
 */
package app.map;

import app.util.AppUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.ModelMapInfo;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

public class MarkerRefresher implements Runnable {

    public final MarkerManager owner;

    public MarkerRefresher(MarkerManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The task runs 500 ms after it was posted, by which time the activity may be closing; in
        // that case nothing is drawn.
        if(owner.context == null || owner.context.isFinishing())
            return;
        // Clearing first removes the previous pins, polyline and highlight, so nothing is drawn
        // twice.
        if (owner.map != null)
            owner.map.clear();
        if(owner.map != null && owner.items != null){
            ModelMapInfo item = null;
            if(owner.items.size() > 0 && owner.items.get(0) instanceof ModelMapInfo){
                item = (ModelMapInfo) owner.items.get(0);
            }else if(owner.items.size() > 1 && owner.items.get(1) instanceof ModelMapInfo){
                item = (ModelMapInfo) owner.items.get(1);
            }else if(owner.items.size() > 0 && owner.items.get(0) instanceof GooglePlaceDetailModel){

                GooglePlaceDetailModel placeDetail = (GooglePlaceDetailModel) owner.items.get(0);
                ModelMapInfo modelMapInfo = new ModelMapInfo();

                if(placeDetail != null && placeDetail.getResult() != null &&
                        placeDetail.getResult().getGeometry() != null &&
                        placeDetail.getResult().getGeometry().getLocation() != null &&
                        placeDetail.getResult().getGeometry().getLocation().getLat() != null &&
                        placeDetail.getResult().getGeometry().getLocation().getLng() != null){

                    float alat = (float)placeDetail.getResult().getGeometry().getLocation().getLat().doubleValue();
                    modelMapInfo.setLat(alat);
                    modelMapInfo.setLatitude(alat);

                    float alng = (float)placeDetail.getResult().getGeometry().getLocation().getLng().doubleValue();
                    modelMapInfo.setLng(alng);
                    modelMapInfo.setLongitude(alng);
                }

                item = modelMapInfo;
            }
            GooglePlaceDetailModel gPlDetail = null;

            if(item != null){
                float lat;
                float lng;

                if(item.getLatitude() == 0 && item.getLongitude() == 0) {
                    lat = item.getLat();
                    lng = item.getLng();
                }else {
                    lat = item.getLatitude();
                    lng = item.getLongitude();
                }
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            ModelMapInfo mapInfo = null;
            // Base pin for tinted mode; numbered mode replaces it with a labelled bitmap on each
            // pass.
            Bitmap bitmap = BitmapFactory.decodeResource(owner.context.getResources(), R.mipmap.ic_map_pin);
            Paint p = new Paint();
            // Coordinates carry over to the next item when it has no location.
            float latitude = 0;
            float longitude = 0;
            for (int i = 0; i < owner.items.size(); i++  ){

                if(owner.items.get(i) instanceof ModelMapInfo){
                    mapInfo = (ModelMapInfo) owner.items.get(i);

                    // A ModelMapInfo whose primary coordinates are both 0 falls back to
                    // getLat/getLng.
                    if(mapInfo.getLatitude() == 0 && mapInfo.getLongitude() == 0) {
                        latitude = mapInfo.getLat();
                        longitude = mapInfo.getLng();
                    }else {
                        latitude = mapInfo.getLatitude();
                        longitude = mapInfo.getLongitude();
                    }

                }else if(owner.items.get(i) instanceof GooglePlaceDetailModel){

                    gPlDetail = (GooglePlaceDetailModel) owner.items.get(i);
                    // If any step is null, the previous item's coordinates stay, or 0,0 for the
                    // first item.
                    if(gPlDetail != null && gPlDetail.getResult() != null &&
                            gPlDetail.getResult().getGeometry() != null &&
                            gPlDetail.getResult().getGeometry().getLocation() != null &&
                            gPlDetail.getResult().getGeometry().getLocation().getLat() != null &&
                            gPlDetail.getResult().getGeometry().getLocation().getLng() != null){

                        latitude = (float)gPlDetail.getResult().getGeometry().getLocation().getLat().doubleValue();
                        longitude = (float)gPlDetail.getResult().getGeometry().getLocation().getLng().doubleValue();
                    }
                }


                // A non-empty colorHex takes priority over colorValue; the paint's filter is only
                // used by the tinted branch.
                if (owner.colorHex != null && !owner.colorHex.equalsIgnoreCase("")) {
                    p.setColorFilter(new PorterDuffColorFilter(Color.parseColor(owner.colorHex), PorterDuff.Mode.SRC_IN));
                } else {
                    p.setColorFilter(new PorterDuffColorFilter(owner.colorValue, PorterDuff.Mode.SRC_IN));
                }

                if (!owner.useTintedPin) {
                    // All list pins share the corporate colour with white text. Numbering starts at 1,
                    // so the first item reads "1".
                    bitmap = owner.createLabelBitmap(R.mipmap.ic_map_pin_white_large, String.valueOf(i + 1), AppUtils.getAppCorporateColor(), Color.WHITE);
                    builder.include(new LatLng(latitude, longitude));
                    // The tag is the list index, which MarkerClickHandler reads back to select
                    // this item.
                    Marker marker = owner.map.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .title("")
                            .zIndex(1)
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                    // Vertices are added in list order, so the line traces the items as listed.
                    polylineOptions.add(new LatLng(latitude, longitude));
                    marker.setTag(i);
                } else {
                    // The filtered paint recolours the pin shape onto a new transparent ARGB_8888
                    // bitmap, leaving transparent pixels clear.
                    Bitmap tintedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(tintedBitmap);
                    c.drawBitmap(bitmap, 0, 0, p);
                    builder.include(new LatLng(latitude, longitude));
                    if (!owner.useTintedPin)
                        polylineOptions.add(new LatLng(latitude, longitude));
                    // Tinted pins carry the index tag too, so clicking one also selects its item.
                    owner.map.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .title("")
                            .icon(BitmapDescriptorFactory.fromBitmap(tintedBitmap))).setTag(i);
                }

            }
            // The bounds, the line and the camera fit only happen if at least one item was a
            // recognised type; an empty list includes no point, and build() would throw.
            if(gPlDetail != null || mapInfo != null) {
                // Stored so fitBounds, now and later, frames the same points.
                owner.bounds = builder.build();
                if (!owner.useTintedPin) {
                    // The line is 5 px wide in the app's black colour.
                    polylineOptions.width(5).color(ContextCompat.getColor(AppClass.appContext, R.color.color_black));
                    owner.map.addPolyline(polylineOptions);
                }

                owner.fitBounds();
            }
        }

        // This runs even when the map or list is missing, since selectMarker checks both itself;
        // noCameraPosition is true, so the camera stays on the fitBounds animation.
        if(!owner.useTintedPin)
            owner.selectMarker(0, true);
    }

}
