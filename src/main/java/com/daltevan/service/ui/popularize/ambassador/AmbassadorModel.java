/*
 * Wraps six remote calls from the service returned by Api.getService() as Observables for the
 * presenter to subscribe to. Each method forwards its arguments, composes the call with the shared
 * RxSchedulers.io_main() transformer, and returns it without subscribing. The class keeps no state
 * of its own.
 */
package com.daltevan.service.ui.popularize.ambassador;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.EWechatOrder;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class AmbassadorModel implements AmbassadorContract.Model {

    @Override
    public Observable<BaseEntity<EFirmInfo>> addFirmInfo(HttpBody body) {
        return Api.getService().addFirmInfo(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<EFirmInfo>> updateFirmInfo(HttpBody body) {
        return Api.getService().updateFirmInfo(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<EInvitation>> verifyUserInvitationCode(String invitationCode) {
        return Api.getService().verifyUserInvitationCode(invitationCode).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<EWechatOrder>> payWechat(String balance) {
        // Builds a one-field request body keyed "balance" from the given string, the same shape
        // payAli sends.
        return Api.getService().payWechat(HttpBody.newInstance().add("balance", balance)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<String>> payAli(String balance) {
        return Api.getService().payAli(HttpBody.newInstance().add("balance", balance)).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<String>> addPayOrder(HttpBody body) {
        // The body's "resultStatus" entry is read here and passed as a separate argument alongside
        // the whole body, so callers must put that key in the body before calling.
        return Api.getService().addPayOrder( body.get("resultStatus"),body).compose(RxSchedulers.io_main());
    }
}
