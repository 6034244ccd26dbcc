/*
 * Forwards touches on a view to the dialog's gesture detector and returns whether it consumed
 * them, so swipe-to-dismiss works on that view.
 */
package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

public class DialogTouchForwarder implements View.OnTouchListener {

    public final AlcoholNotifyDialog dialog;

    public DialogTouchForwarder(AlcoholNotifyDialog target) {
        dialog = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return dialog.gestureDetector.onTouchEvent(event);
    }
}
