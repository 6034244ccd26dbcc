package app.destinations.selection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;

/**
 * Class used to watch the search text change accordingly and act accordingly based on
 * the typed query and the availability of the search results
 */
public class SearchTextWatcher implements TextWatcher {

    public final DestinationSelectionFragmentActivity activity;

    /**
     * Constructor to load up the activity context
     *
     * @param activity instance
     */
    public SearchTextWatcher(DestinationSelectionFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.tabLayout.setVisibility(View.GONE);
        activity.separatorLine.setVisibility(View.GONE);
        activity.viewPager.setAnimation(null);
        activity.viewPager.setCurrentItem(1);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        DestinationSelectionFragmentActivity.search(activity,
                s.toString().toLowerCase().trim());
        if (s.toString().toLowerCase().trim().equalsIgnoreCase("")) {
            activity.tabLayout.setVisibility(View.VISIBLE);
            activity.separatorLine.setVisibility(View.VISIBLE);
            activity.viewPager.setAnimation(null);
            activity.viewPager.setCurrentItem(1);
        }
    }
}
