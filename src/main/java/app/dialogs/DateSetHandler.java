/*
 * Copies a date chosen in BirthDatePickerDialog into a ProfileEditDialog's birth fields and
 * date-of-birth text, and enables its update button. Cancelling changes nothing.
 */
package app.dialogs;

import java.util.Locale;

public class DateSetHandler implements BirthDatePickerDialog.DateSelectListener {
    public final ProfileEditDialog owner;

    public DateSetHandler(ProfileEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(int calendarDay, int calendarMonth, int calendarYear) {
        owner.birthDay = calendarDay;
        owner.birthMonth = calendarMonth;
        owner.birthYear = calendarYear;
        // The picker's month is zero-based, hence the plus one: day 5, month 0, year 1990 shows as
        // 05/01/1990.
        owner.dobView.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d",
                calendarDay, (calendarMonth + 1),
                calendarYear));
        owner.updateButton.setEnabled(true);
        if (owner.dobView.getText().toString().trim().length() > 0) {
            owner.dobView.setHint("");
        }
    }

    @Override
    public void onCanceled() {

    }
}
