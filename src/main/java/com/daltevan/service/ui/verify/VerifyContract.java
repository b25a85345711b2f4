/*
 * Declares the three roles of the verify screen. A Model returns Rx Observables for fetching
 * verify info, checking an invitation code and submitting lawyer info. A View receives each
 * result, and a Presenter ties one View to one Model and offers the three matching actions.
 */
package com.daltevan.service.ui.verify;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class VerifyContract {

  interface Model extends BaseModel {

    Observable<BaseEntity<EUserInfo>> getVerifyInfo(HttpBody body);

    Observable<BaseEntity<String>> verifyLawyerInvitationCode(String invitationCode);

    Observable<BaseEntity> submitLawyerInfo(HttpBody body);
  }

  interface View extends BaseView {
    void returnLawyerInfo(BaseEntity baseEntity);

    void returnVerifyInfo(EUserInfo baseEntity);

    void returnVerifyLawyerInvitationCode(String uid);
  }

  abstract static class Presenter extends BasePresenter<View, Model> {
    public abstract void getVerifyInfo();

    public abstract void submitLawyerInfo(HttpBody body);

    public abstract void getVerifyLawyerInvitationCode(String invitationCode);
  }
}
