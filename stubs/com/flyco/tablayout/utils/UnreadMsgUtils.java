// Stand-in for UnreadMsgUtils of FlycoTabLayout (com.flyco.tablayout), which no registry serves: shows an unread count on a MsgView.
package com.flyco.tablayout.utils;

import android.view.View;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    /**
     * Hides the badge for a count of 0 or less; otherwise shows the count, capped as "99+".
     */
    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        if (num <= 0) {
            msgView.setText("");
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        msgView.setVisibility(View.VISIBLE);
    }
}
