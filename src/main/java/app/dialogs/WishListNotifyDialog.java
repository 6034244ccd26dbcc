/*
 * Shows a notice about the wish list. Its two controls, the button and the close icon, both store
 * true under "is_wish_list_notify" and then dismiss the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalmefen.skywards.R;

import app.util.AppUtils;

public class WishListNotifyDialog extends Dialog implements View.OnClickListener {
    public Button goItButton;
    public ImageView closeIcon;

    public WishListNotifyDialog(Context context) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_wish_list_notify);
        ImageView logoIcon=findViewById(R.id.iv_logo);
        AppUtils.tintAppColorDrawable(logoIcon.getDrawable());
        closeIcon=findViewById(R.id.iv_close);
        goItButton=findViewById(R.id.btn_go_it);
        closeIcon.setOnClickListener(this);
        goItButton.setOnClickListener(this);
        AppUtils.tintDrawable(goItButton.getBackground());
    }

    @Override
    public void onClick(View v) {
        // Only these two taps set the flag. Leaving the dialog with the back key or any other
        // cancel does not write it.
        if(v==goItButton||v==closeIcon) {
            AppUtils.setBooleanPref("is_wish_list_notify",true);
            dismiss();
        }
    }
}
