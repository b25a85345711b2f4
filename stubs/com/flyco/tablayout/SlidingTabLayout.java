// Stand-in for SlidingTabLayout of FlycoTabLayout (com.flyco.tablayout), which no registry serves: titled tabs linked to a ViewPager, with an underline on the current one.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one equal-width text tab per title for a ViewPager, keeps the current tab in step with
 * the pager, and draws a fixed underline under it. Unlike the library view, which scrolls its tabs
 * horizontally, reads tl_ XML attributes and slides its indicator while pages scroll, this one
 * never scrolls and uses fixed styling. It moves the underline only when a page is selected.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#3A8DF7");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIndicatorHeight;
    private ViewPager mViewPager;
    private String[] mTitles;
    private int mCurrentTab;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            updateTabStyles();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorHeight = 2 * getResources().getDisplayMetrics().density;
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    /**
     * Links the tabs to the pager; the titles are the adapter's page titles. The adapter must be
     * set first.
     */
    public void setViewPager(ViewPager vp) {
        PagerAdapter adapter = checkPager(vp);
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        attach(vp, titles);
    }

    /**
     * Links the tabs to the pager with the given titles, one per page of its adapter.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        PagerAdapter adapter = checkPager(vp);
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != adapter.getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        attach(vp, titles);
    }

    /**
     * Replaces the tab titles, for a pager whose pages are about to change to match them.
     */
    public void setTitles(String[] titles) {
        mTitles = titles == null ? new String[0] : titles;
        if (mViewPager != null) {
            mCurrentTab = mViewPager.getCurrentItem();
        }
        buildTabs();
    }

    private PagerAdapter checkPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        return vp.getAdapter();
    }

    private void attach(ViewPager vp, String[] titles) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(mPageListener);
        mTitles = titles;
        mCurrentTab = vp.getCurrentItem();
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setSingleLine(true);
            // Clicks only change the page and the highlight; unlike the library, this stub has no
            // tab select or reselect listener to notify.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null && position < getPageCount()) {
                        mViewPager.setCurrentItem(position);
                    }
                    mCurrentTab = position;
                    updateTabStyles();
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    private int getPageCount() {
        return mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == mCurrentTab);
            tab.setTextColor(i == mCurrentTab ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab != null) {
            float inset = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - mIndicatorHeight,
                    tab.getRight() - inset, getHeight(), mIndicatorPaint);
        }
    }
}
