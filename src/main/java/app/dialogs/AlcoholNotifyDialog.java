/*
 * Shows a dialog titled with the stored destination restriction message, with a switch and a
 * confirm button. Pressing the button notifies the listener, dismisses the dialog, stores
 * per-destination prefs for acceptance and the switch state, and logs an analytics event. The
 * close icon cancels instead. A vertical fling of more than 150 pixels on the gesture view also
 * dismisses; DialogTouchForwarder feeds that view's touches to the gesture detector created here.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.skywards.R;

import app.destination.GoDestinationPrefs;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

public class AlcoholNotifyDialog extends Dialog implements View.OnClickListener {

    public Button goButton;
    public SwitchCompat alcoholSwitch;
    public final OnAlcoholAcceptedListener listener;

    public GestureDetector gestureDetector;

    public AlcoholNotifyDialog(Activity context, OnAlcoholAcceptedListener listener) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_product_alcohol_notify);

        SwipeDismissGestureListener sGestureListener = new SwipeDismissGestureListener();
        gestureDetector = new GestureDetector(context, sGestureListener);

        // Tapping outside the dialog cancels it, just as the close icon does.
        setCanceledOnTouchOutside(true);
        this.listener = listener;

        ImageView cancel = findViewById(R.id.iv_close);
        cancel.setOnClickListener(this);

        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(GoDestinationPrefs.getPref("KEY_DESTINATION_RESTRICTION_MSG", ""));

        goButton = findViewById(R.id.btn_go);
        AppUtils.tintDrawable(goButton.getBackground());
        alcoholSwitch = findViewById(R.id.switch_on_off);
        AppUtils.tintSwitch(alcoholSwitch);
        goButton.setOnClickListener(this);


        // Touches on the gesture view go to gestureDetector, so a fling there reaches
        // SwipeDismissGestureListener.
        findViewById(R.id.gesture).setOnTouchListener(new DialogTouchForwarder(this));

    }

    @Override
    public void onClick(View v) {
        if (v == goButton) {
            // The listener runs before dismissal and before the prefs below are written, so it
            // still sees the previously stored values.
            if (listener != null) listener.onAccepted();
            dismiss();
            // Both keys end with the current destination_id, so each destination keeps its own
            // acceptance flag and switch choice.
            GoDestinationPrefs.putBoolPref("destination_alcohol_is_accepted_alcohol"
                    + GoDestinationPrefs.getPref("destination_id", ""), true);
            GoDestinationPrefs.putBoolPref("KEY_DESTINATION_INCLUDE_ALCOHOL" + GoDestinationPrefs.getPref("destination_id", ""), alcoholSwitch.isChecked());
            // The logged value is YES when the switch is checked and NO otherwise.
            AnalyticsEventJsonHandler.logEvent("select_destination", "click_yes_alcohol", StringHelper.appendTwoStrings(new StringBuilder().append("{\"yes_alcohol\":\""), alcoholSwitch.isChecked() ? "YES" : "NO", "\"}"), true);
        } else if (v.getId() == R.id.iv_close) {
            // The dialog is cancelled rather than confirmed, so no listener call, pref write or
            // analytics event happens.
            cancel();
        }
    }

    public interface OnAlcoholAcceptedListener {
        void onAccepted();
    }

    public class SwipeDismissGestureListener
            extends GestureDetector.SimpleOnGestureListener {

        // Dismisses the dialog on a vertical swipe
        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            // Only vertical travel counts. A 200-pixel drag up or down dismisses and a 100-pixel
            // one does not, whatever the velocity or horizontal movement.
            if (Math.abs(startEvent.getY() - endEvent.getY()) > 150.0F) {
                AlcoholNotifyDialog.this.dismiss();
            }
            return super.onFling(startEvent, endEvent, velocityX, velocityY);
        }
    }
}
