/*
 * Drives the edit-and-register screen by calling the model's Observables or Retrofit calls and
 * reporting to mView through showLoading, stopLoading, showErrorTip and the return callbacks.
 * Registering with an avatar runs as a chain: uploadAvatar(title, phone, url, body) uploads the
 * image, puts the returned value into the body under "avatarImgurl", and only on Api.CODE_OK calls
 * register, which rewrites the nickname before sending. Rx subscriptions are kept in mRxManage;
 * the two Retrofit enqueue calls are not added there.
 */
package com.daltevan.service.ui.me.edit;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.utils.UploadFileUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserPresenter extends EditUserContract.Presenter {

    @Override
    public void uploadAvatar(String title,  String phoneNumber, final String url, final HttpBody upDataHttpBody) {
        mView.showLoading("上传头像中...");
        // The upload key comes from UploadFileUtils.getUserKey(title, phoneNumber), and the file
        // at url is sent as a multipart body; enqueue returns at once and the result arrives in
        // the callback below.
        Api.getService().uploadAvatarRegister(UploadFileUtils.getUserKey(title, phoneNumber), UploadFileUtils.filesToMultipartBody(url).build())
                .enqueue(new Callback<BaseEntity<String>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                        // Loading is stopped before any branch, so the dialog is gone before an
                        // error tip or before register shows its own progress text.
                        mView.stopLoading();
                        if (response.isSuccessful()) {
                            Logger.e(response.message());
                            BaseEntity<String> eAvatar = response.body();
                            // The returned value is stored before the code check, so the caller's
                            // body holds "avatarImgurl" even when the server reports an error.
                            upDataHttpBody.add("avatarImgurl", eAvatar.data);
                            if (eAvatar.code == Api.CODE_OK) {
                                // The same body, now carrying the avatar value, goes on to
                                // registration.
                                register(upDataHttpBody);
                            } else {
                                mView.showErrorTip(eAvatar.message);
                            }
                        } else {
                            Logger.e(response.message());
                            // A non-2xx HTTP status shows the HTTP reason phrase instead of a
                            // server message.
                            mView.showErrorTip(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<String>> call, Throwable t) {
                        // Reached when the request itself fails, such as no connection or an
                        // unreadable response.
                        mView.stopLoading();
                        mView.showErrorTip("上传图片失败");
                        Logger.e(t);
                    }
                });
    }

    @Override
    public void register(HttpBody body) {
        // The nickname is rebuilt as given nickname, then a suffix chosen by sex, then the last
        // phone digits; nickname "A", sex "0" and phone "13812345678" give "A先生5678".
        StringBuilder nickname = new StringBuilder();
        String preNickName = body.get("nickname");
        String sex = body.get("sex");
        String phone = body.get("phone");
        nickname.append(preNickName);
        // Only the exact string "0" picks the first suffix; any other value, including null, picks
        // the second.
        if ("0".equals(sex)) {
            nickname.append("先生");
        } else {
            nickname.append("女士");
        }
        // This takes the last four digits. For "13812345678" it is
        // substring(7, 11), which gives "5678". A phone of four digits or fewer gets no digits at
        // all.
        if (phone.length() > 4) {
            nickname.append(phone.substring(phone.length() - 4));
        }
        // The composed nickname is written back under "nickname" before the body is sent.
        body.add("nickname", nickname.toString());
        // RxEntitySubscriber is given mContext and the progress text; on a reply, stopLoading runs
        // first, and the view hears about success only when the code is Api.CODE_OK.
        mRxManage.add(mModel.register(body).subscribe(new RxEntitySubscriber<ERolesUser>(mContext, "注册中...") {
            @Override
            protected void _onNext(BaseEntity<ERolesUser> registerNew) {
                mView.stopLoading();
                if (registerNew.code == Api.CODE_OK) {
                    mView.returnRegister(registerNew.data);
                } else {
                    mView.showErrorTip(registerNew.message);
                }
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    @Override
    public void verifyUserInvitationCode(String invitationCode) {
        // RxMVPSubscriber receives mContext, mView and 80000, and only onSuccess is overridden
        // here.
        mRxManage.add(mModel.verifyUserInvitationCode(invitationCode).subscribe(new RxMVPSubscriber<EInvitation>(mContext, mView, 80000) {
            @Override
            protected void onSuccess(BaseEntity<EInvitation> entity) {
                // A code counts as valid only when data is present with a non-empty nickname;
                // otherwise the server's message is shown.
                if (entity.data != null && !TextUtils.isEmpty(entity.data.getNickname()))
                    mView.returnVerifyUserInvitationCode(entity.data.getNickname());
                else
                    mView.showErrorTip(entity.message);

            }
        }));
    }

    /**
     * 上传头像
     */
    @Override
    public void uploadAvatar(final String url) {
        // Unlike the four-argument overload, the key uses the fixed title "86" and the phone
        // stored in UserManage, and the stored phone is also sent as its own argument.
        mView.showLoading("上传头像中...");
        Api.getService().uploadupdateAvatarimage(UploadFileUtils.getUserKey("86", UserManage.getInstance().getPhone()),UserManage.getInstance().getPhone(), UploadFileUtils.filesToMultipartBody(url).build())
                .enqueue(new Callback<BaseEntity<String>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                        mView.stopLoading();
                        if (response.isSuccessful()) {
                            Logger.e(response.message());
                            BaseEntity<String> eAvatar = response.body();
                            // On Api.CODE_OK the returned value goes straight to the view; no body
                            // is touched and no further call is made.
                            if (eAvatar.code == Api.CODE_OK) {
                                mView.returnUploadAvatar(eAvatar.data);
                            } else {
                                mView.showErrorTip(eAvatar.message);
                            }
                        } else {
                            Logger.e(response.message());
                            mView.showErrorTip(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<String>> call, Throwable t) {
                        mView.stopLoading();
                        mView.showErrorTip("上传图片失败");
                        Logger.e(t);
                    }
                });
    }


    @Override
    public void submitUserInfo(HttpBody body) {
        // onStart runs when the subscription begins, so loading shows before the request; both
        // _onNext and _onError stop it.
        mRxManage.add(mModel.submitUserInfo(body)
                .subscribe(new RxEntitySubscriber<EUserInfo>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("提交中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> eUserInfo) {
                        mView.stopLoading();
                        if (eUserInfo.code == Api.CODE_OK) {
                            mView.returnUserInfo(eUserInfo.data);
                        } else {
                            mView.showErrorTip(eUserInfo.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                }));
    }
}
