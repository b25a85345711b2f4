/*
 * Declares the view, model and presenter contract for the user edit and registration screen. The
 * Model returns RxJava Observables that wrap each response in BaseEntity. The View receives the
 * results through its return* callbacks. The abstract Presenter ties a View to a Model through
 * BasePresenter and declares void request methods, so results reach the screen through the View
 * callbacks.
 */
package com.daltevan.service.ui.me.edit;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import rx.Observable;

public class EditUserContract {
    /**
     * Each callback takes the unwrapped result of one request: user info, an avatar URL string, an
     * invitation check result string, or a registered user.
     */
    interface View extends BaseView {
        void returnUserInfo(EUserInfo userInfo);

        void returnUploadAvatar(String url);

        void returnVerifyUserInvitationCode(String result);

        void returnRegister(ERolesUser user);
    }

    interface Model extends BaseModel {
        Observable<BaseEntity<EUserInfo>> submitUserInfo(HttpBody requestBody);

        /**
         * The avatar upload returns a user info entity, while the view's callback takes a URL
         * string.
         */
        Observable<BaseEntity<EUserInfo>> uploadAvatar(String filePath);

        Observable<BaseEntity<EInvitation>> verifyUserInvitationCode(String code);

        Observable<BaseEntity<ERolesUser>> register(HttpBody body);
    }

    /**
     * Package-private and abstract; a subclass must implement all five methods, including both
     * uploadAvatar overloads.
     */
    abstract static class Presenter extends BasePresenter<View, Model> {

        abstract public void  submitUserInfo(HttpBody requestBody);

        abstract public void  uploadAvatar(String file);

        /**
         * Overload taking a file path, two further strings and a request body, next to the
         * single-path form.
         */
        abstract public void  uploadAvatar(String filePath, String first, String second, HttpBody last);

        abstract public void  verifyUserInvitationCode(String code);

        abstract public void  register(HttpBody requestBody);

    }
}
