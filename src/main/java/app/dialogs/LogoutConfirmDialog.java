/*
 * Yes/no confirmation for logging out, styled with the app's corporate color. Yes, given a
 * listener, either shows a connection error or starts the logout through the listener's
 * ProfileFragment. No just closes. Both buttons close the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.profile2.ProfileFragment;
import app.profile2.ProfileLogoutListener;
import app.util.AppUtils;

import com.zalmefen.skywards.R;

public class LogoutConfirmDialog extends Dialog implements View.OnClickListener {


    public TextView cancelButton;
    public TextView confirmButton;
    public LogoutListener listener;

    public LogoutConfirmDialog(Context context, LogoutListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_logout_popup);
        confirmButton = (TextView)findViewById(R.id.tv_yes);
        // mutate() gives this button its own drawable state, so the stroke set next does not
        // change other views that share the same background resource. The cast requires the
        // background to be a GradientDrawable.
        GradientDrawable bgDrawable = (GradientDrawable) confirmButton.getBackground().mutate();
        // The border is one d_1 dimension wide, rounded to whole pixels, and drawn in the
        // corporate color.
        bgDrawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
        confirmButton.setOnClickListener(this);
        cancelButton = (TextView)findViewById(R.id.tv_no);
        AppUtils.tintAppColorDrawable(cancelButton.getBackground());
        cancelButton.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if(v == confirmButton){
            if(listener != null){
                // The listener must be a ProfileLogoutListener. When offline, only an error is
                // shown, and the dialog still closes.
                ProfileLogoutListener loadListener = (ProfileLogoutListener) listener;
                if (!AppUtils.isNetworkConnected(loadListener.fragment.getActivity())) {
                    new ErrorDialog(loadListener.fragment.getActivity(),
                            loadListener.fragment.getResources().getString(R.string.internet_connection_issue)).show();
                } else {
                    ProfileFragment.performLogout(loadListener.fragment);
                }
            }
        }else if(v != cancelButton){
            return;
        }
        cancel();
    }

    /**
     * Empty marker type; onClick casts it to ProfileLogoutListener to get its fragment.
     */
    public interface LogoutListener{
    }
}
