/*
 * Turns the two contract calls into requests on Api.getService(). Each request is composed with
 * RxSchedulers.io_main() so the presenter can subscribe to it.
 */
package com.daltevan.service.ui.login.bind;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.ERolesUser;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

/**
 * 绑定手机号的model
 */
public class BindModel implements BindContract.Model {

    @Override
    public Observable<BaseEntity<EData>> userSendMobileCode(HttpBody args) {
        return Api.getService().sendSmsBinding(args.get("mobile")).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<ERolesUser>> userAuthsBindingMobile(String type, String areaCode, String mobile, String code, String password, String id) {
        // Of the six arguments, code, mobile and id reach the request. The code is sent both as
        // the first argument and in the body, and id is sent as "wechatid".
        return Api.getService().wechatBinding(code, HttpBody.newInstance().add("phone", mobile).add("code", code).add("wechatid",id)).compose(RxSchedulers.io_main());
    }
}
