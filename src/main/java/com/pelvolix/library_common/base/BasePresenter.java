package com.pelvolix.library_common.base;

import android.content.Context;

import com.pelvolix.library_common.baserx.RxManager;

/**
 * Presenter基类：持有 view、model 和本页面的订阅
 */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManage = new RxManager();

    /**
     * Stores view and model, then runs onStart.
     */
    public void setVM(V v, M m) {
        this.mView = v;
        this.mModel = m;
        this.onStart();
    }

    public void onStart() {
    }

    /**
     * Cancels every request the presenter still has running.
     */
    public void onDestroy() {
        mRxManage.clear();
    }
}
