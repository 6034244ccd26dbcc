/*
 * Shows a destination pin on a Google map and, when the device location is known, a driving route
 * to it. onCreate asks for the map asynchronously. onMapReady then reads the LAT, LNG and NAME
 * extras, takes the origin from AppUtils, starts a Directions request and schedules the
 * destination pin. requestDirections decodes the first route's encoded polyline, draws it and
 * schedules the origin pin; on ZERO_RESULTS or a network error it schedules a close-up of the
 * destination instead. Every pin goes through addMarkerDelayed, addMarkerFor and
 * addMarkerAndCamera, which reads the shared coordinate fields to choose the camera.
 */
package com.zalmefen.maps;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import app.network.ApiUrls;
import app.network.RequestHelper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalmefen.models.ModelMapApiResponse;
import com.zalmefen.models.ModelMapDirectionRout;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantDetailMapActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener
{
    public GoogleMap map;
    /**
     * Zero means unset: every check compares against 0, so a real coordinate of exactly 0 counts
     * as missing.
     */
    public float originLat, originLng, destLat, destLng;
    public ProgressBar progressBar;
    public RelativeLayout container;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail_map);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleText = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Map work waits for onMapReady, because getMapAsync hands over the map only once it is
        // ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map_create_day_plan);
        mapFragment.getMapAsync(this);
        container = (RelativeLayout) findViewById(R.id.container);
        container.setBackgroundColor(AppUtils.getAppCorporateColor());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The destination must be parsed before requestDirections builds its URL and before the
        // marker check below.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().containsKey("LAT"))
            {
                String lat = getIntent().getStringExtra("LAT");
                if (lat != null && !lat.equals(""))
                {
                    destLat = Float.parseFloat(lat);
                }
            }
            if (getIntent().getExtras().containsKey("LNG"))
            {
                String lng = getIntent().getStringExtra("LNG");
                if (lng != null && !lng.equals(""))
                {
                    destLng = Float.parseFloat(lng);
                }
            }
            if (getIntent().getExtras().containsKey("NAME"))
            {
                String name = getIntent().getStringExtra("NAME");
                if (name != null && !name.equals(""))
                {
                    titleText.setText(name);
                }
            }
        }
        String latitude = AppUtils.getLatitude();
        String longitude = AppUtils.getLongitude();
        // A null or "0" location counts as unknown, and the route is requested only when a
        // location is known and the device is online. The progress bar stays visible until the
        // response arrives.
        if ((latitude != null && !latitude.equals("0")) && (longitude != null && !longitude.equals("0")))
        {
            originLat = Float.parseFloat(latitude);
            originLng = Float.parseFloat(longitude);
            if (AppUtils.isNetworkConnected(this))
            {
                requestDirections(originLat, originLng);
                if (progressBar != null)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
        map = googleMap;
        // Removes any earlier markers and polylines before the new ones are added.
        map.clear();
        if (destLat != 0 && destLng != 0)
        {
            // zoomMax is false, so if the origin is already known, the camera fits both points.
            addMarkerDelayed(map, destLat, destLng, false, false);
        }
    }

    /**
     * Static entry point that the delayed Runnable uses to reach the instance method.
     */
    public static void addMarkerFor(MerchantDetailMapActivity mapActivity, GoogleMap map, float lat, float lng, boolean isCurrentLocationIcon, boolean zoomMax)
    {
        mapActivity.addMarkerAndCamera(map, lat, lng, isCurrentLocationIcon, zoomMax);
    }

    public final void addMarkerAndCamera(final GoogleMap map, float lat, float lng, boolean isCurrentLocationIcon, boolean zoomMax)
    {
        // A null map or a zero coordinate adds nothing and leaves the progress bar unchanged.
        if (map != null && lat != 0 && lng != 0)
        {
            progressBar.setVisibility(View.VISIBLE);
            // The origin gets the current-location pin and the destination gets the map pin.
            Bitmap markerBitmap = BitmapFactory.decodeResource(isCurrentLocationIcon ? this.getResources() : this.getResources(), isCurrentLocationIcon ? R.mipmap.ic_current_loc_pin : R.mipmap.ic_map_pin);
            map.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)).title(""));
            // The camera fits both points only when all four coordinate fields are set and zoomMax
            // is false. Otherwise it centres on the destination fields, whichever point this
            // marker is for.
            if (originLat != 0 && originLng != 0 && destLng != 0 && destLat != 0 && !zoomMax)
            {
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                b.include(new LatLng(originLat, originLng));
                b.include(new LatLng(destLat, destLng));
                // 10 is the padding in pixels kept between the two points and the map edge.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 10);
                // Hides the progress bar whether the fit animation finishes or is cancelled.
                this.map.animateCamera(cu, new GoogleMap.CancelableCallback()
                {
                    @Override
                    public void onCancel() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        /*Zoom out one level after fitting both points*/
                        CameraUpdate zoomOut = CameraUpdateFactory.zoomBy(-1);
                        MerchantDetailMapActivity.this.map.animateCamera(zoomOut);
                    }
                });
            } else
            {
                progressBar.setVisibility(View.GONE);
                // Fixed close-up of the destination at zoom 12 with a 30-degree tilt.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(destLat, destLng)).tilt(30).zoom(12).build()));
            }
        }
    }

    public void addMarkerDelayed(final GoogleMap map, final float lat, final float lng, final boolean isCurrentLoketion, final boolean zoomMax)
    {
        // The Handler binds to the calling thread's looper. The 500 ms delay postpones the marker,
        // and the isFinishing check drops it if the activity is closing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                if (!isFinishing())
                {
                    addMarkerFor(MerchantDetailMapActivity.this, map, lat, lng, isCurrentLoketion, zoomMax);
                }
            }
        }, 500);
    }

    public void requestDirections(float currentLat, float currentLng)
    {
        // Sets the origin again so the camera code and the origin marker use the same values as
        // the URL.
        originLat = currentLat;
        originLng = currentLng;
        ApiUrls.getDirectionsUrl();
        Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/directions/json").buildUpon();
        // The floats become decimal text joined by a comma, for example 25.2 and 55.3 give
        // "25.2,55.3".
        String origin = currentLat + "," + currentLng;
        builder.appendQueryParameter("origin", origin);
        String destination = destLat + "," + destLng;
        builder.appendQueryParameter("destination", destination);
        builder.appendQueryParameter("sensor", "true");
        builder.appendQueryParameter("mode", "driving");
        builder.appendQueryParameter("key", "YOUR_GOOGLE_MAPS_API_KEY");
        RequestHelper.enqueueVolleyGet(ModelMapApiResponse.class, builder.toString(),
                response -> {
                    if (response != null)
                    {
                        progressBar.setVisibility(View.GONE);
                        ModelMapApiResponse apiResponse = (ModelMapApiResponse) response;
                        // Only "OK" and "ZERO_RESULTS" are handled. Any other status just hides
                        // the progress bar and leaves the pin scheduled by onMapReady.
                        if (apiResponse.getStatus() != null && apiResponse.getStatus().equals("OK"))
                        {
                            // Only the first returned route is drawn.
                            ModelMapDirectionRout route = apiResponse.getRoutes().get(0);
                            String encodedString = route.getOverviewPolyline().getPoints();
                            List<LatLng> list = new ArrayList<>();
                            int index = 0, len = encodedString.length();
                            // lat and lng hold running totals, because each decoded value is a
                            // difference from the previous point.
                            int lat = 0, lng = 0;
                            while (index < len)
                            {
                                // Starting result at 1 and subtracting 64 instead of 63 cancels
                                // out. Each continuation chunk adds an extra 31 shifted into
                                // place, and the last chunk subtracts one at the next shift. The
                                // loop ends at the first chunk whose value is below 0x20 after the
                                // 63 offset.
                                int shift = 0, result = 1;
                                int b;
                                /* This will decode the String from Google Maps to Latitude and Longitude */
                                do
                                {
                                    b = encodedString.charAt(index++) - 63 - 1;
                                    result += b << shift;
                                    shift += 5;
                                } while (b >= 0x1f);
                                // The low bit marks the sign. For example, result 4 gives +2 and
                                // result 3 gives ~1, which is -2.
                                lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

                                shift = 0;
                                result = 1;
                                do
                                {
                                    b = encodedString.charAt(index++) - 63 - 1;
                                    result += b << shift;
                                    shift += 5;
                                } while (b >= 0x1f);
                                lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                                // Values are stored in units of 1e-5 degrees, so a running total
                                // of 3855000 becomes 38.55.
                                list.add(new LatLng(lat * (1e-5), lng * (1e-5)));
                            }
                            if (map != null)
                            {
                                if (originLat != 0 && originLng != 0)
                                {
                                    GoogleMap googleMap = map;
                                    // This origin pin is scheduled with zoomMax false, so once it
                                    // is added the camera fits origin and destination around the
                                    // drawn route.
                                    addMarkerDelayed(googleMap, originLat, originLng, true, false);
                                }
                                // Draws the whole decoded route as one polyline, 15 pixels wide,
                                // in the app's corporate colour.
                                map.addPolyline(new PolylineOptions().width(15).color(AppUtils.getAppCorporateColor()).addAll(list));
                            }
                        } else if (apiResponse.getStatus() != null && apiResponse.getStatus().equals("ZERO_RESULTS"))
                        {
                            // With no drivable route, the destination is shown in the fixed
                            // close-up instead.
                            if (map != null && destLat != 0 && destLng != 0)
                            {
                                addMarkerDelayed(map, destLat, destLng, false, true);
                            }
                        }
                    }
                },
                error -> {
                    // A failed request hides the spinner and falls back to the same destination
                    // close-up as ZERO_RESULTS.
                    if (progressBar != null)
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (map != null && destLat != 0 && destLng != 0)
                    {
                        addMarkerDelayed(map, destLat, destLng, false, true);
                    }
                }
        );
    }

    @Override
    public void onClick(View view)
    {
        // Only the back icon is wired to this listener, and it closes the map screen.
        if (view.getId() == R.id.iv_back)
        {
            this.finish();
        }
    }
}
