/*
 * Defines the model, view and presenter roles for company registration. The presenter takes a
 * referral code, and also a company name when registering. The model sends HttpBody requests, and
 * both calls return an observable that wraps an ECOUserInfo. The view receives the result of each
 * step.
 */
package com.daltevan.service.ui.counsel.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.ECOUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class CompanyRegisterContract {

    public interface Model extends BaseModel {
        Observable<BaseEntity<ECOUserInfo>> verifyReferralCode(HttpBody data);
        Observable<BaseEntity<ECOUserInfo>> registerCompany(HttpBody data);
    }

    public interface View extends BaseView {
        /**
         * Verification hands back the code and company name as plain strings rather than the
         * entity, so the view can move on to registration with them.
         */
        void returnVerifyReferralCode(String referralCode, String conpanyName);
        void returnRegisterCompany(ECOUserInfo companyInfo);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void verifyReferralCode(String referralCode);
        public abstract void registerCompany(String referralCode, String conpanyName);
    }

}
