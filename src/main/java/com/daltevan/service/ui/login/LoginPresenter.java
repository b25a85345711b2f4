/*
 * Drives the login screen by validating input, calling LoginModel and routing each reply to the
 * View. Most request methods first run the check helpers and hash any password, then subscribe to
 * the Model stream and register the subscription with mRxManage. Every subscriber shows a loading
 * message in onStart and calls stopLoading when a reply or error arrives. Most then send replies
 * with Api.CODE_OK to the View callback and other codes to showErrorTip. The check helpers show
 * their own tip and return true on failure, so callers just return.
 */
package com.daltevan.service.ui.login;

import android.app.Activity;
import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.login.bind.BindActivity;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.FormatUtil;
import com.pelvolix.library_common.utils.Md5Util;
import com.pelvolix.library_common.utils.ToastUtils;

public class LoginPresenter extends LoginContract.Presenter {


    @Override
    public void userRegisterSms(String zone) {
        // Unlike the other handlers, zone is not validated first and _onNext passes the reply to
        // the View without comparing its code with Api.CODE_OK.
        mRxManage.add(mModel.userSendRegisterMobileSms(zone)
                .subscribe(new RxEntitySubscriber<EData>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("获取验证码中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EData> result) {
                        mView.stopLoading();
                        mView.returnUserRegisterSms(result);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void userSendMobileCode(int type, String zone) {
        // checkMobile runs on zone, the only string argument; on failure the tip is already shown
        // and nothing is subscribed.
        if (checkMobile(zone)) return;
        mRxManage.add(mModel.userSendMobileCode(type, zone)
                .subscribe(new RxEntitySubscriber<EData>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("获取验证码中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EData> result) {
                        mView.stopLoading();
                        // A reply can reach _onNext and still carry a non-OK code; its message
                        // then goes to showErrorTip instead of the View callback.
                        if (result.code == Api.CODE_OK) {
                            mView.returnUserSendMobileCode(result);
                        } else {
                            mView.showErrorTip(result.message);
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
     * Maps a numeric type string to an endpoint name: 0 and 4 both give login, 1 gives register
     * and 3 gives reset_login_pwd. Any other number, e.g. 2, falls out of the switch and the input
     * is returned unchanged. Non-numeric input such as abc is also returned unchanged, after its
     * stack trace is printed.
     */
    private String getType(String type) {

        try {
            int parseInt = Integer.parseInt(type);
            switch (parseInt) {
                case 0:
                    return "login";
                case 1:
                    return "register";
                case 3:
                    return "reset_login_pwd";
                case 4:
                    return "login";
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return type;
        }
        return type;
    }


    @Override
    public void userRegister(String zone, String mobile, String mobileCode, String pwd) {
        // The checks run mobile, then password, then code, so only the first failing field's tip
        // is shown.
        if (checkMobile(mobile)) return;
        if (checkPassword(pwd)) return;
        if (checkCode(mobileCode)) return;
        // Hashing happens after validation, so checkPassword sees the raw text while the Model
        // only ever receives the md5_32 digest.
        pwd = Md5Util.getInstance().md5_32(pwd);
        mRxManage.add(mModel.userRegister(zone, mobile, mobileCode, pwd)
                .subscribe(new RxEntitySubscriber(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity result) {
                        mView.stopLoading();
                        if (result.code == Api.CODE_OK) {
                            mView.returnUserRegister(result);
                        } else {
                            mView.showErrorTip(result.message);
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void userLoginPwd(String zone, String mobile, String pwd) {
        // Only the mobile is checked; the password is hashed and sent without passing through
        // checkPassword.
        if (checkMobile(mobile)) return;
        pwd = Md5Util.getInstance().md5_32(pwd);
        mRxManage.add(mModel.userLoginPwd(zone, mobile, pwd)
                .subscribe(new RxEntitySubscriber<ERolesUser>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("登录中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<ERolesUser> result) {
                        mView.stopLoading();
                        if (result.code == Api.CODE_OK) {
                            // result.data is dereferenced, so an OK reply must carry data; only
                            // its general user reaches the View.
                            EUserInfo generalUser = result.data.getGeneralUser();
                            mView.returnUserLoginPwd(generalUser);
                        } else {
                            mView.showErrorTip(result.message);
                        }


                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void userLoginCode(String zone, String mobile, String mobileCode) {
        // Code login validates the mobile, then the six-character code, and sends the code as
        // entered.
        if (checkMobile(mobile)) return;
        if (checkCode(mobileCode)) return;
        mRxManage.add(mModel.userLoginCode(zone, mobile, mobileCode)
                .subscribe(new RxEntitySubscriber<ERolesUser>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("登录中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<ERolesUser> result) {
                        mView.stopLoading();
                        if (result.code == Api.CODE_OK) {
                            mView.returnUserLoginCode(result.data.getGeneralUser());
                        } else {
                            mView.showErrorTip(result.message);
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void userResetLoginPwd(String zone, String mobile, String mobileCode, String newPwd) {
        // Same validation order as userRegister: mobile, new password, code.
        if (checkMobile(mobile)) return;
        if (checkPassword(newPwd)) return;
        if (checkCode(mobileCode)) return;
        newPwd = Md5Util.getInstance().md5_32(newPwd);
        mRxManage.add(mModel.userResetLoginPwd(zone, mobile, mobileCode, newPwd)
                .subscribe(new RxEntitySubscriber(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity result) {
                        mView.stopLoading();
                        if (result.code == Api.CODE_OK) {
                            mView.returnUserResetLoginPwd(result);
                        } else {
                            mView.showErrorTip(result.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }

    @Override
    public void userLoginByWeixinQQ(String type, String code, String openId) {
        // No input is checked here; type, code and openId go to the Model as given.
        mRxManage.add(mModel.userLoginByWeixinQQ(type, code, openId)
                .subscribe(new RxEntitySubscriber<ERolesUser>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("登录中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<ERolesUser> result) {
                        mView.stopLoading();
                        if (result.code == Api.CODE_OK) {
                            EUserInfo generalUser = result.data.getGeneralUser();
                            mView.returnUserLoginByWeixinQQ(generalUser);
                        } else if (result.code == Api.CODE_REPERROR) {
                            // account not yet bound to a mobile number
                            BindActivity.launch((Activity) mContext, type,
                                    result.data.getOpenid(), result.data.getWechatName(),
                                    result.data.getWechatAvatar());
                            // The launch above casts mContext to Activity, so this presenter needs
                            // an Activity context. It also reads the open id, name and avatar from
                            // result.data, so a CODE_REPERROR reply must carry data. This branch
                            // and the final one report through toasts rather than the View's error
                            // tip.
                            ToastUtils.showSuccess("微信未绑定手机");
                        } else {
                            ToastUtils.showError(result.message);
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
     * Returns true when the code is invalid, meaning null, empty or not exactly six characters;
     * e.g. 12345 fails and 123456 passes. The content is not checked, so abcdef also passes.
     */
    public boolean checkCode(String mobileCode) {
        if (TextUtils.isEmpty(mobileCode) || mobileCode.length() != 6) {
            mView.showErrorTip("请输入正确的验证码");
            return true;
        }
        return false;
    }

    /**
     * Same convention: true means MyUtils.isMobileNO rejected the value and the tip is already
     * shown.
     */
    public boolean checkMobile(String mobile) {
        if (!MyUtils.isMobileNO(mobile)) {
            mView.showErrorTip("请输入正确的手机号码");
            return true;
        }
        return false;
    }

    /**
     * True when the password is empty or FormatUtil.isPassword rejects it; the empty test runs
     * first, so isPassword never receives null or an empty string.
     */
    public boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password) || !FormatUtil.isPassword(password)) {
            mView.showErrorTip("请输入正确的密码");
            return true;
        }
        return false;
    }
}
