/*
 * Modal date picker for a birth date. The constructor loads the layout, seeds the DatePicker with
 * the given day, zero-based month and year, restyles the three internal spinners, and wires both
 * text buttons back to this class. Callers may then narrow the range with applyMinDate and
 * applyMaxDate before showing it. A tap on either button reports through DateSelectListener and
 * closes the dialog. Back presses and outside taps do not close it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import java.lang.reflect.Field;

public class BirthDatePickerDialog extends Dialog implements View.OnClickListener {

    public DatePicker datePicker;
    public TextView yesButton;
    public TextView noButton;
    public DateSelectListener listener;

    public BirthDatePickerDialog(Context context, int birthDay, int birthMonth, int birthYear, DateSelectListener listener) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_date_picker);

        datePicker = (DatePicker) findViewById(R.id.date_picker_ent);

        // DatePicker.updateDate takes the year, then the month, then the day, and the month is
        // zero-based, so a month value from the listener can be passed straight back here.
        datePicker.updateDate(birthYear, birthMonth, birthDay);

        yesButton = (TextView) findViewById(R.id.textview_popup_yes);
        yesButton.setOnClickListener(this);

        noButton = (TextView) findViewById(R.id.textview_popup_no);
        noButton.setOnClickListener(this);

        this.listener = listener;
        setCancelable(false);

        // Looks up the platform's internal day, month and year spinners by system resource id. If
        // an id is missing or a view has an unexpected type, the exception lands in the catch
        // below and the picker keeps its default look.
        try {
            ViewGroup dayGroup = (ViewGroup) datePicker.findViewById(Resources.getSystem()
                    .getIdentifier("day", "id", "android"));
            ViewGroup monthGroup = (ViewGroup) datePicker.findViewById(Resources.getSystem()
                    .getIdentifier("month", "id", "android"));
            ViewGroup yearGroup = (ViewGroup) datePicker.findViewById(Resources.getSystem()
                    .getIdentifier("year", "id", "android"));
            EditText dayText = (EditText) dayGroup.getChildAt(0);
            EditText monthText = (EditText) monthGroup.getChildAt(0);
            EditText yearText = (EditText) yearGroup.getChildAt(0);
            // The size comes from a dimension resource that getDimension already returns in
            // pixels, so the unit is COMPLEX_UNIT_PX rather than sp.
            dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_16));
            monthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_16));
            yearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_16));
            tintPicker((NumberPicker) dayGroup);
            tintPicker((NumberPicker) monthGroup);
            tintPicker((NumberPicker) yearGroup);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Caps the selectable date. Zero means no cap and leaves the picker unchanged. Otherwise ten
     * seconds are taken off, so 1,000,000 ms becomes 990,000 ms. If the picker rejects the value
     * with IllegalArgumentException, the error is printed and the cap is ignored.
     */
    public void applyMaxDate(long maxDate){
        if(maxDate != 0L){
            try{
                datePicker.setMaxDate(maxDate - 10*1000L);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the selector wheel and the edit field text black. The wheel paint is a private
     * NumberPicker field reached by reflection, so a missing field or denied access is printed and
     * skipped. The field is looked up and set once per child, and each child is cast to EditText.
     */
    public final void tintPicker(NumberPicker picker){
        final int count = picker.getChildCount();
        for(int i = 0; i < count; i++){
            final View child = picker.getChildAt(i);
            try{
                final Field selectorWheelPaintField = picker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint)selectorWheelPaintField.get(picker)).setColor(Color.BLACK);
                ((EditText)child).setTextColor(Color.BLACK);
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Lower-bound counterpart of applyMaxDate. Zero skips it; any other value has ten seconds
     * subtracted before setMinDate.
     */
    public void applyMinDate(long minDate){
        if(minDate != 0L){
            try {
                datePicker.setMinDate(minDate - 10*1000L);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons close the dialog; any other view returns before cancel(). The yes
        // path reports the picker's current day, zero-based month and year.
        if(v == noButton){
            if(listener != null)
                listener.onCanceled();
        }else if(v == yesButton){
            if(listener != null)
                listener.onDateSelected(datePicker.getDayOfMonth(), datePicker.getMonth(), datePicker.getYear());
        }else{
            return;
        }
        cancel();
    }

    /**
     * Callback for the dialog's outcome. One of the two methods runs per button tap, and only when
     * a listener was given.
     */
    public interface DateSelectListener{
        public void onDateSelected(int day, int month, int year);
        public void onCanceled();
    }
}
