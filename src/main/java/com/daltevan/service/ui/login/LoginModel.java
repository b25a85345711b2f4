/*
 * Turns each login request into one call on Api.getService() and applies RxSchedulers.io_main to
 * every returned Observable. Where an endpoint takes a body, the fields are built with HttpBody.
 * The class holds no state, and every method builds a new stream for the Presenter to subscribe
 * to.
 */
package com.daltevan.service.ui.login;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.ERolesUser;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class LoginModel implements LoginContract.Model {
    /*
     * 用户登录管理
     */

    @Override
    public Observable<BaseEntity<EData>> userSendMobileCode(int type, String zone) {
        Observable<BaseEntity<EData>> observable = null;
        // 4: login, 1: register, 3: reset login password
        if (type == 4) {
            // Each branch sends only zone to its endpoint; type picks the endpoint but is not sent
            // itself.
            observable = Api.getService()
                    .sendsmsLogin(zone);
        } else if (type == 1) {
            observable = Api.getService()
                    .sendRegisterSms(zone);
        } else if (type == 3) {
            observable = Api.getService()
                    .sendResetSms(zone);
        }

        return observable.compose(RxSchedulers.<BaseEntity<EData>>io_main());
    }

    @Override
    public Observable<BaseEntity<EData>> userSendRegisterMobileSms(String zone) {
        // Makes the same call as the type == 1 branch of userSendMobileCode.
        return Api.getService()
                .sendRegisterSms(zone)
                .compose(RxSchedulers.<BaseEntity<EData>>io_main());
    }


    @Override
    public Observable<BaseEntity> userRegister(String zone, String mobile, String mobileCode,
                                               String pwd) {
        // LoginPresenter.userRegister has already replaced pwd with its md5_32 digest, so the pwd
        // field carries the hash.
        return Api.getService()
                .userRegister(HttpBody.newInstance().add("zone", zone).add("mobile", mobile)
                        .add("mobileCode", mobileCode).add("pwd", pwd))
                .compose(RxSchedulers.<BaseEntity>io_main());
    }

    @Override
    public Observable<BaseEntity<ERolesUser>> userLoginPwd(String zone, String mobile, String pwd) {
        // zone is accepted but not sent; the body holds only phone and password, and the password
        // is already hashed by the Presenter.
        return Api.getService()
                .loginPwd(HttpBody.newInstance().add("phone", mobile).add("password", pwd))
                .compose(RxSchedulers.<BaseEntity<ERolesUser>>io_main());
    }

    @Override
    public Observable<BaseEntity<ERolesUser>> userLoginCode(String zone, String mobile, String mobileCode) {
        // mobileCode is sent twice, as the first argument of loginCode and as the code body field,
        // next to zone and phone.
        return Api.getService()
                .loginCode(mobileCode,HttpBody.newInstance().add("zone", zone).add("code", mobileCode).add("phone", mobile))
                .compose(RxSchedulers.<BaseEntity<ERolesUser>>io_main());
    }

    @Override
    public Observable<BaseEntity> userResetLoginPwd(String zone, String mobile, String mobileCode, String newPwd) {
        // The verification code goes both as an argument and in the body, and password carries the
        // digest made in LoginPresenter.userResetLoginPwd.
        return Api.getService()
                .updatePassoword(mobileCode,HttpBody.newInstance().add("zone", zone)
                        .add("phone", mobile).add("code", mobileCode).add("password", newPwd))
                .compose(RxSchedulers.<BaseEntity>io_main());
    }

    @Override
    public Observable<BaseEntity<ERolesUser>> userLoginByWeixinQQ(String type, String code, String openId) {
        // code is both the first argument and a body field; openId is sent under the lower-case
        // key openid.
        return Api.getService()
                .loginWechat(code,HttpBody.newInstance().add("type",type).add("code", code).add("openid", openId))
                .compose(RxSchedulers.<BaseEntity<ERolesUser>>io_main());
    }
}
