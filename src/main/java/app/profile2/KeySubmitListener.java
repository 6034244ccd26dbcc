package app.profile2;

import app.dialogs.LoadingDialog;
import app.dialogs.VipKeyDialog;
import app.dialogs.VipKeyRequestListener;
import app.util.AppUtils;

/**
 * Validates a VIP key typed into a VipKeyDialog; the dialog is set once it exists.
 */
public class KeySubmitListener implements VipKeyDialog.VipKeyCallback {
    public VipKeyDialog dialog;

    public void submit(String key) {
        if (dialog.progressDialog == null) {
            dialog.progressDialog = new LoadingDialog(dialog.activity);
        }
        dialog.progressDialog.show();
        AppUtils.validateVipKey(dialog.activity, key, new VipKeyRequestListener(dialog));
    }
}
