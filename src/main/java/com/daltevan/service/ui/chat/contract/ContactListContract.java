/*
 * Declares the MVP roles of the contact list. The Model fetches a friend page and sets focus on a
 * user, both through Rx Observables. The View receives the friend list and a per-position focus
 * state. The abstract Presenter ties the two together through BasePresenter's type parameters.
 */
package com.daltevan.service.ui.chat.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.hx.ENearbyUser;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

/**
 * 聊天联系人
 */
public class ContactListContract {

    public interface Model extends BaseModel {
        Observable<BaseEntity<List<ENearbyUser>>> getListFriend(long pageNo);
        Observable<BaseEntity<Integer>> setFocus(HttpBody httpBody);
    }

    public interface View extends BaseView {
        void update2Friendlist(List<ENearbyUser> data);
        void update2FriendFocus(int  posititon, int isChecked);
    }

    public static abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getListFriend();
        public abstract void setFocus(int position,long userId);
    }

}
