/*
 * Click handler for the close icon; it dismisses the message dialog it was given.
 */
package engagement.dialog;

import android.view.View;

public class MessageDismissListener implements View.OnClickListener {
    public final MessageDialog dialog;

    public MessageDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
