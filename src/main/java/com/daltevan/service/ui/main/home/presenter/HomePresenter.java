/*
 * Fills the Presenter role of the home contract and holds a flag, true at first, that marks the
 * home screen's first request.
 */
package com.daltevan.service.ui.main.home.presenter;

import com.daltevan.service.ui.main.home.contract.HomeContract;

public class HomePresenter extends HomeContract.Presenter {

    /**
     * 首页第一次请求
     */
    boolean mIndexFirstRequest = true;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void getHomeData() {

    }

    @Override
    public void getVideoListData(int page, int newsType) {

    }
}
