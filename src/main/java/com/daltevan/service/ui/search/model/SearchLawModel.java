/*
 * Each method forwards its request body to the matching Api service call and applies
 * RxSchedulers.io_main, so the request runs off the main thread and results arrive on it. Nothing
 * is subscribed here; the presenter does that.
 */
package com.daltevan.service.ui.search.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.search.contract.SearchLawContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import java.util.List;

import rx.Observable;

public class SearchLawModel implements SearchLawContract.Model {

    @Override
    public Observable<BaseEntity<List<EUserInfo>>> getLawyerFamiliaritys(HttpBody data) {
        return Api.getService().lawyerUserAcquaintance(data).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<List<EUserInfo>>> searchLawyerInfo(HttpBody body) {
        return Api.getService().searchLawyerUser(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity> checkFriendshipLawyer(HttpBody body) {
        return Api.getService().imCheckFriendLawToLaw(body).compose(RxSchedulers.io_main());
    }
}
