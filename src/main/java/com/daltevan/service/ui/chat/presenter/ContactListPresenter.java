/*
 * Implements the contact-list presenter contract; calls to getListFriend or setFocus make no
 * request and update no view.
 */
package com.daltevan.service.ui.chat.presenter;

import com.daltevan.service.ui.chat.contract.ContactListContract;

/**
 * 好友列表
 */
public class ContactListPresenter extends ContactListContract.Presenter{

    @Override
    public void getListFriend() {
    }


    @Override
    public void setFocus(int position, long id) {
    }
}
