/*
 * Text watcher whose only effect is on each text change, on whatever field it is attached to: it
 * sets forgotEmailField back to gray, clearing the red that EmailSubmitListener applies to an
 * address without '@'.
 */
package app.signin;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

public class TextColorResetWatcher implements TextWatcher {
    public final LoginFragment fragment;

    public TextColorResetWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.forgotEmailField.setTextColor(Color.GRAY);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
