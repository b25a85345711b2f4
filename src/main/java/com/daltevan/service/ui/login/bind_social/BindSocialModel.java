/*
 * Thin data layer for binding: each method forwards the HttpBody to the matching call on
 * Api.getService() and applies the shared RxSchedulers.io_main transformer before the presenter
 * subscribes. No fields are added or checked here; the presenter builds the request body.
 */
package com.daltevan.service.ui.login.bind_social;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.ESocial;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class BindSocialModel implements BindSocialContract.Model {

    // 获取第三方信息
    @Override
    public Observable<BaseEntity<ESocial>> userGetWeixinQQInfo(HttpBody params) {
        return Api.getService().userGetWeixinQQInfo(params)
                .compose(RxSchedulers.io_main());
    }

    // 绑定第三方登录
    @Override
    public Observable<BaseEntity<EUserInfo>> userBindingWinxinQQ(HttpBody params) {
        // The body carries userid, type and openid as built in BindSocialPresenter.
        return Api.getService().userBindingWinxinQQ(params)
                .compose(RxSchedulers.io_main());
    }

}
