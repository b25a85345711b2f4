/*
 * Delays a fragment's content setup until it is first shown to the user. tryLazyInit is the single
 * gate. It is called after the view is built, when the fragment is unhidden and when it becomes
 * the pager's visible page. It runs initLazyView and then onShowFragmen once per view.
 */
package com.daltevan.service.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelvolix.library_common.base.BaseFragment;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;

/**
 * 懒加载的页面：布局建好后，第一次对用户可见（未隐藏且是 ViewPager 的当前页）时才调用 initLazyView，随后调用 onShowFragmen
 */
public abstract class BaseLazyMainFragment<T extends BasePresenter, E extends BaseModel> extends BaseFragment<T, E> {
    /**
     * Reset in initView, so a rebuilt view is initialized again the next time it is first shown.
     */
    private boolean mIsLazyInit;
    /**
     * Kept from initView for the deferred initLazyView call.
     */
    private Bundle mSavedInstanceState;

    /**
     * 第一次可见时初始化页面内容
     */
    protected abstract void initLazyView(@Nullable Bundle savedInstanceState);

    /**
     * 没有 presenter 的页面不用覆写
     */
    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mIsLazyInit = false;
        tryLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding, and every change after initialization, take the normal path.
        if (hidden || mIsLazyInit) {
            super.onHiddenChanged(hidden);
        } else {
            // 第一次显示：onShowFragmen 由 tryLazyInit 调用
            isShow = true;
            tryLazyInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyInit();
        }
    }

    private void tryLazyInit() {
        // All four conditions must hold at once: not yet initialized, view built, not hidden and
        // visible in the pager.
        if (!mIsLazyInit && rootView != null && !isHidden() && getUserVisibleHint()) {
            mIsLazyInit = true;
            initLazyView(mSavedInstanceState);
            onShowFragmen();
        }
    }
}
