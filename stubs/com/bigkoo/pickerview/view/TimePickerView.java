// Stand-in for TimePickerView of Android-PickerView (com.bigkoo.pickerview), which no registry serves: wheels for the chosen date fields, starting at now.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener mListener;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];

    /**
     * type says which of year, month, day, hour, minute and second get a wheel; the fields
     * without one keep the current time's values.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        super(context);
        mListener = listener;
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && i < type.length && !type[i]) {
                continue;
            }
            NumberPicker wheel = addWheel();
            int min = FIELDS[i] == Calendar.YEAR ? 1900 : now.getActualMinimum(FIELDS[i]);
            // The day wheel always runs to 31 whatever month is picked, and onConfirm clamps a day
            // past the month's end (31 in February gives the 28th or 29th); the library's day
            // wheel shrinks to the month's length instead.
            int max = FIELDS[i] == Calendar.YEAR ? 2100 : now.getMaximum(FIELDS[i]);
            String[] labels = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int shown = FIELDS[i] == Calendar.MONTH ? v + 1 : v;
                labels[v - min] = shown + UNITS[i];
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(labels);
            wheel.setValue(now.get(FIELDS[i]));
            mPickers[i] = wheel;
        }
    }

    @Override
    protected void onConfirm(View v) {
        Calendar picked = Calendar.getInstance();
        picked.set(Calendar.MILLISECOND, 0);
        int day = picked.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mPickers[i] == null) {
                continue;
            }
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                day = mPickers[i].getValue();
            } else {
                picked.set(FIELDS[i], mPickers[i].getValue());
            }
        }
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mListener != null) {
            mListener.onTimeSelect(picked.getTime(), v);
        }
    }
}
