/*
 * Holds the map, item list and pin styling shared by MapReadyHandler, MarkerClickHandler and
 * MarkerRefresher, and draws pin bitmaps and the highlight marker. Once MapReadyHandler stores the
 * map and calls scheduleRefresh, or setItems replaces the list, a MarkerRefresher posted 500 ms
 * later redraws the pins, stores bounds and calls fitBounds. Selecting an item, by click or after
 * a refresh, removes the previous selectedMarker and adds a separate pin at that item's position.
 * Items may be ModelMapInfo or GooglePlaceDetailModel.
 */
package app.map;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Handler;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.ModelMapInfo;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.util.List;

/**
 *
 * This class displays pin markers on the google map.
 *
 *
 */
public class MarkerManager {

    // Graphic properties
    public int colorValue = AppUtils.getAppCorporateColor();

    // Map data
    public List<Object> items;
    /**
     * Null until MapReadyHandler stores it; the methods here that draw check it first.
     */
    public GoogleMap map;
    /**
     * The extra pin drawn by selectMarker; it is removed before each new selection and also wiped
     * when a refresh clears the map.
     */
    public Marker selectedMarker;

    // Miscellaneous.
    public AppCompatActivity context;
    /**
     * Set by MarkerRefresher from the plotted points and read by fitBounds; stays null until a
     * refresh plots a recognised item.
     */
    public LatLngBounds bounds;
    /**
     * When non-empty it overrides colorValue for pin colour; Color.parseColor throws on a string
     * it cannot parse.
     */
    public String colorHex;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Called by MarkerClickHandler with the clicked item's list index.
     */
    public OnItemSelectedListener listener;
    /**
     * Chooses between plain tinted pins and numbered pins joined by a polyline with item 0
     * highlighted after each refresh.
     */
    public boolean useTintedPin;
    /**
     * False until MapReadyHandler hands over the map.
     */
    public boolean mapReady;

    /**
     * Builds a pin icon whose opaque pixels are recoloured to circleColor, with labelText centred
     * on it in labelColor.
     */
    public final Bitmap createLabelBitmap(final int drawableId, final String labelText, final int circleColor, final int labelColor) {
        final Resources resources = AppClass.appContext.getResources();
        final float scale = resources.getDisplayMetrics().density;

        Bitmap baseBitmap = BitmapFactory.decodeResource(resources, drawableId);
        Bitmap.Config bitmapConfig = baseBitmap.getConfig();

        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }



