/*
 * Wraps the shared API service calls for updating, registering and checking an invitation code,
 * returning each as an Observable composed with RxSchedulers.io_main so the presenter can
 * subscribe to it directly.
 */
package com.daltevan.service.ui.me.edit;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class EditUserModel implements EditUserContract.Model {

    @Override
    public Observable<BaseEntity<EUserInfo>> submitUserInfo(HttpBody body) {
        return Api.getService()
                .userUpdateUserInfo(body)
                .compose(RxSchedulers.<BaseEntity<EUserInfo>>io_main());
    }

    @Override
    public Observable<BaseEntity<EUserInfo>> uploadAvatar(String filePath) {
        return null;
    }

    @Override
    public Observable<BaseEntity<ERolesUser>> register(HttpBody body) {
        // The body's "code" entry is passed as its own argument, and the whole body, which still
        // holds that entry, is sent as well.
        return Api.getService()
                .register(body.get("code"),body)
                .compose(RxSchedulers.<BaseEntity<ERolesUser>>io_main());
    }

    @Override
    public Observable<BaseEntity<EInvitation>> verifyUserInvitationCode(String invitationCode) {
        return Api.getService()
                .verifyUserInvitationCode(invitationCode)
                .compose(RxSchedulers.<BaseEntity<EInvitation>>io_main());
    }

}
