// Stand-in for PopupMenuView of PopupMenu (me.kareluo.ui), which no registry serves: a popup row of a menu resource's items above an anchor view.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends PopupWindow {

    private final OptionMenuView mMenuView;
    private OptionMenuView.OnOptionMenuClickListener mListener;

    /**
     * Inflates menuRes into menu and shows its visible items in that order.
     */
    public PopupMenuView(Context context, int menuRes, Menu menu) {
        super(context);
        new MenuInflater(context).inflate(menuRes, menu);
        List<OptionMenu> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(new OptionMenu(item.getItemId(), item.getTitle()));
            }
        }
        mMenuView = new OptionMenuView(context);
        mMenuView.setOptionMenus(items);
        mMenuView.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                boolean handled = mListener != null && mListener.onOptionMenuClick(position, menu);
                if (handled) {
                    dismiss();
                }
                return handled;
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the menu centred above the anchor, or below it when there is no room above.
     */
    public void show(View anchor) {
        mMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = (anchor.getWidth() - mMenuView.getMeasuredWidth()) / 2;
        int h = mMenuView.getMeasuredHeight();
        int y = location[1] >= h ? -(anchor.getHeight() + h) : 0;
        showAsDropDown(anchor, x, y);
    }
}
