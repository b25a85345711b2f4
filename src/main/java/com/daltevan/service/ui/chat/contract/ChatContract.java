/*
 * Groups the three MVP roles of the chat screen. The Model exposes each server call as an Rx
 * Observable of a BaseEntity wrapper. The abstract Presenter is bound to a View and a Model
 * through BasePresenter's type parameters and declares the actions the screen triggers with plain
 * string arguments. The View declares the callbacks that carry results back, most of them as
 * already unwrapped entities.
 */
package com.daltevan.service.ui.chat.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;

import rx.Observable;

public class ChatContract {

    /**
     * Every request except getLawUserInfo takes an HttpBody; getLawUserInfo takes the lawyer id
     * string directly. Calls typed as a raw BaseEntity declare no payload type.
     */
    public interface Model extends BaseModel {

        Observable<BaseEntity<EUserInfo>> findUserInfo(HttpBody body);

        Observable<BaseEntity<EUserInfo>> getLawUserInfo(String lawyerid);

        Observable<BaseEntity<EUserInfo>> findCustomerInfo(HttpBody body);


        Observable<BaseEntity<EQuestios>> sendIMUserToLawQuestion(HttpBody body);//用户问律师
        Observable<BaseEntity> sendIMLawToUserQuestion(HttpBody body);//律师回答用户

        Observable<BaseEntity<EList<EQuestios>>> getIMLawQuestionRecords(HttpBody body);//获取历史聊天记录

        Observable<BaseEntity> imAddFriend(HttpBody body);//律师与非律师add

        Observable<BaseEntity> imAddFriendLawToLaw(HttpBody body);//律师与律师add
    }

    public interface View extends BaseView {

        void returnUserData(EUserInfo userData);

        void returnLawUserInfo(EUserInfo userData);

        void returnCustomerData(EUserInfo userData);

        void returnIMUserToLawQuestion(EQuestios eQuestios);

        void returnIMLawToUserQuestion(EQuestios eQuestios);

        /**
         * Unlike the other callbacks, this one receives the whole BaseEntity wrapper rather than
         * an unwrapped value, along with the userNo it concerns.
         */
        void returnIMLawQuestionRecords(String userNo ,BaseEntity<EList<EQuestios>> baseEntity);

        void returnImAddFriend();

    }

    public static abstract class Presenter extends BasePresenter<ChatContract.View, ChatContract.Model> {

        public abstract void getUserInfo(String friendID);

        public abstract void getLawUserInfo(String friendID);

        /**
         * The page number and page size are passed as strings, not as numbers.
         */
        public abstract void getIMLawQuestionRecords(String requestId,String lawyerId,String pageNum,String pageSize);

        public abstract void findCustomerInfo();

        public abstract void sendIMUserToLawQuestion(String lawyerLoginId,String lawyerName);

        public abstract void sendIMLawToUserQuestion(String lawyerLoginId,String userNo,String chatId);

        public abstract void imAddFriend(String requestId,String lawyerId);

        public abstract void imAddFriendLawToLaw(String requestId,String lawyerId);


    }
}
