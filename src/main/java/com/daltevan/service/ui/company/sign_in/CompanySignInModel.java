/*
 * Carries out the sign-in contract's requests by passing them to the service returned by
 * Api.getService(). Before returning, it composes each Observable with RxSchedulers.io_main().
 * Only the two payment methods and the two pay-order methods change their input first; the other
 * three pass their argument through unchanged.
 */
package com.daltevan.service.ui.company.sign_in;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.EWechatOrder;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class CompanySignInModel implements CompanySignInContract.Model {

  @Override
  public Observable<BaseEntity<EFirmInfo>> addFirmInfo(HttpBody httpBody) {
    return Api.getService().addFirmInfo(httpBody).compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<EFirmInfo>> updateFirmInfo(HttpBody httpBody) {
    return Api.getService().updateFirmInfo(httpBody).compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<EInvitation>> verifyUserInvitationCode(String code) {
    return Api.getService().verifyUserInvitationCode(code).compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<EWechatOrder>> payWechat(String sum) {
    // Wraps the sum string, as given, in a new body under the key "balance". payAli below builds
    // its body the same way.
    return Api.getService().payWechat(HttpBody.newInstance().add("balance", sum)).compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<String>> payAli(String sum) {
    return Api.getService().payAli(HttpBody.newInstance().add("balance", sum)).compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<String>> addPayOrder(HttpBody httpBody) {
    // Reads the body's "resultStatus" entry and passes it as a separate argument alongside the
    // whole body, so callers have to put that key into the body.
    return Api.getService().addPayOrder(httpBody.get("resultStatus"), httpBody).compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<String>> renewalPayOrder(HttpBody httpBody) {
    // Uses the same "resultStatus" handling as addPayOrder, but sends the request to the renewal
    // endpoint.
    return Api.getService().renewalPayOrder(httpBody.get("resultStatus"), httpBody).compose(RxSchedulers.io_main());
  }
}
