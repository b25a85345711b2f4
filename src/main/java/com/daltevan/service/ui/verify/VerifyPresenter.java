/*
 * Drives the verify screen: validates a lawyer-info body field by field and submits it, loads the
 * current verify info and checks an invitation code. Each action goes through the Model and
 * delivers its result to the View. mModel, mView, mContext and mRxManage are inherited from
 * BasePresenter, and every subscription is added to mRxManage.
 */
package com.daltevan.service.ui.verify;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.Logger;

public class VerifyPresenter extends VerifyContract.Presenter {

  @Override
  public void submitLawyerInfo(HttpBody body) {
    // Checks run in this fixed order and stop at the first empty value, so the user sees one error
    // tip at a time. Nothing is sent until all eight keys are non-empty. TextUtils.isEmpty treats
    // null as empty, so an absent key fails the same way as a blank one.
    if (TextUtils.isEmpty(body.get("LawyerName"))) {
      mView.showErrorTip("请输入真实姓名");
      return;
    }
    if (TextUtils.isEmpty(body.get("AcademicArea"))) {
      mView.showErrorTip("请选择学业地区");
      return;
    }
    if (TextUtils.isEmpty(body.get("PracticeArea"))) {
      mView.showErrorTip("请选择执业地区");
      return;
    }
    if (TextUtils.isEmpty(body.get("Certificateid"))) {
      mView.showErrorTip("请输入执业证书号");
      return;
    }
    if (TextUtils.isEmpty(body.get("PracticeFirm"))) {
      mView.showErrorTip("请输入执业机构");
      return;
    }
    if (TextUtils.isEmpty(body.get("PracticeTime"))) {
      mView.showErrorTip("请选择执业时间");
      return;
    }
    if (TextUtils.isEmpty(body.get("Caseid"))) {
      mView.showErrorTip("请选择擅长专业项(最多2项)");
      return;
    }
    if (TextUtils.isEmpty(body.get("Idcard"))) {
      mView.showErrorTip("请输入身份证号码");
      return;
    }
    mRxManage.add(mModel.submitLawyerInfo(body)
        .subscribe(new RxEntitySubscriber(mContext) {
          @Override
          public void onStart() {
            mView.showLoading("提交中...");
          }

          @Override
          protected void _onNext(BaseEntity baseEntity) {
            mView.stopLoading();
            // Loading stops on every outcome. Codes Api.CODE_OK and 20008 both count as success
            // and reach returnLawyerInfo; any other code shows the server's message instead.
            if (baseEntity.code != Api.CODE_OK && baseEntity.code != 20008)
              mView.showErrorTip(baseEntity.message);
            else mView.returnLawyerInfo(baseEntity);
          }

          @Override
          protected void _onError(String message) {
            mView.stopLoading();
            mView.showErrorTip(message);
          }
        }));
  }

  @Override
  public void getVerifyInfo() {
    mRxManage.add(mModel.getVerifyInfo(HttpBody.newInstance())
        .subscribe(new RxEntitySubscriber<EUserInfo>(mContext) {
          @Override
          protected void _onNext(BaseEntity<EUserInfo> entity) {
            mView.returnVerifyInfo(entity.data);
          }

          @Override
          protected void _onError(String message) {
            // A failed load is only logged. The view gets no error tip and returnVerifyInfo is not
            // called, so the form keeps whatever it already showed.
            Logger.e(message);
          }
        }));
  }

  @Override
  public void getVerifyLawyerInvitationCode(String invitationCode) {
    mRxManage.add(mModel.verifyLawyerInvitationCode(invitationCode)
        .subscribe(new RxMVPSubscriber<String>(mContext, mView, 80000) {
          @Override
          protected void onSuccess(BaseEntity<String> entity) {
            mView.returnVerifyLawyerInvitationCode(entity.data);
          }
        }));
  }
}
