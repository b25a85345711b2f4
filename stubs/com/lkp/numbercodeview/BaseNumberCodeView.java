// Stand-in for BaseNumberCodeView of NumberCodeView (com.lkp.numbercodeview), which no registry serves: a row of six code boxes fed digit by digit.
package com.lkp.numbercodeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseNumberCodeView extends LinearLayout {

    public interface OnInputNumberCodeCallback {
        /** Called once the sixth digit is in, with all six. */
        void onResult(String code);
    }

    protected static final int CODE_LENGTH = 6;

    private final StringBuilder mCode = new StringBuilder();
    private final TextView[] mBoxes = new TextView[CODE_LENGTH];
    private boolean mIsPassword;
    private OnInputNumberCodeCallback mCallback;

    public BaseNumberCodeView(Context context) {
        this(context, null);
    }

    public BaseNumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The row of code boxes, for subclasses to place. */
    protected LinearLayout createCodeRow() {
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke((int) dp, Color.parseColor("#999999"));
            box.setBackground(frame);
            LayoutParams lp = new LayoutParams((int) (44 * dp), (int) (44 * dp));
            lp.setMargins((int) (3 * dp), 0, (int) (3 * dp), 0);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        return row;
    }

    public void setNumberCodeCallback(OnInputNumberCodeCallback callback) {
        mCallback = callback;
    }

    /** Shows each entered digit as a dot instead of the digit. */
    public void setIsPassword(boolean isPassword) {
        mIsPassword = isPassword;
        updateBoxes();
    }

    protected void inputNumber(String digit) {
        if (mCode.length() >= CODE_LENGTH) {
            return;
        }
        mCode.append(digit);
        updateBoxes();
        if (mCode.length() == CODE_LENGTH && mCallback != null) {
            mCallback.onResult(mCode.toString());
        }
    }

    protected void deleteNumber() {
        if (mCode.length() > 0) {
            mCode.deleteCharAt(mCode.length() - 1);
            updateBoxes();
        }
    }

    /** Clears the entered digits. */
    public void resetText() {
        mCode.setLength(0);
        updateBoxes();
    }

    private void updateBoxes() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            if (mBoxes[i] == null) {
                continue;
            }
            String text = i < mCode.length() ? (mIsPassword ? "●" : String.valueOf(mCode.charAt(i))) : "";
            mBoxes[i].setText(text);
        }
    }
}
