/*
 * Maps each of the three pay-password requests to its API call and applies the shared io_main
 * scheduler transformer to the returned Observable.
 */
package com.daltevan.service.ui.account_safety;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class AccountSafetyModel implements AccountSafetyContract.Model {

    @Override
    public Observable<BaseEntity> securitySetPayPwd(HttpBody body) {
        return Api.getService().setPayPassword(body)
                .compose(RxSchedulers.<BaseEntity>io_main());
    }

    @Override
    public Observable<BaseEntity> securityVerifyPayPwd(HttpBody body) {
        return Api.getService().checkPayPassword(body)
                .compose(RxSchedulers.<BaseEntity>io_main());
    }

    @Override
    public Observable<BaseEntity> securityResetPayPwd(HttpBody body) {
        // The reset call also takes phone and lastpaycode as separate arguments read from the
        // body, so the body must contain both keys; the presenter adds them.
        return Api.getService().updatelastPycade(body.get("phone"),body.get("lastpaycode"),body)
                .compose(RxSchedulers.<BaseEntity>io_main());
    }

}
