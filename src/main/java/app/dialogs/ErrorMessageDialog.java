/*
 * Builds a dialog that shows one message in the error layout, with a text button and a close icon
 * that each get a listener holding this dialog; a null message leaves the layout's own text in
 * place.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.skywards.R;

public class ErrorMessageDialog extends Dialog {

    public TextView messageView;
    public TextView buttonView;
    public ImageView closeButton;
    public final String message;

    public ErrorMessageDialog(Context context, String message) {
        // The layout has to be set before the findViewById lookups below, which would find no
        // views otherwise.
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_skyward_erro_message);
        this.message = message;
        this.messageView = (TextView) findViewById(R.id.tv_message);
        this.buttonView = (TextView) findViewById(R.id.tv_button);
        this.buttonView.setOnClickListener(new FirstDismissListener(this));
        this.closeButton = (ImageView) findViewById(R.id.iv_cancel);
        this.closeButton.setOnClickListener(new SecondDismissListener(this));
        if (this.message != null)
            this.messageView.setText(this.message);
    }
}
