/*
 * Validates a question form and, when it passes, posts it through the model and reports the
 * outcome to the view. submitAskQuestion runs its checks in order (login, case type, content,
 * location) and stops at the first that fails. Only then does it build the request from the
 * current user's profile plus the form fields and register the subscription with mRxManage.
 */
package com.daltevan.service.ui.consult.fragment.presenter;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.consult.fragment.contract.ConsultSendContract;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;

public class ConsultSendPresenter extends ConsultSendContract.Presenter {
    @Override
    public void getLocation() {
    }

    @Override
    public void submitAskQuestion(String cId, String content, String uProvince, String uCity) {
        if (MyUtils.notLogin(mContext)) {
            return;
        }
        // checkCId and checkContent show a tip and return true when the value is empty, so true
        // here means stop.
        if (checkCId(cId)) {
            return;
        }
        if (checkContent(content)) {
            return;
        }
        // If either province or city is empty, getLocation is called and nothing is submitted.
        if (TextUtils.isEmpty(uProvince) || TextUtils.isEmpty(uCity)) {
            getLocation();
        } else {
            // The selected cId goes out under "casename", and "phone" must be present because the
            // model reads it back from this body.
            mRxManage.add(mModel.submitAskQuestion(HttpBody.newInstance()
                    .add("userid", UserManage.getInstance().getUserId())
                    .add("nickname", UserManage.getInstance().getName())
                    .add("useravatar", UserManage.getInstance().getAvatar())
                    .add("casename", cId)
                    .add("content", content)
                    .add("province", uProvince)
                    .add("city", uCity)
                    .add("phone", UserManage.getInstance().getPhone())
            ).subscribe(new RxEntitySubscriber<EQuestios>(mContext) {
                @Override
                public void onStart() {
                    mView.showLoading("加载中...");
                }

                @Override
                protected void _onNext(BaseEntity<EQuestios> entity) {
                    mView.stopLoading();
                    // Only Api.CODE_OK passes entity.data to the view, and any other code shows
                    // the server's message; both this path and _onError stop the loading tip that
                    // onStart showed.
                    if (entity.code == Api.CODE_OK) {
                        mView.returnAskQuestion(entity.data);
                    } else {
                        mView.showErrorTip(entity.message);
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

    private boolean checkCId(String cId) {
        if (TextUtils.isEmpty(cId)) {
            mView.showErrorTip("请选择案件类型");
            return true;
        } else {
            return false;
        }
    }

    private boolean checkContent(String content) {
        if (TextUtils.isEmpty(content)) {
            mView.showErrorTip("请输入内容");
            return true;
        } else {
            return false;
        }
    }
}
