/*
 * Bottom navigation bar built in code. Each tab entity becomes an equal-width cell with an icon
 * over a title and a hidden unread badge near its top. setTabData rebuilds all cells and keeps
 * each cell's icon, title and badge in three parallel lists indexed by tab position.
 * updateTabSelection swaps icons and title colours for the selected tab, and a click reports
 * onTabSelect or onTabReselect. showDot sets one badge's text and visibility.
 */
package com.daltevan.service.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.service.R;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * 主页底部导航栏：每个标签为图标 + 标题，右上角可显示未读数
 */
public class MyCommonTabLayout extends LinearLayout {
    /**
     * Entities in tab order; index i here matches index i in each of the three view lists below.
     */
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final ArrayList<ImageView> mIconViews = new ArrayList<>();
    private final ArrayList<TextView> mTitleViews = new ArrayList<>();
    private final ArrayList<TextView> mDotViews = new ArrayList<>();
    /**
     * Selected index, kept across setTabData so rebuilt tabs keep the same selection; starts at 0.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public MyCommonTabLayout(Context context) {
        this(context, null);
    }

    public MyCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys = tabEntitys;
        // Old cells and their view references are dropped together so the lists stay in step with
        // the child views.
        removeAllViews();
        mIconViews.clear();
        mTitleViews.clear();
        mDotViews.clear();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            addTab(i, mTabEntitys.get(i));
        }
        // If the new data has no tab at mCurrentTab, none is highlighted.
        updateTabSelection(mCurrentTab);
    }

    private void addTab(final int position, CustomTabEntity entity) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        // 22dp converted to pixels; at density 3.0 that is 66.
        int iconSize = dp2px(22);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(context);
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 未读数：红色圆角底白字
        TextView dot = new TextView(context);
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        dot.setGravity(Gravity.CENTER);
        dot.setMinWidth(dp2px(16));
        dot.setPadding(dp2px(4), 0, dp2px(4), 0);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setColor(Color.RED);
        dotBg.setCornerRadius(dp2px(8));
        dot.setBackgroundDrawable(dotBg);
        dot.setVisibility(GONE);
        // Anchored top-centre, then shifted 20dp right of centre and 2dp down from the top of the
        // cell.
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = dp2px(20);
        dotParams.topMargin = dp2px(2);
        tab.addView(dot, dotParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current tab leaves the selection alone and raises onTabReselect; a
                // new tab is redrawn before onTabSelect is called.
                if (mCurrentTab != position) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the bar's width.
        addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mIconViews.add(icon);
        mTitleViews.add(title);
        mDotViews.add(dot);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * Only records the index and redraws; the listener is not called, and an index with no tab
     * just leaves every tab unselected.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection(currentTab);
    }

    private void updateTabSelection(int position) {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int unselectedColor = ContextCompat.getColor(getContext(), R.color.text_content);
        for (int i = 0; i < mIconViews.size(); i++) {
            boolean isSelect = i == position;
            // Relies on mTabEntitys and mIconViews having the same size, which setTabData keeps.
            CustomTabEntity entity = mTabEntitys.get(i);
            mIconViews.get(i).setImageResource(isSelect ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            mTitleViews.get(i).setTextColor(isSelect ? selectedColor : unselectedColor);
        }
    }

    /**
     * 在标签右上角显示未读数，num 小于等于 0 时隐藏
     */
    public void showDot(int position, int num) {
        // Positions outside the built tabs, including any before setTabData, are ignored.
        if (position < 0 || position >= mDotViews.size()) {
            return;
        }
        TextView dot = mDotViews.get(position);
        // Counts above 99 read "99+", so 150 shows "99+"; zero or negative hides the badge though
        // its text is still set.
        dot.setText(num > 99 ? "99+" : String.valueOf(num));
        dot.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 22dp at density 2.75 is 60.5,
        // plus 0.5 is 61.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
