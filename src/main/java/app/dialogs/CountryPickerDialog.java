/*
 * Shows countries in a list dialog, lets the user highlight one row, and passes the chosen
 * CountryItemModel to a CountryPickListener when Done is tapped. The constructor copies the given
 * list into the adapter, preselects the row whose short name matches the passed string, and
 * registers itself as the listener for both buttons and the list. Row taps update selectedIndex
 * and the adapter highlight. Done then reads the model from this dialog's own countries list by
 * that index, so the adapter list and the dialog list must keep the same order.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmefen.models.CountryItemModel;
import com.zalmefen.skywards.R;

import java.util.ArrayList;

import app.adapters.CountryAdapter;
import app.util.AppUtils;

public class CountryPickerDialog extends Dialog implements android.view.View.OnClickListener,
		ListView.OnItemClickListener {
	public Button btnCancal, btnDone;

	public ListView lvCountries;

	public ArrayList<CountryItemModel> countries;


	public CountryAdapter countryAdapter;
	/**
	 * Holds -1 until the user taps a row. The constructor's preselection does not change it, so
	 * tapping Done without tapping a row reports nothing.
	 */
	public int selectedIndex = -1;
	public CountryPickListener pickListener;

	public CountryPickerDialog(Context context, String title, ArrayList<CountryItemModel> countries,
							   String selctedCountryString, CountryPickListener pickListener) {
		super(context, R.style.dialog_style_animation);
		setContentView(R.layout.layout_countries_popup);
		this.countries = countries;
		countryAdapter = new CountryAdapter(getContext());
    if (countries != null) {
      countryAdapter.countries.clear();
      countryAdapter.countries.addAll(countries);
      countryAdapter.notifyDataSetChanged();
    }
		lvCountries = (ListView) findViewById(R.id.listview_countries);
		lvCountries.setAdapter(countryAdapter);

		btnCancal = (Button) findViewById(R.id.btn_cancal);
		btnCancal.setOnClickListener(this);

		btnDone = (Button) findViewById(R.id.btn_done);
		AppUtils.tintDrawable(btnDone.getBackground());
		btnDone.setOnClickListener(this);

		lvCountries.setOnItemClickListener(this);

		this.pickListener = pickListener;
		TextView headerTitle = (TextView) findViewById(R.id.textview_title);
		headerTitle.setVisibility(View.VISIBLE);
		// Colons are stripped, so a title such as "Nationality:" is shown as "Nationality".
		headerTitle.setText(title.replace(":", ""));

		// Any exception in the preselection search is swallowed, for example a null selected
		// string or a null country list. The dialog still opens, just with no row preselected.
		try {

			selctedCountryString = selctedCountryString.trim();


			for (int i = 0; i < this.countries.size(); i++) {
				CountryItemModel country = this.countries.get(i);

				if (country.getShortname().equals(selctedCountryString)) {
					countryAdapter.setSelectedPosition(i);
					lvCountries.setSelection(i);
					break;
				}

			}

		} catch (Exception e) {

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
    if (countryAdapter != null) {
      countryAdapter.selectedPosition = position;
      countryAdapter.notifyDataSetChanged();
    }
	}

	public interface CountryPickListener {
		void onCountryPicked(CountryItemModel country);
	}

	@Override
	public void onClick(View v) {
	      // Done reports the tapped country only when a listener exists and a row was tapped, then
	      // closes. An exception thrown by the listener is swallowed and skips the close.
	      if (v == btnDone) {
              try {
                  if (pickListener != null && selectedIndex != -1) {
                      pickListener.onCountryPicked(countries.get(selectedIndex));
                  }

                  cancel();
              } catch (Exception e) {
              }

          } else if (v == btnCancal) {
              cancel();
          }
	}

}
