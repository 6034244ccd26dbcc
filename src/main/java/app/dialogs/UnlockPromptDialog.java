/*
 * Prompt shown before an unlock, with a message, a confirm button and a close icon whose listeners
 * dismiss it and forward the choice to the callback.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.skywards.R;

public class UnlockPromptDialog extends Dialog {

    /**
     * Declares no methods; the click listeners cast it to ProductUnlockDialog.UnlockPromptActions
     * to call onConfirm or onCancel.
     */
    public interface UnlockPromptCallback
    {}

    public TextView messageView;
    public TextView buttonView;
    public ImageView closeButton;
    /**
     * May be null, in which case either button only dismisses the prompt.
     */
    public UnlockPromptCallback callback;
    public final String message;

    public UnlockPromptDialog(Context context, String message,UnlockPromptCallback callback) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_skyward_prompt_before_unlock);
        this.message = message;
        this.callback = callback;
        this.messageView = (TextView) findViewById(R.id.tv_message);
        this.buttonView = (TextView) findViewById(R.id.tv_button);
        this.buttonView.setOnClickListener(new UnlockPromptConfirmListener(this));
        this.closeButton = (ImageView) findViewById(R.id.iv_cancel);
        this.closeButton.setOnClickListener(new UnlockPromptCancelListener(this));
        if (this.message != null)
            this.messageView.setText(this.message);
    }
}
