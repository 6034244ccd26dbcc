/*
 * Reports a switch toggle, passing the switch itself, its new on state and an index.
 */
package app.listeners;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Listener for switch toggle
 */
public interface OnSwitchChangeListener {
    public void onSwitchChanged(SwitchCompat switchCompat, boolean on, int index);
}
