/*
 * Loads the bundled country list from a raw JSON resource, sorts it by name in place, and resolves
 * the stored resident country code to a display name saved back to preferences. load runs on the
 * TaskThread worker. onSuccessWithData runs afterwards through that thread's handler and either
 * passes the list to the manager's callback or asks the manager to fetch it.
 */
package app.profile;

import android.content.Context;

import com.google.gson.Gson;
import com.zalmefen.models.CountryItemModel;
import com.zalmefen.models.ModelCountriesApiResponce;
import com.zalmefen.skywards.R;

import app.session.UserSession;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs load on a TaskThread worker. On any failure, countries stays null and
 * onSuccessWithData falls back to the network.
 */
public class CountryFileLoader extends TaskCallbacks {
    /**
     * Written on the worker in load and read in onSuccessWithData, which TaskThread posts only
     * after load has returned.
     */
    public ArrayList<CountryItemModel> countries;
    public final CountryListManager listManager;

    public CountryFileLoader(CountryListManager cntryListener) {
        this.listManager = cntryListener;
    }

    @Override
    public void load(Context con) {
        // try-with-resources closes the reader and the stream, also when parsing throws.
        try (InputStream is = con.getResources().openRawResource(R.raw.country);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = br.readLine();
                if (line != null) {
                    // Lines are joined without separators. This is fine for JSON, where line
                    // breaks between tokens carry no meaning.
                    sb.append(line);
                } else {
                    Gson gson = new Gson();
                    this.countries = gson.fromJson(sb.toString(), ModelCountriesApiResponce.class).getData().getCountries();
                    if (this.countries != null) {
                        // sync=true sorts on this worker thread instead of starting another
                        // TaskThread, and sends no callback of its own.
                        this.listManager.sortCountries(this.countries, true);
                    }
                    // Stored codes are matched to shortname ignoring case, so "gb" matches "GB".
                    // The first match wins and ends the scan, and no match leaves the stored name
                    // unchanged.
                    String userCountryCode = UserSession.getStringPref("country_of_resident", "");
                    if (userCountryCode.length() > 0) {
                        Iterator<CountryItemModel> it = this.countries.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                CountryItemModel model = it.next();
                                if (model.getShortname().equalsIgnoreCase(userCountryCode)) {
                                    UserSession.setStringPref("country_of_resident_name", model.getName());
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Leaves the read loop once readLine has returned null and the whole file is
                    // parsed.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessWithData(Context con, Object data) {
        if (this.countries != null) {
            if (this.listManager.callback != null) {
                this.listManager.callback.onCountriesLoaded(this.countries);
            }
        } else {
            this.listManager.fetchCountries();
        }
    }
}
