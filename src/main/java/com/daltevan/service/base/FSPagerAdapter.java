/*
 * Pager adapter over a replaceable list of fragments: setFragmentList swaps the list and notifies,
 * and getItemPosition makes the pager discard and rebuild its pages.
 */
package com.daltevan.service.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolix.library_common.base.BaseFragment;

import java.util.List;

/**
 * 可整体替换页面列表的 FragmentStatePagerAdapter
 */
public class FSPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> mFragmentList;

    public FSPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    /**
     * 替换页面列表并刷新
     */
    public void setFragmentList(List<BaseFragment> fragmentList) {
        mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list shows no pages instead of throwing.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    /**
     * 列表替换后让 ViewPager 重新创建所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        // Returned for every page, so any notifyDataSetChanged, not only a list swap, recreates
        // all pages.
        return POSITION_NONE;
    }
}
