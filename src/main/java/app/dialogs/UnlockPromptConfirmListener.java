/*
 * Confirm listener for an UnlockPromptDialog: it dismisses the prompt first, then calls onConfirm
 * on the prompt's callback.
 */
package app.dialogs;

import android.view.View;

public class UnlockPromptConfirmListener implements View.OnClickListener{
    public final UnlockPromptDialog dialog;

    public UnlockPromptConfirmListener(UnlockPromptDialog unlockPromptDialog) {
        this.dialog = unlockPromptDialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the callback means the prompt is already gone when onConfirm runs.
        this.dialog.dismiss();
        UnlockPromptDialog.UnlockPromptCallback cb = this.dialog.callback;
        if(cb != null)
        {
            ProductUnlockDialog.UnlockPromptActions callback = (ProductUnlockDialog.UnlockPromptActions) cb;
            callback.onConfirm();
        }
    }
}
