/*
 * Implements the verify screen's Model by forwarding each call to the matching Api.getService()
 * endpoint and applying the same RxSchedulers.io_main() transformer to the result. Nothing is
 * cached or validated here; each call builds a new chain from the service.
 */
package com.daltevan.service.ui.verify;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class VerifyModel implements VerifyContract.Model {
  @Override
  public Observable<BaseEntity> submitLawyerInfo(HttpBody body) {
    return Api.getService().lawyerUserAdd(body)
        .compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<EUserInfo>> getVerifyInfo(HttpBody body) {
    return Api.getService().getLawyerVerifyInfo(body)
        .compose(RxSchedulers.io_main());
  }

  @Override
  public Observable<BaseEntity<String>> verifyLawyerInvitationCode(String invitationCode) {
    return Api.getService().verifyLawyerInvitationCode(invitationCode)
        .compose(RxSchedulers.io_main());
  }
}
