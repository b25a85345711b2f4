/*
 * Turns view actions into model requests and sends the results back to the view. Each method
 * builds a request, subscribes to the matching model Observable, and registers the subscription
 * with mRxManage. Most methods use RxMVPSubscriber with mContext and mView and only handle the
 * success case here. addPayOrder instead uses RxEntitySubscriber and always answers the view with
 * a boolean, on both the next and the error path.
 */
package com.daltevan.service.ui.popularize.ambassador;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.EWechatOrder;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.pelvolix.library_common.baseentity.BaseEntity;

public class AmbassadorPresenter extends AmbassadorContract.Presenter {

    @Override
    public void addFirmInfo(String firmname, String recommendCode) {
        // Request body keys are "firmname" and "recommendCode"; the successful entity's data goes
        // straight to the view.
        mRxManage.add(mModel.addFirmInfo(HttpBody.newInstance().add("firmname", firmname).add("recommendCode", recommendCode)).subscribe(new RxMVPSubscriber<EFirmInfo>(mContext, mView) {
            @Override
            protected void onSuccess(BaseEntity<EFirmInfo> entity) {
                mView.returnAddFirmInfo(entity.data);
            }
        }));
    }

    @Override
    public void updateFirmInfo(String id, String recommendCode) {
        mRxManage.add(mModel.updateFirmInfo(HttpBody.newInstance().add("id", id).add("recommendCode", recommendCode)).subscribe(new RxMVPSubscriber<EFirmInfo>(mContext, mView) {
            @Override
            protected void onSuccess(BaseEntity<EFirmInfo> entity) {
                mView.returnUpdateFirmInfo(entity.data);
            }
        }));
    }

    @Override
    public void verifyUserInvitationCode(String invitationCode) {
        // Only this subscriber is given the extra third argument, 80000.
        mRxManage.add(mModel.verifyUserInvitationCode(invitationCode).subscribe(new RxMVPSubscriber<EInvitation>(mContext, mView, 80000) {
            @Override
            protected void onSuccess(BaseEntity<EInvitation> entity) {
                ///判断是是城邦合伙人
                if ("1".equals(entity.data.getCity_partner())) {
                    // The code counts as valid only when city_partner is exactly "1". Any other
                    // value, including null, shows the invalid-code tip instead, since
                    // "1".equals(null) is false.
                    mView.returnVerifyUserInvitationCode(entity.data.getNickname());
                } else {
                    mView.showErrorTip("无效推荐码");
                }
            }
        }));
    }

    @Override
    public void payWechat(String balance) {
        mRxManage.add(mModel.payWechat(balance).subscribe(new RxMVPSubscriber<EWechatOrder>(mContext, mView) {
            @Override
            protected void onSuccess(BaseEntity<EWechatOrder> entity) {
                mView.returnPayWechat(entity.data);
            }
        }));
    }

    @Override
    public void payAli(String balance) {
        mRxManage.add(mModel.payAli(balance).subscribe(new RxMVPSubscriber<String>(mContext, mView) {
            @Override
            protected void onSuccess(BaseEntity<String> entity) {
                mView.returnPayAli(entity.data);
            }
        }));
    }

    @Override
    public void addPayOrder(HttpBody body) {
        mRxManage.add(mModel.addPayOrder(body).subscribe(new RxEntitySubscriber<String>(mContext) {
            @Override
            protected void _onNext(BaseEntity<String> entity) {
                // Either of the two error codes reports false. Every other code in the entity
                // counts as success and reports true.
                if (entity.code == Api.CODE_REPERROR || entity.code == Api.CODE_ERROR) {
                    mView.returnAddPayOrder(false);
                } else {
                    mView.returnAddPayOrder(true);
                }
            }

            @Override
            protected void _onError(String message) {
                // A failed request also reports false, so the view gets a true or false answer
                // from both paths.
                mView.returnAddPayOrder(false);
            }
        }));
    }
}