        // Decoded resources may be immutable, so a mutable copy is drawn on; the config falls back
        // to ARGB_8888 when the decoder reports none.
        Bitmap bitmap = baseBitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);


        // SRC_IN keeps the pin's alpha shape and replaces every colour inside it, so transparent
        // corners stay transparent.
        canvas.drawColor(circleColor, PorterDuff.Mode.SRC_IN);



        Paint paintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLabel.setColor(labelColor);
        // 14 density-independent pixels: at density 2.0 the text size is 28 px.
        paintLabel.setTextSize((int) (14 * scale));
        paintLabel.setShadowLayer(1f, 0f, 1f, labelColor);

        Rect bounds = new Rect();
        paintLabel.getTextBounds(labelText, 0, labelText.length(), bounds);
        // Centres the text: for a 60x80 bitmap and 20x10 text bounds, x = (60 - 20) / 2 = 20 and
        // the baseline y = (80 + 10) / 2 = 45.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(labelText, x, y, paintLabel);

        return bitmap;
    }

    /**
     * A null list keeps the previous items but still clears the map and schedules a redraw;
     * useCategoryColor becomes useTintedPin.
     */
    public void setItems(List items, boolean useCategoryColor){
        this.useTintedPin = useCategoryColor;
        if(items != null){
            this.items = items;
        }
        if(map != null){
            map.clear();
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new MarkerRefresher(MarkerManager.this), 500);
    }

    /**
     * Frames the stored bounds with 10 px padding, then zooms out one level once that animation
     * finishes; if the animation is cancelled, the zoom-out is skipped.
     */
    public void fitBounds(){
        if(bounds != null && map != null){
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 10);
            map.animateCamera(update, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    CameraUpdate update = CameraUpdateFactory.zoomBy(-1);
                    map.animateCamera(update);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    public MarkerManager(AppCompatActivity context) {
        this.context = context;
    }

    /**
     * Draws a highlight pin for items[index] and, unless noCameraPosition is true, animates the
     * camera to it at zoom 12 with a 60 degree tilt.
     */
    public void selectMarker(int index, boolean noCameraPosition) {


        // The old highlight goes even when the index turns out invalid, so passing -1 simply
        // clears the selection.
        if(selectedMarker != null){
            selectedMarker.remove();
        }

        // An out-of-range index, a missing map or list, or an item of another type leaves no
        // highlight.
        if(index  > -1 && map != null && items != null &&  items.size() > index
                && (items.get(index) instanceof ModelMapInfo
                || items.get(index) instanceof GooglePlaceDetailModel)){
            float lat = 0;
            float lng = 0;

            if(items.get(index) instanceof ModelMapInfo){
                ModelMapInfo modelMapInfo = (ModelMapInfo) items.get(index);
                // Both primary coordinates being exactly 0 switches to the getLat/getLng pair; a
                // place genuinely at 0,0 also takes this path.
                if(modelMapInfo.getLatitude() == 0 && modelMapInfo.getLongitude() == 0) {
                    lat = modelMapInfo.getLat();
                    lng = modelMapInfo.getLng();
                }else {
                    lat = modelMapInfo.getLatitude();
                    lng = modelMapInfo.getLongitude();
                }
            }else if(items.get(index) instanceof GooglePlaceDetailModel){
                GooglePlaceDetailModel placeDetail = (GooglePlaceDetailModel) items.get(index);
              // If any step of the chain is null, lat and lng stay 0 and the pin lands at 0,0.
              if(placeDetail != null && placeDetail.getResult() != null &&
                      placeDetail.getResult().getGeometry() != null &&
                      placeDetail.getResult().getGeometry().getLocation() != null &&
                      placeDetail.getResult().getGeometry().getLocation().getLat() != null &&
                      placeDetail.getResult().getGeometry().getLocation().getLng() != null){

                  lat = (float)placeDetail.getResult().getGeometry().getLocation().getLat().doubleValue();
                  lng = (float)placeDetail.getResult().getGeometry().getLocation().getLng().doubleValue();
              }
            }

            // colorHex, when set, overwrites colorValue itself, so later selections keep that
            // colour even after colorHex is cleared.
            if (colorHex != null && !colorHex.equalsIgnoreCase("")) {
                int bgcolor = Color.parseColor(colorHex);
                this.colorValue = bgcolor;
            }
            if(index >= 0){
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(lat, lng))
                        .zoom(12)
                        .tilt(60)
                        .build();
                if (useTintedPin) {
                    // Tinted mode draws the base pin through an SRC_IN colour filter onto a fresh
                    // ARGB_8888 bitmap, giving a solid colorValue pin with no number.
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_map_pin);
                    Paint p = new Paint();
                    ColorFilter filter = new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN);
                    p.setColorFilter(filter);
                    Bitmap tintedBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(tintedBitmap);
                    c.drawBitmap(bm, 0, 0, p);
                    MarkerOptions mo = new MarkerOptions().position(new LatLng(lat, lng)).title("").zIndex(1);
                    Bitmap bitmap = tintedBitmap;
                    selectedMarker = map.addMarker(mo
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                } else {
                    // Numbered mode swaps the list pins' scheme: a white pin with the number in
                    // colorValue, so index 0 reads "1".
                    Bitmap bitmap = createLabelBitmap(R.mipmap.ic_map_pin_white_large, String.valueOf(index + 1), Color.WHITE, colorValue);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .title("")
                            .zIndex(1);
                    selectedMarker = map.addMarker(markerOptions);
                }
                // Clicks pass false here, so the camera moves to the clicked item.
                if(!noCameraPosition) {
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        }
    }

    /**
     * Posts a MarkerRefresher to run 500 ms later on the calling thread's Looper; the refresher
     * clears the map itself, so nothing is cleared here.
     */
    public final void scheduleRefresh(){
        new Handler().postDelayed(new MarkerRefresher(MarkerManager.this), 500);
    }

}
