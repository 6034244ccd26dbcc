/*
 * When a place suggestion is tapped, copies its text into the search field and requests that
 * place's details by its place ID. It then hides the suggestion list and clears anything drawn on
 * the map.
 */
package app.dayplan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.GooglePlaceSuggestionModel;
import com.zalmefen.planner.ActivityAddACustomPlace;

import app.profile.ItemClickTouchListener;

public class PlaceSuggestionClickListener implements ItemClickTouchListener.OnItemClickCallback {
    public final ActivityAddACustomPlace place;

    public PlaceSuggestionClickListener(ActivityAddACustomPlace place) {
        this.place = place;
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView parent) {
        // The position indexes the host's suggestions list directly, so that list must still match
        // the rows the recycler shows.
        GooglePlaceSuggestionModel.Prediction prediction = (GooglePlaceSuggestionModel.Prediction) place.suggestions.get(position);
        prediction.getDescription();
        // detach the watcher so setting the text does not trigger a new suggestion search
        place.searchEditText.removeTextChangedListener(place.searchWatcher);
        place.searchEditText.setText(prediction.getDescription());
        // Places the cursor at the end of the inserted text.
        place.searchEditText.setSelection(prediction.getDescription().length());
        place.searchEditText.addTextChangedListener(place.searchWatcher);
        place.loadPlaceDetail(prediction.getPlaceId());
        place.suggestionList.setVisibility(View.GONE);
        if (place.googleMap != null)
            place.googleMap.clear();
    }
}
