/*
 * One key of the PIN keyboard. It inflates view_keyboard_button into itself and applies the text,
 * icon and ripple flag taken from XML attributes. When its RippleView finishes animating, it tells
 * the OnKeyboardListener set through setOnRippleAnimationEndListener. Setup runs only when attrs
 * is non-null and the view is not in the layout editor. An instance created in code therefore has
 * no child views, and rippleView stays null.
 */
package com.zalmefen.customlibs.customkeyboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmefen.customviews.RippleView;
import com.zalmefen.skywards.R;

import app.keyboard.pin.interfaces.OnKeyboardListener;

public class KeyboardButtonView extends RelativeLayout implements RippleView.OnRippleCompleteListener {
    public Context context;
    public RippleView rippleView;

    public OnKeyboardListener rippleListener;

    public KeyboardButtonView(Context context) {
        this(context, null);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        this.context = context;

        if (attrs != null && !isInEditMode()) {
            TypedArray sytledArray = this.context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeyboardButtonView, styleAttr, 0);
            // Indexes follow R.styleable.KeyboardButtonView: 2 is the text, 0 the icon and 1 the
            // ripple flag, which defaults to true.
            String text = sytledArray.getString(2);
            Drawable icon = sytledArray.getDrawable(0);
            boolean isRippleEnabled = sytledArray.getBoolean(1, true);
            sytledArray.recycle();

            // Inflating with this as the root attaches the layout and returns this view, which is
            // why the result can be cast to KeyboardButtonView.
            KeyboardButtonView view = (KeyboardButtonView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_keyboard_button, this);
            if (text != null) {
                TextView textView = (TextView) view.findViewById(R.id.keyboard_button_textview);
                if (textView != null) {
                    textView.setText(text);
                }
            }

            if (icon != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.keyboard_button_imageview);
                if (imageView != null) {
                    imageView.setImageDrawable(icon);
                    // The icon view is shown only when the attributes supply an icon.
                    imageView.setVisibility(VISIBLE);
                }
            }

            rippleView = view.findViewById(R.id.pin_code_keyboard_button_ripple);
            rippleView.setOnRippleCompleteListener(this);
            if (rippleView != null && !isRippleEnabled) {
                // INVISIBLE rather than GONE keeps the ripple's layout space, so keys line up
                // whether or not the ripple is enabled.
                rippleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRippleComplete(RippleView rippleView) {
        if (this.rippleListener != null) {
            this.rippleListener.onRippleAnimationEnd();
        }
    }

    /**
     * Every touch heading to a child is also run through this view's own onTouchEvent. Returning
     * false still lets the child, such as the ripple, receive it, so the key's click listener
     * fires even where a child handles the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return false;
    }

    /**
     * KeyboardView passes its own click listener here, so one listener gets both key presses and
     * ripple ends.
     */
    public void setOnRippleAnimationEndListener(OnKeyboardListener listener) {
        this.rippleListener = listener;
    }
}
