/*
 * Collects a VIP key from the user. When opened with a key, it fills the field and, after one
 * second, shows a loading dialog and sends the key for validation. A VipKeyRequestListener handles
 * the reply and reports back through showMessage and goToMain. A manual OK tap checks connectivity
 * and a non-blank key, then passes the trimmed key to the listener. The cancel icon simply
 * cancels.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

import app.profile2.KeySubmitListener;
import app.util.AppUtils;

public class VipKeyDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;
    public EditText keyInput;
    public Button okButton;
    /**
     * Created lazily by the delayed automatic check and dismissed by VipKeyRequestListener when
     * the request ends.
     */
    public LoadingDialog progressDialog;
    public ImageView cancelIcon;
    public final TextView errorText;
    /**
     * Used only through a cast to KeySubmitListener, since VipKeyCallback declares no methods.
     */
    public VipKeyCallback listener;
    public VipKeyDialog(Activity activity, String key, VipKeyCallback listener) {
        super(activity, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_vip_key);
        this.activity=activity;
        this.listener=listener;
        AppUtils.setViewBackgroundColor(findViewById(R.id.sperator));
        cancelIcon=findViewById(R.id.iv_cancel);
        AppUtils.tintAppColorDrawable(cancelIcon.getDrawable());
        cancelIcon.setOnClickListener(this);
        okButton=findViewById(R.id.textview_popup_ok);
        okButton.setOnClickListener(this);
        AppUtils.tintDrawable(okButton.getBackground());
        errorText=findViewById(R.id.textview_message_error);
        keyInput=findViewById(R.id.edittext_vip_key);
        if(key!=null){
            keyInput.setText(key);
            // The key is read from the field when the timer fires, so any edit made within that
            // second is what gets sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(activity);
                    }
                    progressDialog.show();
                    AppUtils.validateVipKey(activity, keyInput.getText().toString().trim(), new VipKeyRequestListener(VipKeyDialog.this));
                }
            },1000);

        }
    }
    /**
     * Static helper that lets VipKeyRequestListener show an error over the stored activity.
     */
    public static void showMessage(VipKeyDialog dialog, String message) {
        ErrorDialog errorDialog = new ErrorDialog(dialog.activity, message);
        errorDialog.show();

    }

    /**
     * Opens MainContainerActivity from the stored activity as the step after a successful
     * validation.
     */
    public final void goToMain() {
        Intent intent = new Intent(activity, MainContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    public static void goToMain(VipKeyDialog dialog) {
        dialog.goToMain();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelIcon) {
            cancel();
        }
        else if(v==okButton){
            // The inline error text is cleared on each OK tap before the checks run again.
            errorText.setText("");
            if (!AppUtils.isNetworkConnected(getContext())) {
                ErrorDialog errorDialog = new ErrorDialog(
                        getContext(), getContext().getResources().getString(R.string.internet_connection_issue));
                errorDialog.show();
            }
            else {
                // A key of only whitespace counts as empty.
                if (!keyInput.getText().toString().trim().equals("")) {
                    // The listener must implement KeySubmitListener, or the cast throws
                    // ClassCastException. A null listener makes OK do nothing for a valid key.
                    if (listener != null) {
                       ((KeySubmitListener) listener).submit(keyInput.getText().toString().trim());
                    }
                } else {
                    ErrorDialog errorDialog = new ErrorDialog(
                            getContext(), getContext().getResources().getString(R.string.vip_key_required));
                    errorDialog.show();

                }
            }
        }
    }

    /**
     * Has no methods; submitting is reached only through the cast to KeySubmitListener.
     */
    public interface VipKeyCallback {

    }
}
