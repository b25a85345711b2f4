// Stand-in for OptionsPickerView of Android-PickerView (com.bigkoo.pickerview), which no registry serves: two linked wheels (e.g. province, then its cities).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mListener;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSizeSp) {
        super(context);
        mListener = listener;
        setTitle(title);
        if (dividerColor != 0) {
            setDividerColor(dividerColor);
        }
        setWheelText(textColorCenter, textSizeSp);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(newVal);
            }
        });
    }

    /**
     * options2.get(i) holds the second-column choices for options1.get(i).
     */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        mOptions1 = options1;
        mOptions2 = options2;
        fill(mWheel1, options1);
        fillSecond(0);
    }

    private void fillSecond(int index1) {
        List<T> items = mOptions2 != null && index1 < mOptions2.size() ? mOptions2.get(index1) : null;
        fill(mWheel2, items);
    }

    private void fill(NumberPicker wheel, List<T> items) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, count)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }

    @Override
    protected void onConfirm(View v) {
        if (mListener != null) {
            // The third column is always reported as 0 because only two wheels exist; the library
            // also offers a three-column setPicker.
            mListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), 0, v);
        }
    }
}
