/*
 * Checks input for the bind screen, issues the model requests and reports the results to the view.
 * Each request is added to mRxManage. Its subscriber shows a loading dialog on start and stops it
 * on both success and error before calling the view. The check helpers show a tip and return true
 * when input is invalid, so callers return early on true.
 */
package com.daltevan.service.ui.login.bind;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.FormatUtil;
import com.pelvolix.library_common.utils.Md5Util;

/**
 * 第三方绑定手机号
 */
public class BindPresenter extends BindContract.Presenter {

    @Override
    public void userSendMobileCode(String areaCode, String mobile) {
        // 验证手机号是否合理
        if (checkMobile(mobile)) return;
        // 网络请求
        HttpBody body = HttpBody.newInstance().add("mobile", mobile);
        // The send-code response is passed on whatever its code, and the activity branches on
        // success, unregistered and already-bound numbers.
        mRxManage.add(mModel.userSendMobileCode(body).subscribe(new RxEntitySubscriber<EData>(mContext) {
            @Override
            public void onStart() {
                mView.showLoading("获取验证码中...");
            }

            @Override
            protected void _onNext(BaseEntity<EData> data) {
                mView.stopLoading();
                mView.returnUserSendMobileCode(data);
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void userAuthsBindingMobile(String type, String areaCode, String mobile, String code
            , String password, String id) {
        // 验证手机号是否合理
        if (checkMobile(mobile)) return;
        // 验证逻辑
        if (checkCode(code)) return;
        // The model receives the 32-character MD5 hash of the password, not the typed text.
        password = Md5Util.getInstance().md5_32(password);
        mRxManage.add(mModel.userAuthsBindingMobile(type, areaCode, mobile, code, password, id)
                .subscribe(new RxEntitySubscriber<ERolesUser>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<ERolesUser> data) {
                        mView.stopLoading();
                        // Unlike the send-code path, a non-OK code is handled here as an error
                        // tip. On success only the general user part of the response goes to the
                        // view.
                        if (data.code == Api.CODE_OK) {
                            mView.returnUserAuthsBindingMobile (data.data.getGeneralUser());
                        } else {
                            mView.showErrorTip(data.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }


    /**
     * Example: "12345" or an empty code fails with a tip, while any six characters pass, digits or
     * not.
     */
    private boolean checkCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            mView.showErrorTip("请输入正确的验证码");
            return true;
        }
        return false;
    }

    /**
     * Leaves the format rules to MyUtils.isMobileNO and uses the same true-means-invalid
     * convention as checkCode.
     */
    private boolean checkMobile(String mobile) {
        if (!MyUtils.isMobileNO(mobile)) {
            mView.showErrorTip("请输入正确的手机号码");
            return true;
        }
        return false;
    }

    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password) || !FormatUtil.isPassword(password)) {
            mView.showErrorTip("请输入正确的验证码");
            return true;
        }
        return false;
    }
}
