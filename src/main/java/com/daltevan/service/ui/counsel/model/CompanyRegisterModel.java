/*
 * Sends the two registration requests through the shared Api service. Each call composes the
 * resulting observable with RxSchedulers.io_main, like the other counsel models. Both calls pass
 * the caller's HttpBody through unchanged.
 */
package com.daltevan.service.ui.counsel.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.ECOUserInfo;
import com.daltevan.service.ui.counsel.contract.CompanyRegisterContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class CompanyRegisterModel implements CompanyRegisterContract.Model {

    @Override
    public Observable<BaseEntity<ECOUserInfo>> verifyReferralCode(HttpBody data) {
        // The referral code check and company registration use separate endpoints, but both return
        // an ECOUserInfo wrapper.
        return Api.getService().verifyReferralCode(data)
                .compose(RxSchedulers.<BaseEntity<ECOUserInfo>>io_main());
    }

    @Override
    public Observable<BaseEntity<ECOUserInfo>> registerCompany(HttpBody data) {
        return Api.getService().registerCompany(data)
                .compose(RxSchedulers.<BaseEntity<ECOUserInfo>>io_main());
    }

}
