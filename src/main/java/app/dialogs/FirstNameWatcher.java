/*
 * Enables a ProfileEditDialog's update button while the first-name text differs from the stored
 * first name, and disables it when the two match.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import app.session.UserSession;

public class FirstNameWatcher implements TextWatcher {
    public final ProfileEditDialog owner;

    public FirstNameWatcher(ProfileEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The match is exact and case-sensitive. With "Sam" stored, "Sami" or "sam" enables the
        // button and "Sam" disables it. Each change sets the button from this field alone.
        if (!s.toString().equals(UserSession.getStringPref("user_first_name", "")))
            owner.updateButton.setEnabled(true);
        else
            owner.updateButton.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {


    }
}
