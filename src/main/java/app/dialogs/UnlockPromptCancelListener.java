/*
 * Close listener for an UnlockPromptDialog: it dismisses the prompt, then tells the prompt's
 * callback that the user cancelled.
 */
package app.dialogs;

import android.view.View;

public class UnlockPromptCancelListener implements View.OnClickListener {
    public final UnlockPromptDialog dialog;

    public UnlockPromptCancelListener(UnlockPromptDialog unlockPromptDialog) {
        this.dialog = unlockPromptDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        UnlockPromptDialog.UnlockPromptCallback cb = this.dialog.callback;
        if(cb != null)
        {
            // Any non-null callback has to be a ProductUnlockDialog.UnlockPromptActions, because
            // the cast throws for other types.
            ProductUnlockDialog.UnlockPromptActions callback = (ProductUnlockDialog.UnlockPromptActions) cb;
            callback.onCancel();
        }
    }
}
