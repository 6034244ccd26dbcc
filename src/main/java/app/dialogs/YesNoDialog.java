/*
 * Shows a message with yes and no buttons and reports a yes tap to a ConfirmListener. Both
 * constructors load the same layout and point both buttons at this dialog; the second also
 * replaces the yes label with the given text. Either button closes the dialog, with yes first
 * notifying the listener.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.skywards.R;

public class YesNoDialog extends Dialog implements View.OnClickListener {
    public TextView tvOk;
    public TextView tvCancel;
    public ConfirmListener confirmListener;

    public YesNoDialog(Context context, String message, ConfirmListener confimListener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_popup_yes_no);
        ((TextView) findViewById(R.id.textview_error_message)).setText(message);
        tvOk = (TextView) findViewById(R.id.textview_popup_yes);
        tvOk.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.textview_popup_no);
        tvCancel.setOnClickListener(this);
        this.confirmListener = confimListener;
    }

    /**
     * Takes the custom yes label as its first argument, before the context; otherwise it behaves
     * like the first constructor.
     */
    public YesNoDialog(String yesText,Context context, String message, ConfirmListener confimListener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_popup_yes_no);
        ((TextView) findViewById(R.id.textview_error_message)).setText(message);
        tvOk = (TextView) findViewById(R.id.textview_popup_yes);
        tvOk.setOnClickListener(this);
        tvOk.setText(yesText);
        tvCancel = (TextView) findViewById(R.id.textview_popup_no);
        tvCancel.setOnClickListener(this);
        this.confirmListener = confimListener;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional; with a null listener, yes still closes the dialog.
        if (view == tvOk) {
            if (confirmListener != null)
                confirmListener.onConfirmed();
        } else if (view != tvCancel) {
            return;
        }
        cancel();

    }

    public  interface ConfirmListener{
        void onConfirmed();
    }

}
