package com.pelvolix.library_common.baserx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理一个页面或 presenter 的订阅，clear 时全部取消
 */
public class RxManager {
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; the manager can still be used afterwards.
     */
    public void clear() {
        mCompositeSubscription.clear();
    }
}
