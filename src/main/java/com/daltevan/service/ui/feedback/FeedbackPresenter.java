/*
 * Sends one feedback entry. The text goes into an HttpBody; any photo paths are uploaded one by
 * one as multipart requests, and once every upload has answered, the returned addresses are joined
 * with commas and added under imgUrl. The uploads report into one callback sharing one list, which
 * counts answers rather than successes, so a single failed upload aborts the whole submission. The
 * two-argument submit is the entry from the activity; submit(HttpBody) adds the user id,
 * subscribes through the model and reports success or the error to the view.
 */
package com.daltevan.service.ui.feedback;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EOSS;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.utils.UploadFileUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Response;

public class FeedbackPresenter extends FeedbackContract.Presenter {
    String errorMsg = "提交意见反馈失败";
    String errorMsgPhoto = "上传图片失败";

    @Override
    public void submit(String msg, final List<String> phthList) {
        final HttpBody httpBody = HttpBody.newInstance().add("feedbackInfo", msg);
        if (phthList != null && !phthList.isEmpty()) {
            // 上传图片资料
            mView.showLoading("上传中...");
            final List<String> urlList = new ArrayList<>();
            // A failed upload passes null, which is still added, so the count always reaches
            // phthList.size(); for example, two paths with one failure give [url, null], size 2,
            // so the check runs and reports failure. Addresses are stored in the order responses
            // arrive.
            Callback<String> photoSuccessCallback = new Callback<String>() {
                @Override
                public void callback(String url) {
                    Logger.d(url);
                    urlList.add(url);
                    if (urlList.size() == phthList.size()) {
                        boolean fail = false;
                        for (String s : urlList) {
                            if (TextUtils.isEmpty(s)) {
                                fail = true;
                            }
                        }

                        // On failure no feedback request is sent; the activity's showErrorTip also
                        // stops the loading indicator.
                        if (fail) {
                            mView.showErrorTip("图片上传失败");
                            Logger.e("图片上传失败");
                            return;
                        }

                        mView.stopLoading();
                        String imageStr = StringUtils.join(urlList, ",");
                        submit(httpBody.add("imgUrl", imageStr));
                    }
                }
            };

            // All uploads start at once and none waits for the previous one.
            for (String path : phthList) {
                uploadPhoto(path, photoSuccessCallback);
            }
        } else {
            // 不上传媒体资料
            submit(httpBody);
        }
    }

    /**
     * Adds userid after feedbackInfo and the optional imgUrl; onStart shows loading and every
     * response or error stops it.
     */
    public void submit(HttpBody httpBody) {
        httpBody.add("userid", UserManage.getInstance().getUserId());
        mRxManage.add(mModel.submit(httpBody).subscribe(new RxEntitySubscriber(mContext) {
            @Override
            public void onStart() {
                mView.showLoading("提交中...");
            }

            @Override
            protected void _onNext(BaseEntity baseEntity) {
                mView.stopLoading();
                // Only Api.CODE_OK counts as success; any other code shows the server's message.
                if (baseEntity.code == Api.CODE_OK) {
                    // 成功提交
                    mView.returnSubmitSuccess();
                } else {
                    mView.showErrorTip(baseEntity.message);
                }
            }

            @Override
            protected void _onError(String message) {
                mView.stopLoading();
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Reports the returned address on success and null for a non-OK code, an HTTP error or a
     * network failure, so the caller gets one callback per upload.
     */
    private void uploadPhoto(String uploadFilePath, final Callback<String> callback) {
        MultipartBody multipartBody = UploadFileUtils.filesToMultipartBody(uploadFilePath).build();

        Api.getService().uploadFeedbackimage(UploadFileUtils.getUserKey(), multipartBody).enqueue(new retrofit2.Callback<BaseEntity<String>>() {
            @Override
            public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                if (response.isSuccessful()) {
                    Logger.e(response.message());
                    BaseEntity<String> entity = response.body();
                    if (entity.code == Api.CODE_OK) {
                        callback.callback(entity.data);
                    } else {
                        callback.callback(null);
                    }
                } else {
                    callback.callback(null);
                    Logger.e(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<String>> call, Throwable t) {
                callback.callback(null);
                Logger.e(t);
            }
        });
    }

    /**
     * Requests storage credentials of type user_feedback for the current user and passes the data
     * on only when the code is OK and both callback and data are present; a non-OK code stops
     * loading and shows the server message, and an error shows the fixed feedback failure text.
     */
    private void getSecurityOssts(final Callback<EOSS> callback) {
        mRxManage.add(Api.getService().getSecurityOssts(
                HttpBody.newInstance()
                        .add("userid", UserManage.getInstance().getUserId())
                        .add("type", "user_feedback")
        ).compose(RxSchedulers.<BaseEntity<EOSS>>io_main()).subscribe(new RxEntitySubscriber<EOSS>(mContext) {
            @Override
            public void onStart() {
                mView.showLoading("上传中...");
            }

            @Override
            protected void _onNext(BaseEntity<EOSS> Response) {
                if (Response.code == Api.CODE_OK) {
                    if (callback == null || Response.data == null) {
                        return;
                    }
                    callback.callback(Response.data);
                } else {
                    mView.stopLoading();
                    mView.showErrorTip(Response.getMessage());
                }
            }

            @Override
            protected void _onError(String error) {
                mView.showErrorTip(errorMsg);
            }
        }));
    }
}
