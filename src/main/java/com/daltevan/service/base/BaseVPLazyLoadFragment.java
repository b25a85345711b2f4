/*
 * Requests a pager page's data once per created view, at the first moment the view exists and the
 * page is the visible one. initView and setUserVisibleHint both try, and whichever runs last
 * triggers the request.
 */
package com.daltevan.service.base;

import android.os.Bundle;

import com.pelvolix.library_common.base.BaseFragment;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;

/**
 * ViewPager 中懒加载数据的页面：布局建好后，第一次成为当前页时调用 requestData
 */
public abstract class BaseVPLazyLoadFragment<T extends BasePresenter, E extends BaseModel> extends BaseFragment<T, E> {
    private boolean mIsDataRequested;

    /**
     * 请求页面数据
     */
    public abstract void requestData();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Cleared on every view creation, so a recreated page requests its data again.
        mIsDataRequested = false;
        tryRequestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryRequestData();
        }
    }

    private void tryRequestData() {
        if (!mIsDataRequested && rootView != null && getUserVisibleHint()) {
            mIsDataRequested = true;
            requestData();
        }
    }
}
