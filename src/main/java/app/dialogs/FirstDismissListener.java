/*
 * Click listener that closes the given ErrorMessageDialog whenever the view it is attached to is
 * clicked.
 */
package app.dialogs;

import android.view.View;

/**
 * Dismiss Listener class
 */
public class FirstDismissListener
        implements View.OnClickListener {

    public final ErrorMessageDialog dialog;

    public FirstDismissListener(ErrorMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
