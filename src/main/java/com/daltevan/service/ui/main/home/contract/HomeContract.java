/*
 * Groups the Model, View and Presenter types of the home screen. The Model exposes Rx streams of
 * home and video-list data. The View receives those results and can scroll to the top. The
 * Presenter is bound to both through BasePresenter and declares the requests that connect them.
 */
package com.daltevan.service.ui.main.home.contract;

import com.daltevan.service.entity.EntityHome;
import com.daltevan.service.entity.EntityVideo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public interface HomeContract {

    interface Model extends BaseModel {

        Observable<BaseEntity<EntityHome>> getHomeData(boolean bNetwork);

        Observable<BaseEntity<List<EntityVideo>>> getVideoListData(int page, int newsType);

    }

    interface View extends BaseView {

        void returnHomeData(BaseEntity<EntityHome> entityHome);

        /**
         * Receives the bare list rather than the BaseEntity wrapper that returnHomeData gets.
         */
        void returnVideoListData(List<EntityVideo> entityVideoList);

        /**
         * 滚动到顶部
         */
        void scrolltoTop();

    }

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * 获取主页数据
         */
        public abstract void getHomeData();
        /**
         * 获取视频数据
         */
        public abstract void getVideoListData(int page, int newsType);

    }
}
