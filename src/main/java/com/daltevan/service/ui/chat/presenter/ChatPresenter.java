/*
 * Connects the chat screen's view to its model. Each method builds an HttpBody of request fields,
 * subscribes to the matching model call and registers that subscription with mRxManage. Results
 * reach the view through callbacks such as returnUserData or returnIMLawQuestionRecords, sometimes
 * after the presenter reshapes the entity, for example by deriving work-time text and case-type
 * names for lawyer users. Methods using RxEntitySubscriber drive the loading indicator and error
 * tip themselves, while those using RxMVPSubscriber hand it mView and supply only onSuccess. The
 * two friend-adding calls only log their outcome.
 */
package com.daltevan.service.ui.chat.presenter;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.chat.contract.ChatContract;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;

public class ChatPresenter extends ChatContract.Presenter {
    @Override
    public void getLawUserInfo(String lawuserid) {
        mRxManage.add(mModel.getLawUserInfo(lawuserid)
                .subscribe(new RxMVPSubscriber<EUserInfo>(mContext, mView) {
                    @Override
                    protected void onSuccess(BaseEntity<EUserInfo> info) {
                        // The entity's identity is overwritten with "1" whatever the server sent,
                        // and the view receives this changed object.
                        info.data.setIdentity("1");
                        mView.returnLawUserInfo(info.data);
                    }
                })
        );
    }

    @Override
    public void findCustomerInfo() {
        // The request body carries no fields, and the returned EUserInfo is passed unchanged to
        // returnCustomerData.
        mRxManage.add(mModel.findCustomerInfo(HttpBody.newInstance())
                .subscribe(new RxMVPSubscriber<EUserInfo>(mContext, mView) {
                    @Override
                    protected void onSuccess(BaseEntity<EUserInfo> info) {
                        mView.returnCustomerData(info.data);
                    }
                })
        );
    }

    @Override
    public void getUserInfo(String targetUid) {
        // The body pairs the logged-in user's id, taken from the UserManage singleton, with the id
        // of the profile being looked up.
        HttpBody httpBody = HttpBody.newInstance()
                .add("userid", UserManage.getInstance().getUserId())
                .add("targetUid",targetUid);
        mRxManage.add(mModel.findUserInfo(httpBody)
                .subscribe(new RxEntitySubscriber<EUserInfo>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("加载中...");
                    }


                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> info) {
                        // Loading is stopped before the code check, so the indicator clears for
                        // both a success code and a failure code; _onError stops it the same way
                        // on the error path.
                        mView.stopLoading();
                        // Only Api.CODE_OK reaches returnUserData. Any other code shows the
                        // server's message, and no user data is passed to the view.
                        if (info.code == Api.CODE_OK) {
                            if (info.data.isLawUser()){
                                // The work time text is the number of whole calendar months
                                // elapsed since getWorkTime().
                                info.data.setWorkTimeText(String.valueOf(DateTimeUtils.monthsSince(info.data.getWorkTime())));
                                // Lawyer type ids arrive as one comma-separated string. Each piece
                                // is mapped through MyUtils.getCaseType in order, so "2,5" gives a
                                // two-entry list. An empty string still splits into one element,
                                // the empty string.
                                String [] mArr = info.data.getLawTypeIds().split(",");
                                if (mArr!=null){
                                    ArrayList<String> lawTypeIdList = new ArrayList<>();
                                    for (String s : mArr) {
                                        lawTypeIdList.add(MyUtils.getCaseType(s));
                                    }
                                    info.data.setLawTypeIdList(lawTypeIdList);
                                }
                            }
                            // Non-lawyer users are passed on as received; only lawyer users get
                            // the derived work-time text and case-type list.
                            mView.returnUserData(info.data);
                        } else {
                            mView.showErrorTip(info.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.showErrorTip(message);
                    }
                })
        );
    }
    /**
     * 发送律师咨询信息
     */
    @Override
    public void sendIMUserToLawQuestion(String lawuserid, String questionInfo) {
        mRxManage.add(mModel.sendIMUserToLawQuestion(HttpBody.newInstance().add("lawyerid",lawuserid).add("questionInfo",questionInfo))
                .subscribe(new RxMVPSubscriber<EQuestios>(mContext, mView) {
                    @Override
                    protected void onSuccess(BaseEntity<EQuestios> entity) {
                        // The camelCase values are copied into the underscore-named fields, so
                        // both sets of accessors on EQuestios hold the same question, reply and
                        // times before the view reads them.
                        entity.data.setQuestion_info(entity.data.getQuestionInfo());
                        entity.data.setReply_time(entity.data.getReplyTime());
                        entity.data.setQuestion_time(entity.data.getQuestionTime());
                        entity.data.setReply_info(entity.data.getReplyInfo());
                        mView.returnIMUserToLawQuestion(entity.data);
                    }
                })
        );
    }

    /**
     * 回复用户咨询
     */
    @Override
    public void sendIMLawToUserQuestion(String lawyerid,String qId, String receiveContent) {
        mRxManage.add(mModel.sendIMLawToUserQuestion(
                HttpBody.newInstance().add("lawyerid",lawyerid)
                .add("chatid",qId)
                .add("replyInfo",receiveContent)
        )
                .subscribe(new RxMVPSubscriber(mContext, mView) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        // The response body is discarded. The view learns only that the reply
                        // succeeded, and it gets null as the argument.
                        mView.returnIMLawToUserQuestion(null);
                    }
                })
        );
    }

    @Override
    public void getIMLawQuestionRecords(String userid, String lawyerid, final String page, String size) {
        HttpBody httpBody = HttpBody.newInstance()
                .add("userid", userid)
                .add("lawyerid", lawyerid)
                .add("page", page)
                .add("size", size);
        mRxManage.add(mModel.getIMLawQuestionRecords(httpBody)
                .subscribe(new RxEntitySubscriber<EList<EQuestios>>(mContext) {
                    @Override
                    public void onStart() {
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EList<EQuestios>> info) {
                        mView.stopLoading();
                        mView.returnIMLawQuestionRecords(page,info);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.stopLoading();
                        mView.returnIMLawQuestionRecords(page,null);
                    }
                })
        );
    }

    @Override
    public void imAddFriend(String userId, String lawyerid) {
        // The request carries lawyerid alone. Success and failure are only logged and never reach
        // the view, and no loading indicator is shown.
        mRxManage.add(mModel.imAddFriend(HttpBody.newInstance().add("lawyerid",lawyerid))
                .subscribe(new RxEntitySubscriber(mContext) {

                    @Override
                    protected void _onNext(BaseEntity entity) {
                        Logger.d(entity);
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                    }
                })
        );
    }

    @Override
    public void imAddFriendLawToLaw(String LaywerOwnId, String LaywerOtherId) {
        // Both lawyer ids are sent as given, under the keys LaywerOwnId and LaywerOtherId. As with
        // imAddFriend, the outcome is only logged.
        mRxManage.add(mModel.imAddFriendLawToLaw(HttpBody.newInstance().add("LaywerOwnId", LaywerOwnId).add("LaywerOtherId",LaywerOtherId))
                .subscribe(new RxEntitySubscriber(mContext) {

                    @Override
                    protected void _onNext(BaseEntity entity) {
                        Logger.d(entity);
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                    }
                })
        );
    }
}
