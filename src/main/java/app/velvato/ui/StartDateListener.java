/*
 * Handles the start date chosen in the picker dialog. It saves day, zero-based month and year into
 * the fragment, writes the date as dd/MM/yyyy and recalculates the price.
 */
package app.velvato.ui;

import androidx.core.content.ContextCompat;

import com.zalmefen.skywards.R;

import app.dialogs.BirthDatePickerDialog;

import java.util.Locale;

public class StartDateListener implements BirthDatePickerDialog.DateSelectListener {

	public final VelvaToDetailFragment fragment;

	public StartDateListener(final VelvaToDetailFragment f) {
		fragment = f;
	}

	@Override
	public void onDateSelected(final int d, final int m, final int y) {
		fragment.startDay = d;
		fragment.startMonth = m;
		fragment.startYear = y;
		// Adds one to the zero-based month, so month index 11 is written as 12.
		fragment.startDateView.setText(
				String.format(Locale.ENGLISH, "%02d/%02d/%04d", d, m + 1,
						y));
		if (fragment.startDateView.getText().toString().trim().length() > 0) {
			fragment.startDateView.setHint("");
		}
		// Returns the hint from the red set on a failed buy click to gray.
		fragment.startDateView.setHintTextColor(
				ContextCompat.getColor(fragment.getActivity(), R.color.color_lt_gray));
		// Comes after setText because getDaysBetween parses this text.
		fragment.updatePrice();
	}

	@Override
	public void onCanceled() {
	}

}
