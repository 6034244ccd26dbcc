package app.keyboard.pin.interfaces;

import app.keyboard.pin.enums.KeyboardKey;

/**
 * Receives the keys of the PIN keyboard and the end of a key's ripple.
 */
public interface OnKeyboardListener {

    public void onKeyPressed(KeyboardKey key);

    public void onRippleAnimationEnd();
}
