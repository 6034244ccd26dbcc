/*
 * Click listener that dismisses the given ErrorMessageDialog on any click of its view.
 */
package app.dialogs;

import android.view.View;

/**
 * Dismiss Listener class
 */
public class SecondDismissListener implements View.OnClickListener {

    public final ErrorMessageDialog dialog;

    public SecondDismissListener(ErrorMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
