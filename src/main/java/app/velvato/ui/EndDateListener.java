/*
 * Receives the end date chosen in the picker dialog. It stores day, zero-based month and year on
 * the fragment, shows the date as dd/MM/yyyy and re-prices the pack.
 */
package app.velvato.ui;

import androidx.core.content.ContextCompat;

import com.zalmefen.skywards.R;

import app.dialogs.BirthDatePickerDialog;

import java.util.Locale;

public class EndDateListener implements BirthDatePickerDialog.DateSelectListener {
	
	public final VelvaToDetailFragment fragment;
	
	public EndDateListener(final VelvaToDetailFragment f) {
		fragment = f;
	}
	
	@Override
	public void onCanceled() {
	}
	
	@Override
	public void onDateSelected(final int d, final int m, final int y) {
		fragment.endDay = d;
		fragment.endMonth = m;
		fragment.endYear = y;
		// The picker's month is zero-based, so m + 1 is shown: month index 0 appears as 01.
		fragment.endDateView.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d", d, m + 1, y));
		if (fragment.endDateView.getText().toString().trim().length() > 0) {
			fragment.endDateView.setHint("");
		}
		// Sets the hint back to gray after the buy click may have turned it red for an empty
		// field.
		fragment.endDateView.setHintTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.color_lt_gray));
		// Must run after setText, because updatePrice reads the day count back from the date text.
		fragment.updatePrice();
	}
}
