/*
 * Declares the three roles of the bind screen: the activity implements View, BindPresenter extends
 * Presenter and BindModel implements Model. Calls flow from View to Presenter to Model, and
 * results come back through the two return methods of View. The presenter turns the model's
 * ERolesUser response into the EUserInfo that the view receives.
 */
package com.daltevan.service.ui.login.bind;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

/**
 * 绑定手机号的 M V P 接口
 */
public class BindContract {

    interface Model extends BaseModel {
        /**
         * Takes a prepared body rather than separate fields; BindModel reads its "mobile" entry.
         */
        Observable<BaseEntity<EData>> userSendMobileCode(HttpBody args);
        Observable<BaseEntity<ERolesUser>> userAuthsBindingMobile(String type, String areaCode, String mobile, String code
                , String password, String id);


    }

    abstract static class Presenter extends BasePresenter<View, Model> {
        public abstract void userSendMobileCode(String areaCode, String mobile);
        public abstract void userAuthsBindingMobile(String type, String areaCode, String mobile, String code
                , String password, String id);

    }

    interface View extends BaseView {
        void returnUserSendMobileCode(BaseEntity<EData> message);
        void returnUserAuthsBindingMobile(EUserInfo info);
    }
}
