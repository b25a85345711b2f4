/*
 * Fills the Model role of the home contract by implementing its home-data and video-list methods.
 */
package com.daltevan.service.ui.main.home.model;

import com.daltevan.service.entity.EntityHome;
import com.daltevan.service.entity.EntityVideo;
import com.daltevan.service.ui.main.home.contract.HomeContract;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public class HomeModel implements HomeContract.Model {

    @Override
    public Observable<BaseEntity<EntityHome>> getHomeData(boolean bNetwork) {
        return null;
    }

    @Override
    public Observable<BaseEntity<List<EntityVideo>>> getVideoListData(int page, int newsType) {
        return null;
    }
}
