/*
 * Bill screen with two swipeable tabs, each a BillFragment. The first is created with argument 1
 * and shown under the income title, and the second with -1 under the spending title. The fragments
 * go into a BaseFragmentAdapter on the ViewPager. The SlidingTabLayout is then attached to that
 * pager, so tab taps and swipes stay in step. The back view in the title bar closes the activity.
 */
package com.daltevan.service.ui.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.daltevan.service.R;
import com.daltevan.service.ui.bill.fragment.BillFragment;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseFragment;
import com.pelvolix.library_common.base.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.tabs)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private List<BaseFragment> mFragments;
    private int mCurrentPosition;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BillActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("我的账单");
        //初始化
        mFragments = new ArrayList<>();
        //添加fragment
        mFragments.add(BillFragment.newInstance(1));
        // Adding order sets the page index: position 0 gets 1 and position 1 gets -1. These are
        // matched to the titles array by index, so both lists must keep the same length and order.
        mFragments.add(BillFragment.newInstance(-1));
        //标题
        final String[] titles = new String[]{"萝卜收入","萝卜支出"};
        //adpter
        BaseFragmentAdapter fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments);
        // The adapter is set before the tab layout is attached, because the tab layout builds its
        // tabs from the pager's pages.
        mViewPager.setAdapter(fragmentAdapter);
        mTabLayout.setViewPager(mViewPager,titles);
        //添加事件
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Only the back view is bound to this handler, so any click here simply closes the screen.
        finish();
    }
}
