/*
 * Shows the custom progress layout in a simply styled dialog that a touch outside it cancels.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.zalmefen.skywards.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_custom_progress_diloag);
        setCanceledOnTouchOutside(true);
    }
}
