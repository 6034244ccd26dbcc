/*
 * Supplies a name-sorted country list to a CountryListCallback. Construction starts a TaskThread
 * running CountryFileLoader over the bundled file. If that yields no list, fetchCountries requests
 * it from the country endpoint, and sortCountries sorts the network result on another TaskThread
 * before calling onCountriesLoaded. Both paths skip notification when callback is null.
 */
package app.profile;

import android.content.Context;
import android.net.Uri;

import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.zalmefen.models.CountryItemModel;
import com.zalmefen.models.ModelCountriesApiResponce;
import com.zalmefen.skywards.AppClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryListManager {
    public CountryListCallback callback;
    public Context context;

    public interface CountryListCallback {
        void onCountriesLoaded(List<CountryItemModel> list);
    }

    public CountryListManager(Context context, CountryListCallback callback) {
        this.callback = callback;
        this.context = context;
        // TaskThread builds its Handler in its constructor, so this constructor must run on
        // a thread with a looper.
        new TaskThread(this.context, new CountryFileLoader(this)).start();
    }

    /**
     * A failed or malformed response is printed and no callback fires. A good one goes to the
     * asynchronous branch of sortCountries, which delivers it.
     */
    public void fetchCountries() {
        RequestCallbacks callback = new RequestCallbacks() {
            @Override
            public void requestCompleted(Object data) {
                try {
                    ArrayList<CountryItemModel> countries = ((ModelCountriesApiResponce) data).getData().getCountries();
                    CountryListManager.this.sortCountries(countries, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The URL is the base URL plus "/country", with the common parameters appended by AppUtils
        // before the request is queued.
        Uri.Builder builder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/country").buildUpon();
        AppUtils.appendCommonParams(AppClass.appContext, builder);
        Context context = AppClass.appContext;
        RequestHelper.enqueueGet(ModelCountriesApiResponce.class, builder.toString(), callback);
        StringHelper.appendUriBuilder(builder, new StringBuilder().append("Url : "));
    }

    /**
     * With sync=true the list is sorted in place on the calling thread and nothing is notified, so
     * the caller must deliver it. With sync=false the sort runs on a worker and callback is
     * notified afterwards. The ordering is case-insensitive by name, so "algeria" sorts before
     * "Bahrain".
     */
    public final void sortCountries(List<CountryItemModel> countries, boolean sync) {
        if (sync) {
            Collections.sort(countries, new Comparator<CountryItemModel>() {
                @Override
                public int compare(CountryItemModel o1, CountryItemModel o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
        } else {
            // sort on a background thread and deliver the result afterwards
            new TaskThread(this.context, countries, new TaskCallbacks() {
                @Override
                public void process(Context con, Object pData) {
                    try {
                        Collections.sort((List) pData, new Comparator<CountryItemModel>() {
                            @Override
                            public int compare(CountryItemModel o1, CountryItemModel o2) {
                                return o1.getName().compareToIgnoreCase(o2.getName());
                            }
                        });
                    } catch (Exception e) {
                        // A failed sort is only printed, and onSuccessWithData still delivers the
                        // list in whatever order it was left.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccessWithData(Context con, Object pData) {
                    List<CountryItemModel> sortedCountries = (List) pData;
                    if (CountryListManager.this.callback != null) {
                        CountryListManager.this.callback.onCountriesLoaded(sortedCountries);
                    }
                }
            }).start();
        }
    }
}
