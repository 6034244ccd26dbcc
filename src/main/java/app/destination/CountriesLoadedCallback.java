/*
 * Reacts to a finished country list load by ignoring the list and scheduling a HermesUpdateTask to
 * run seven seconds later on the current thread's Looper.
 */
package app.destination;

import android.os.Handler;

import com.zalmefen.models.CountryItemModel;

import app.profile.CountryListManager;
import app.profile.HermesUpdateTask;

import java.util.List;

public final class CountriesLoadedCallback implements CountryListManager.CountryListCallback {
    @Override public void onCountriesLoaded(List<CountryItemModel> countries) {
        final int delayMillis = 7 * 1000;
        // The no-argument Handler binds to the calling thread's Looper, so this callback must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new HermesUpdateTask(null), delayMillis);
    }
}
