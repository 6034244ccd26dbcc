/*
 * Blocks drag gestures on a download switch so that only taps change it.
 */
package app.downloads.ui;

import android.view.MotionEvent;
import android.view.View;

public class DownloadSwitchTouchListener implements View.OnTouchListener {

    /**
     * The holder is accepted but not kept.
     */
    public DownloadSwitchTouchListener(DownloadViewHolder holder) {
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Consuming ACTION_MOVE stops the thumb from being dragged. Down and up return
                // false, so a tap still toggles the switch and reaches the click listener.
                return true;
            }
        }
        return false;
    }
}
