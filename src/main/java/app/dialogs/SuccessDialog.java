/*
 * Shows a confirmation dialog with one OK button, built from dialog_common_success and tinted with
 * the app colour. The constructors can add a title, which is hidden when null or blank. They can
 * also add a SuccessActionListener, which OK notifies before the dialog is cancelled.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import app.util.AppUtils;

public class SuccessDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    public SuccessActionListener callback;
    /**
     * This form never touches the title view, so it keeps its layout-defined visibility.
     */
    public SuccessDialog(Context context, String message) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_success);
        ((TextView) (findViewById(R.id.textview_error_message))).setText(message);
        okButton = findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        AppUtils.tintAppColorDrawable(okButton.getBackground());

    }


    public SuccessDialog(Context context, String message, String title) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_success);
        ((TextView) (findViewById(R.id.textview_error_message))).setText(message);
        okButton = findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);

        AppUtils.tintAppColorDrawable(okButton.getBackground());

        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setVisibility(View.VISIBLE);

        // A title of only spaces counts as blank: trim turns "  " into "", and the title view is
        // hidden.
        if (title == null || title.trim().equalsIgnoreCase(""))
            titleTextView.setVisibility(View.GONE);
        else
            titleTextView.setText(title);
    }

    /**
     * Behaves like the title form and also stores the listener that OK calls. Passing null gives
     * the same behaviour as the title form.
     */
    public SuccessDialog(Context context, String message, String title, SuccessActionListener callback) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_success);
        ((TextView) (findViewById(R.id.textview_error_message))).setText(message);
        okButton = findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        AppUtils.tintAppColorDrawable(okButton.getBackground());
        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setVisibility(View.VISIBLE);

        if (title == null || title.trim().equalsIgnoreCase(""))
            titleTextView.setVisibility(View.GONE);
        else
            titleTextView.setText(title);

        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before cancel. cancel also fires any cancel listener a caller
        // registered on this dialog before dismissing.
        if (v == okButton) {
            if(callback!=null)
                callback.onConfirm();
            this.cancel();
        }
    }
    /**
     * Called once per OK tap, before the dialog closes.
     */
    public interface SuccessActionListener {
        void onConfirm();
    }
}
