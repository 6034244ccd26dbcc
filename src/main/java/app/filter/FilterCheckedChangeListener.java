/*
 * Makes the sort-by checkboxes behave as a single choice. A user press records or clears the
 * dialog's selected option, and then every other box in the container is unchecked.
 */
package app.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalmefen.models.ModelFilterItem;

public class FilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final FilterDialog dialog;

    public FilterCheckedChangeListener(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed() separates user taps from programmatic setChecked calls, such as the
        // unchecking loop below; those calls leave selectedOption unchanged.
        if ((buttonView.isPressed()) && (isChecked)) {
            dialog.selectedOption = (ModelFilterItem.Option) buttonView.getTag();
        } else if ((buttonView.isPressed()) && (!isChecked)) {
            dialog.selectedOption = null;
        }
        for (int i = 0; i < dialog.sortByContainer.getChildCount(); i++) {
            CheckBox tmpCheckBox = (CheckBox) dialog.sortByContainer.getChildAt(i);
            // Boxes are compared by label, so a box with the same text as this one is not
            // unchecked.
            if (!tmpCheckBox.getText().equals(buttonView.getText())) {
                tmpCheckBox.setChecked(false);
            }
        }
        // This box's state is applied again at the end, because unchecking the others runs their
        // listeners, and those can uncheck this box.
        buttonView.setChecked(isChecked);
    }
}
