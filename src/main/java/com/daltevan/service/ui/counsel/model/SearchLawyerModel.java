/*
 * Sends the lawyer search screen's requests through the shared Api service. It maps
 * getCounselLawyers to the recommended-lawyer list endpoint and engageLawyer to the firm engage
 * endpoint. Each result is composed with RxSchedulers.io_main.
 */
package com.daltevan.service.ui.counsel.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.counsel.contract.SearchLawyerContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import java.util.List;

import rx.Observable;

public class SearchLawyerModel implements SearchLawyerContract.Model {

    @Override
    public Observable<BaseEntity<List<EUserInfo>>> getCounselLawyers(HttpBody data) {
        // The recommended-lawyer response is a list wrapper, which matches the list callback in
        // the view.
        return Api.getService().lawyerUserRecommendList(data)
                .compose(RxSchedulers.<BaseEntity<List<EUserInfo>>>io_main());
    }

    @Override
    public Observable<BaseEntity<EFirmInfo>> engageLawyer(HttpBody data) {
        // Engaging returns a firm record instead of a lawyer record.
        return Api.getService().relationFirmEngageLawyer(data)
                .compose(RxSchedulers.<BaseEntity<EFirmInfo>>io_main());
    }

}
