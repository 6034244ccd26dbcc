/*
 * Shows a prompt to unlock app features, using text and a logo saved as JSON in the
 * LOGIN_USER_UNLOCK_APP_FEATURES preference when present. The cancel icon just closes it, while
 * the unlock button opens a ProductUnlockDialog for this activity and then closes this one.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmefen.models.ModelSkywardsConfigApiResponse;
import com.zalmefen.skywards.R;

import app.session.UserSession;

public class UnlockFeaturesDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView messageView;
    public TextView unlockNowButton;
    public ImageView cancelButton;
    public ImageView lockIcon;

    public UnlockFeaturesDialog(Activity baseFragmentActivity) {
        super(baseFragmentActivity, R.style.dialog_style_animation);
        this.activity = baseFragmentActivity;
        setContentView(R.layout.dialog_unlock_app_features);
        this.lockIcon = (ImageView) findViewById(R.id.iv_lock);
        this.cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        this.cancelButton.setOnClickListener(this);
        this.messageView = (TextView) findViewById(R.id.tv_message);
        this.unlockNowButton= (TextView) findViewById(R.id.tv_unlock_now);
        this.unlockNowButton.setOnClickListener(this);
        String value = UserSession.getStringPref("LOGIN_USER_UNLOCK_APP_FEATURES", "");
        // An empty preference, which is the default, keeps the layout's built-in icon and texts.
        if(!value.equals(""))
        {
            Gson gson = new Gson();
            // Gson maps the saved JSON onto the popup model. Its logo is loaded into the lock
            // icon, its error message becomes the body text and its button title becomes the
            // unlock label.
            ModelSkywardsConfigApiResponse.ModelMilesPopup popup = gson.fromJson(value, ModelSkywardsConfigApiResponse.ModelMilesPopup.class);
            UserSession.loadImageRgb(getContext(), popup.getLogo(), this.lockIcon);
            this.messageView.setText(popup.getErrorMessage());
            this.unlockNowButton.setText(popup.getButtonTitle());
        }
    }


    @Override
    public void onClick(View view) {
        if (view == this.cancelButton) {
            dismiss();
        } else if (view == this.unlockNowButton) {
            new ProductUnlockDialog(this.activity,null).show();
            dismiss();
        }
    }
}
