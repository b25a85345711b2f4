/*
 * Shows the newcomer guide as three NewGuidanceFragment pages, for users, lawyers and companies,
 * in a ViewPager with a SlidingTabLayout above it; the back button closes the screen.
 */
package com.daltevan.service.ui.new_guidance;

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
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseFragment;
import com.pelvolix.library_common.base.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewGuidanceActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.tabs)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private List<BaseFragment> mFragments;
    private int mCurrentPosition;

    /**
     * Starts the guide from the given Context with a plain explicit Intent.
     */
    public static void launch(Context mContext) {
        mContext.startActivity(new Intent(mContext, NewGuidanceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_guidance;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("新手指南");
        // The fragments are added in the same order as the titles array, because the tab layout
        // pairs titles with pages by index.
        mFragments = new ArrayList<>();
        mFragments.add(NewGuidanceFragment.newInstance(NewGuidanceFragment.TYPE_USER));
        mFragments.add(NewGuidanceFragment.newInstance(NewGuidanceFragment.TYPE_LAWYER));
        mFragments.add(NewGuidanceFragment.newInstance(NewGuidanceFragment.TYPE_COMPANY));
        String[] titles = new String[]{"我是用户", "我是律师", "我是企业"};
        BaseFragmentAdapter fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(fragmentAdapter);
        // The tabs are attached only after the adapter is set, so they read the pager's three
        // pages.
        mTabLayout.setViewPager(mViewPager, titles);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // Tapping back simply finishes the activity.
        finish();
    }
}
