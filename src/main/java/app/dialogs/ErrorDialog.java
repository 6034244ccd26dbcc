/*
 * Shows a modal message with a single OK button, built from the dialog_common_error layout. The
 * three constructors differ in what they add. The Spanned form makes links in the message
 * clickable. The form with a DismissListener stores it, so an OK tap notifies the caller before
 * the dialog is cancelled.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import app.util.AppUtils;

public class ErrorDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    public DismissListener callback;

    public ErrorDialog(Context context, String message) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        ((TextView) (findViewById(R.id.textview_error_message))).setText(message);
        // Unlike the other two constructors, this one leaves the OK button's background at its
        // layout default.
        okButton = findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
    }
    public ErrorDialog(Context context, Spanned message) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        ((TextView) (findViewById(R.id.textview_error_message))).setText(message);
        ((TextView) (findViewById(R.id.textview_error_message))).setMovementMethod(LinkMovementMethod.getInstance());
        okButton = findViewById(R.id.textview_popup_ok);
        AppUtils.setTextViewBackgroundColor(okButton);
        okButton.setOnClickListener(this);
    }
    public ErrorDialog(Context context, String message,DismissListener callback) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_common_error);
        ((TextView) (findViewById(R.id.textview_error_message))).setText(message);
        okButton = findViewById(R.id.textview_popup_ok);
        AppUtils.setTextViewBackgroundColor(okButton) ;
        okButton.setOnClickListener(this);
        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel, so it fires while the dialog is still showing. The two
        // constructors without a listener leave callback null, so OK only cancels.
        if (v == okButton) {
            if(callback!=null)
                callback.onDismiss();
            this.cancel();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
