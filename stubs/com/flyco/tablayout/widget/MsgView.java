// Stand-in for MsgView of FlycoTabLayout (com.flyco.tablayout), which no registry serves: a round red badge for an unread count.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Badge look is fixed here; FlycoTabLayout's MsgView reads its background colour and
        // corner radius from XML attributes.
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#F43530"));
        badge.setCornerRadius(9 * dp);
        setBackground(badge);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMinWidth((int) (18 * dp));
        setMinHeight((int) (18 * dp));
        int pad = (int) (4 * dp);
        setPadding(pad, 0, pad, 0);
    }
}
