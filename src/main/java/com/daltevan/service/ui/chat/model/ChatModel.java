/*
 * Implements the chat Model by forwarding each call to the shared Api service and applying the
 * RxSchedulers.io_main transformer to the result. Every Observable returned here therefore already
 * carries that transformer's scheduler setup. Nothing is cached, retried or mapped here beyond
 * that one step.
 */
package com.daltevan.service.ui.chat.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.chat.contract.ChatContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;

import rx.Observable;

public class ChatModel implements ChatContract.Model{


    @Override
    public Observable<BaseEntity<EUserInfo>> findUserInfo(HttpBody body) {
        return Api.getService().findUserInfo(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<EUserInfo>> getLawUserInfo(String lawyerid) {
        return Api.getService().getLawUserInfo(lawyerid).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<EUserInfo>> findCustomerInfo(HttpBody body) {
        return Api.getService().findCustomerInfo(body).compose(RxSchedulers.io_main());
    }

    /**
     * The question-and-reply calls go to differently named endpoints: a user's question to
     * chatInformationAdd, a lawyer's reply to chatInformationReply, and the history request to
     * chatInformationRecord.
     */
    @Override
    public Observable<BaseEntity<EQuestios>> sendIMUserToLawQuestion(HttpBody body) {
        return Api.getService().chatInformationAdd(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity> sendIMLawToUserQuestion(HttpBody body) {
        return Api.getService().chatInformationReply(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity<EList<EQuestios>>> getIMLawQuestionRecords(HttpBody body) {
        return Api.getService().chatInformationRecord(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity> imAddFriend(HttpBody body) {
        return Api.getService().imAddFriend(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<BaseEntity> imAddFriendLawToLaw(HttpBody body) {
        return Api.getService().imAddFriendLawToLaw(body).compose(RxSchedulers.io_main());
    }
}
