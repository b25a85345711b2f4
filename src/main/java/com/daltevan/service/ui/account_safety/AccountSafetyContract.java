/*
 * Defines the view, model and presenter interfaces for pay-password management. The presenter
 * turns typed passwords into requests through the model, and on success calls the matching View
 * callback. Each model method returns an Observable of a BaseEntity response.
 */
package com.daltevan.service.ui.account_safety;

import com.daltevan.service.app.HttpBody;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class AccountSafetyContract {
    interface View extends BaseView {
        void returnSecuritySetPayPwd();

        /**
         * Receives the plain password that passed the check, so the view can pass it back as the
         * old password for the reset.
         */
        void returnSecurityVerifyPayPwd(String oldPayPwd);

        void returnSecurityResetPayPwd();
    }

    interface Model extends BaseModel {
        Observable<BaseEntity> securitySetPayPwd(HttpBody body);

        Observable<BaseEntity> securityVerifyPayPwd(HttpBody body);

        Observable<BaseEntity> securityResetPayPwd(HttpBody body);
    }

    static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void securitySetPayPwd(String password);
        public abstract void securityVerifyPayPwd(String password);
        public abstract void securityResetPayPwd(String payPwd, String oldPayPwd);
    }
}
