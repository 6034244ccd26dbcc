/*
 * PIN keypad built from view_keyboard, with eleven KeyboardButtonView keys: digits 0 to 9 plus
 * clear. initView collects the keys and registers this view as each key's click listener. onClick
 * turns the clicked key's id into a KeyboardKey and passes it to the OnKeyboardListener.
 * setKeyboardButtonClickedListener stores that listener and also gives it to every key for
 * ripple-end callbacks. That call therefore needs the keys built first.
 */
package com.zalmefen.customlibs.customkeyboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmefen.skywards.R;

import app.keyboard.pin.enums.KeyboardKey;
import app.keyboard.pin.interfaces.OnKeyboardListener;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public List<KeyboardButtonView> buttons;
    public OnKeyboardListener clickListener;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView(attrs);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (clickListener == null) {
            return;
        }

        // Each button id maps to exactly one key, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.pin_code_button_0:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_0);
                break;
            case R.id.pin_code_button_1:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_1);
                break;
            case R.id.pin_code_button_2:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_2);
                break;
            case R.id.pin_code_button_3:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_3);
                break;
            case R.id.pin_code_button_4:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_4);
                break;
            case R.id.pin_code_button_5:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_5);
                break;
            case R.id.pin_code_button_6:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_6);
                break;
            case R.id.pin_code_button_7:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_7);
                break;
            case R.id.pin_code_button_8:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_8);
                break;
            case R.id.pin_code_button_9:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_9);
                break;
            case R.id.pin_code_button_clear:
                clickListener.onKeyPressed(KeyboardKey.BUTTON_CLEAR);
                break;
            default:
                break;
        }
    }

    /**
     * Runs only for XML inflation outside the layout editor. Otherwise buttons stays null, and a
     * later setKeyboardButtonClickedListener call throws NullPointerException.
     */
    public final void initView(AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {

            KeyboardView view = (KeyboardView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_keyboard, this);
            // List order follows the keys: index i holds digit i, and clear sits last at index 10.
            buttons = new ArrayList<>();
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_0));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_1));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_2));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_3));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_4));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_5));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_6));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_7));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_8));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_9));
            buttons.add((KeyboardButtonView) view.findViewById(R.id.pin_code_button_clear));

            // Routes every key's click to onClick, where the view id picks the key.
            for (View buttonView : buttons) {
                buttonView.setOnClickListener(this);
            }
        }
    }

    /**
     * Replaces any previous listener for both clicks and ripple ends; passing null stops both.
     */
    public void setKeyboardButtonClickedListener(OnKeyboardListener listener) {
        this.clickListener = listener;
        for (KeyboardButtonView view : buttons) {
            view.setOnRippleAnimationEndListener(clickListener);
        }
    }
}
