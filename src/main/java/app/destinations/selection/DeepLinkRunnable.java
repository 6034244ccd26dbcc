package app.destinations.selection;

import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;

/**
 * Runnable that selects the initial tab from the "type" parameter of the deep link
 */
public class DeepLinkRunnable implements Runnable {
    public final DestinationSelectionFragmentActivity activity;

    public DeepLinkRunnable(DestinationSelectionFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // retrieve intent instance given to app
        Intent intent = activity.getIntent();
        // check null
        if (intent != null) {
            // if the page loaded with an URI
            Uri uri = intent.getData();
            if (uri != null && activity.viewPager != null) {
                Uri myUri = Uri.parse(uri.toString());
                //get "type" parameter from URI.
                String type = myUri.getQueryParameter("type");
                if (type != null && type.equals("popular_cities")) {
                    // Load popular cities first
                    activity.viewPager.setCurrentItem(0);
                } else if (type != null && type.equals("all_cities")) {
                    // Load all cities first
                    activity.viewPager.setCurrentItem(1);
                }
            }
        }
    }
}
