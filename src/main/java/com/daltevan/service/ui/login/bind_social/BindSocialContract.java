/*
 * Defines the MVP contract for account binding. The View receives the third-party profile and the
 * bound user info, the Model exposes two Rx Observables of BaseEntity-wrapped server responses,
 * and the Presenter declares the two requests that drive them. View and Model are package-private,
 * so only this package implements them.
 */
package com.daltevan.service.ui.login.bind_social;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.ESocial;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class BindSocialContract {

    /*
     * View 基本控件的显示，布局的初始化，跟用户交互，不包含任何业务
     * */
    interface View extends BaseView {

        //用户获取第三方信息
        void returnUserGetWeixinQQInfo(ESocial entity);

        /**
         * Called after the server confirms the bind, with the user info returned by it.
         */
        void returnUserBindingWinxinQQ(EUserInfo infoLogin);

    }

    /*
     *
     * Model 数据交互，不含业务逻辑
     * */
    interface Model extends BaseModel {

        //用户获取第三方信息
        Observable<BaseEntity<ESocial>> userGetWeixinQQInfo(HttpBody params);


        //用户绑定第三方登录
        Observable<BaseEntity<EUserInfo>> userBindingWinxinQQ(HttpBody params);


    }

    /*
     * Presenter  业务逻辑
     * */
    static abstract class Presenter extends BasePresenter<View, Model> {

        //用户获取第三方信息
        public abstract void userGetWeixinQQInfo(String type, String accessCode, String openid);


        //用户绑定第三方登录
        public abstract void userBindingWinxinQQ(String type, String openid);


    }

}
