/*
 * Receives the birth date chosen in BirthDatePickerDialog, stores it on the SignUpFragment's dob
 * fields and shows it as day/month/year text. Cancelling changes nothing.
 */
package app.signin;

import app.dialogs.BirthDatePickerDialog;

import java.util.Locale;

public class DatePickerListener implements BirthDatePickerDialog.DateSelectListener {
    public final SignUpFragment signUpFragment;

    public DatePickerListener(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void onDateSelected(int day, int month, int year) {
        signUpFragment.dobDay = day;
        signUpFragment.dobMonth = month;
        signUpFragment.dobYear = year;

        // The month is shown one higher than it is stored, so day 5, month 0, year 1990 displays
        // as 05/01/1990.
        signUpFragment.dobText.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d" , day , month + 1, year));

        if (signUpFragment.dobText.getText().toString().trim().length() > 0) {
            signUpFragment.dobText.setHint("");
        }
    }

    @Override
    public void onCanceled() {

    }
}
