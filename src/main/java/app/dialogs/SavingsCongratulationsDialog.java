/*
 * Shows a savings amount that the user can leave only through the close icon or the done button.
 * Both close the dialog, and when an action URL is set, a SuccessDialog with that URL opens first.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import app.util.AppUtils;

/**
 * Dialog with message for savings
 */
public class SavingsCongratulationsDialog extends Dialog implements View.OnClickListener {

    public final String actionUrl;
    public ImageView iv_back;
    public Button doneButton;

    public SavingsCongratulationsDialog(Context context, String savings, String actionUrl) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_savings_congratulations);
        this.actionUrl = actionUrl;
        iv_back = (ImageView) findViewById(R.id.iv_close);
        AppUtils.tintAppColorDrawable(iv_back.getDrawable());
        iv_back.setOnClickListener(this);
        TextView tv_saving_price = (TextView) findViewById(R.id.tv_saving_price);
        AppUtils.setTextAppColor(tv_saving_price);
        // A null amount leaves the text that the layout already gives.
        if (savings != null) {
            tv_saving_price.setText(savings);
        }
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        AppUtils.tintAppColorDrawable(doneButton.getBackground());
        // Neither the back key nor a touch outside closes the dialog, so onClick is the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {

        if (view == iv_back || view == doneButton) {
            // A null or empty URL just dismisses the dialog.
            if (actionUrl != null && !actionUrl.equals("")) {
                new SuccessDialog(getContext(), actionUrl).show();
            }
            dismiss();
        }
    }
}
