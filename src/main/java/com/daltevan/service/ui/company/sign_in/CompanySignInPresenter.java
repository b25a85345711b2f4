/*
 * Turns the sign-in screen's actions into model requests and sends each result back to the view.
 * Every subscription is added to mRxManage. Most calls go through RxMVPSubscriber, whose onSuccess
 * hands entity.data to the matching View callback. addPayOrder is the exception: it reads the
 * response code itself and reduces every outcome, errors included, to a true or false passed to
 * returnAddPayOrder.
 */
package com.daltevan.service.ui.company.sign_in;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.EWechatOrder;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class CompanySignInPresenter extends CompanySignInContract.Presenter {

  @Override
  public void addFirmInfo(String firmname, String recommendCode) {
    // The firm name and recommend code go into the body under the keys "firmname" and
    // "recommendCode".
    mRxManage.add(mModel.addFirmInfo(HttpBody.newInstance().add("firmname", firmname).add("recommendCode", recommendCode))
        .subscribe(new RxMVPSubscriber<EFirmInfo>(mContext, mView) {
          @Override
          protected void onSuccess(BaseEntity<EFirmInfo> entity) {
            mView.returnAddFirmInfo(entity.data);
          }
        }));
  }

  @Override
  public void updateFirmInfo(String id, String recommendCode) {
    // An update identifies the firm by "id" instead of by name, and sends the recommend code in
    // the same way as addFirmInfo.
    mRxManage.add(mModel.updateFirmInfo(HttpBody.newInstance().add("id", id).add("recommendCode", recommendCode))
        .subscribe(new RxMVPSubscriber<EFirmInfo>(mContext, mView) {
          @Override
          protected void onSuccess(BaseEntity<EFirmInfo> entity) {
            mView.returnUpdateFirmInfo(entity.data);
          }
        }));
  }

  @Override
  public void verifyUserInvitationCode(String code) {
    mRxManage.add(mModel.verifyUserInvitationCode(code)
        .subscribe(new RxMVPSubscriber<EInvitation>(mContext, mView, 80000) {
          @Override
          protected void onSuccess(BaseEntity<EInvitation> entity) {
            // Accepts the code only when the city-partner value is exactly "1". Any other value,
            // including null, gives the error tip instead of the nickname callback.
            if ("1".equals(entity.data.getCity_partner())) {
              mView.returnVerifyUserInvitationCode(entity.data.getNickname());
            } else {
              // The view gets an error tip here, and returnVerifyUserInvitationCode is not called
              // for this response.
              mView.showErrorTip("无效推荐码");
            }
          }
        }));
  }

  @Override
  public void payWechat(String sum) {
    mRxManage.add(mModel.payWechat(sum)
        .subscribe(new RxMVPSubscriber<EWechatOrder>(mContext, mView) {
          @Override
          protected void onSuccess(BaseEntity<EWechatOrder> entity) {
            mView.returnPayWechat(entity.data);
          }
        }));
  }

  @Override
  public void payAli(String sum) {
    mRxManage.add(mModel.payAli(sum)
        .subscribe(new RxMVPSubscriber<String>(mContext, mView) {
          @Override
          protected void onSuccess(BaseEntity<String> entity) {
            mView.returnPayAli(entity.data);
          }
        }));

  }

  @Override
  public void addPayOrder(int type, HttpBody httpBody) {
    Observable<BaseEntity<String>> baseEntityObservable;
    // For example, type 0 sends addPayOrder, while type 1 or any other value sends
    // renewalPayOrder. Both paths share the same handling below.
    if (type == 0) {
      baseEntityObservable = mModel.addPayOrder(httpBody);
    } else {
      baseEntityObservable = mModel.renewalPayOrder(httpBody);
    }
    mRxManage.add(baseEntityObservable
        .subscribe(new RxEntitySubscriber<String>(mContext) {
          @Override
          protected void _onNext(BaseEntity<String> entity) {
            // Only the codes 70000, 70001 and 90000 count as success. Any other code, for example
            // 500, makes the view receive false.
            if (entity.code == 70000 || entity.code == 70001 || entity.code == 90000) {
              mView.returnAddPayOrder(true);
            } else {
              mView.returnAddPayOrder(false);
            }
          }

          @Override
          protected void _onError(String message) {
            // Errors also report false, so in both _onNext and _onError the view gets one result
            // through returnAddPayOrder.
            mView.returnAddPayOrder(false);
          }
        }));
  }
}
