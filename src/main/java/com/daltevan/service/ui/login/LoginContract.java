/*
 * Defines the login screen's three roles: a Model whose methods each return an Observable of a
 * BaseEntity reply, a View that receives results and error tips, and a Presenter bound to both
 * through BasePresenter. A request enters through a Presenter method. The Presenter asks the Model
 * for a stream and hands the reply to the matching View callback. Login replies leave the Model as
 * ERolesUser but reach the View as EUserInfo, so the Presenter unwraps them on the way.
 */
package com.daltevan.service.ui.login;

import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public interface LoginContract {
    /**
     * 请在此类中定义Model对业务数据的请求方法
     */
    interface Model extends BaseModel {
        /*
         * 用户登录管理
         */
        Observable<BaseEntity<EData>> userSendMobileCode(int type, String zone);

        Observable<BaseEntity<EData>> userSendRegisterMobileSms(String zone);

        /**
         * Replies with an untyped BaseEntity; the Presenter reads only its code and message before
         * passing it on.
         */
        Observable<BaseEntity> userRegister(String zone, String mobile, String mobileCode,
                                            String pwd);

        Observable<BaseEntity<ERolesUser>> userLoginPwd(String zone, String mobile, String pwd);

        Observable<BaseEntity<ERolesUser>> userLoginCode(String zone, String mobile, String mobileCode);

        Observable<BaseEntity> userResetLoginPwd(String zone, String mobile, String mobileCode,
                                                 String newPwd);

        Observable<BaseEntity<ERolesUser>> userLoginByWeixinQQ(String type, String code, String openId);

    }

    /**
     * 请在此类中定义View中回调方法，该接口需要继承BaseView
     * 回到结果在这里处理刷新
     * 如：返回结果，展示到Activity上
     */
    interface View extends BaseView {
        /*
         * 用户登录管理
         */
        void returnUserSendMobileCode(BaseEntity<EData> result);

        void returnUserRegisterSms(BaseEntity<EData> result);

        void returnUserRegister(BaseEntity result);

        /**
         * Receives only the EUserInfo that the Presenter takes from the reply's ERolesUser via
         * getGeneralUser, not the whole reply; the other two login callbacks work the same way.
         */
        void returnUserLoginPwd(EUserInfo result);

        void returnUserLoginCode(EUserInfo result);

        void returnUserResetLoginPwd(BaseEntity result);

        void returnUserLoginByWeixinQQ(EUserInfo result);

    }

    /**
     * 请在此类中定义Presenter对业务数据的请求方法
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        /*
         * 用户登录管理
         */
        public abstract void userSendMobileCode(int type, String zone);

        public abstract void userRegisterSms(String zone);

        public abstract void userRegister(String zone, String mobile, String mobileCode, String pwd);

        public abstract void userLoginPwd(String zone, String mobile, String pwd);

        public abstract void userLoginCode(String zone, String mobile, String mobileCode);

        public abstract void userResetLoginPwd(String zone, String mobile, String mobileCode,
                                               String newPwd);

        public abstract void userLoginByWeixinQQ(String type, String code, String openId);

    }
}
