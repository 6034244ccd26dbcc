/*
 * Enables a ProfileEditDialog's update button while the last-name text differs from the stored
 * last name, and disables it when they are equal.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import app.session.UserSession;

public class LastNameWatcher implements TextWatcher {
    public final ProfileEditDialog owner;

    public LastNameWatcher(ProfileEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Compares the whole text on every change with the exact stored value, where a missing
        // preference counts as empty. Restoring the original spelling therefore turns the button
        // back off.
        if (!charSequence.toString().equals(UserSession.getStringPref("user_last_name", "")))
            owner.updateButton.setEnabled(true);
        else
            owner.updateButton.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {


    }
}
