/*
 * Runs the binding requests. Each call builds an HttpBody, subscribes with RxEntitySubscriber, and
 * registers the subscription in mRxManage. onStart shows loading, _onNext closes it and routes on
 * entity.code, and _onError shows the error message. Binding first rejects an empty openid and
 * adds the current user id from UserManage.
 */
package com.daltevan.service.ui.login.bind_social;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ESocial;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.FormatUtil;
import com.pelvolix.library_common.utils.ToastUtils;

public class BindSocialPresenter extends BindSocialContract.Presenter {

    @Override
    public void userGetWeixinQQInfo(String type, String accessCode, String openid) {
        // Sends type, accessCode and openid as form fields; the subscription is kept in mRxManage
        // with the presenter's others.
        mRxManage.add(mModel.userGetWeixinQQInfo(HttpBody.newInstance()
                .add("type", type)
                .add("accessCode", accessCode)
                .add("openid", openid))
                .subscribe(new RxEntitySubscriber<ESocial>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<ESocial> entity) {
                        mView.stopLoading();
                        // Only Api.CODE_OK delivers entity.data to the view; any other code shows
                        // the server's message instead.
                        if (entity.code == Api.CODE_OK)
                            mView.returnUserGetWeixinQQInfo(entity.data);
                        else mView.showErrorTip(entity.message);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    @Override
    public void userBindingWinxinQQ(String type, String openid) {
        // Null or "" openid means no authorization has completed yet, so no network call is made.
        if (TextUtils.isEmpty(openid)) {
            mView.showErrorTip("请授权");
            return;
        }
        mRxManage.add(mModel.userBindingWinxinQQ(HttpBody.newInstance()
                .add("userid", UserManage.getInstance().getUserId())
                .add("type", type)
                .add("openid", openid))
                .subscribe(new RxEntitySubscriber<EUserInfo>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> entity) {
                        mView.stopLoading();
                        if (entity.code == Api.CODE_OK) {
                            // The view saves the user and finishes before the success toast with
                            // the server message is shown.
                            mView.returnUserBindingWinxinQQ(entity.data);
                            ToastUtils.showSuccess(entity.message);
                        } else mView.showErrorTip(entity.message);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    /**
     * 检查验证码
     */
    private boolean checkCode(String mobileCode) {
        if (TextUtils.isEmpty(mobileCode) || mobileCode.length() != 6) {
            mView.showErrorTip("请输入正确的验证码");
            return true;
        }
        return false;
    }

    /**
     * 检查手机号码格式
     */
    private boolean checkMobile(String mobile) {
        if (!MyUtils.isMobileNO(mobile)) {
            mView.showErrorTip("请输入正确的手机号码");
            return true;
        }
        return false;
    }

    private boolean checkPassword(String pwd) {
        if (TextUtils.isEmpty(pwd) || !FormatUtil.isPassword(pwd)) {
            mView.showErrorTip("请输入正确的验证码");
            return true;
        }
        return false;
    }

}
