/*
 * Sets span sizes for the place detail grid: positions 0, 3, 6 and so on take two spans, and all
 * others take one.
 */
package app.dayplan;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zalmefen.planner.GooglePlaceDetailActivity;

public class PlaceDetailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public PlaceDetailSpanSizeLookup(GooglePlaceDetailActivity activity) {
    }

    // every third item spans two columns
    @Override
    public int getSpanSize(int position) {
        return position % 3 == 0 ? 2 : 1;
    }
}
