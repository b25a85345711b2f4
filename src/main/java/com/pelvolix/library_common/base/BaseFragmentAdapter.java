/*
 * Feeds a ViewPager one page per fragment in the given list, in list order.
 */
package com.pelvolix.library_common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 fragment 适配器，页面就是传入的列表
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragmentList;

    public BaseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
