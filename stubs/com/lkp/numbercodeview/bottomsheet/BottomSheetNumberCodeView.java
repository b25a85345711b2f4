// Stand-in for BottomSheetNumberCodeView of NumberCodeView (com.lkp.numbercodeview), which no registry serves: a bottom sheet with a title, six code boxes, a forget link and a digit keypad.
package com.lkp.numbercodeview.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lkp.numbercodeview.BaseNumberCodeView;

public class BottomSheetNumberCodeView extends BaseNumberCodeView {

    public interface OnHideBottomLayoutListener {
        /** The sheet was closed without a result. */
        void onHide();
    }

    public interface OnForgetListener {
        void onForget();
    }

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private final TextView mTitle;
    private final TextView mForget;
    private OnHideBottomLayoutListener mOnHideListener;
    private OnForgetListener mOnForgetListener;

    public BottomSheetNumberCodeView(Context context) {
        this(context, null);
    }

    public BottomSheetNumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * dp);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);

        FrameLayout header = new FrameLayout(context);
        TextView close = new TextView(context);
        close.setText("取消");
        close.setTextColor(Color.parseColor("#666666"));
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNumberCodeLayout();
            }
        });
        header.addView(close, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.addView(mTitle, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout codeRow = createCodeRow();
        codeRow.setPadding(0, pad, 0, pad);
        addView(codeRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mForget = new TextView(context);
        mForget.setText("忘记密码?");
        mForget.setTextColor(Color.parseColor("#3A8DF7"));
        mForget.setPadding(pad, 0, pad, pad);
        mForget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnForgetListener != null) {
                    mOnForgetListener.onForget();
                }
            }
        });
        LayoutParams forgetLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        forgetLp.gravity = Gravity.END;
        addView(mForget, forgetLp);

        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final String key = KEYS[r * 3 + c];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("删除".equals(key)) {
                            deleteNumber();
                        } else {
                            inputNumber(key);
                        }
                    }
                });
                row.addView(button, new LayoutParams(0, (int) (52 * dp), 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnHideBottomLayoutListener(OnHideBottomLayoutListener listener) {
        mOnHideListener = listener;
    }

    public void setOnForgetListener(OnForgetListener listener) {
        mOnForgetListener = listener;
    }

    public void showNumberCodeLayout() {
        setVisibility(VISIBLE);
    }

    /** Cancel: the owner closes the window holding the sheet; the sheet stays shown for the window's next show. */
    private void hideNumberCodeLayout() {
        if (mOnHideListener != null) {
            mOnHideListener.onHide();
        }
    }

    public void showForget(boolean show) {
        mForget.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
