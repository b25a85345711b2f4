/*
 * Serves two roles. As a Repository of ENearbyUser it is the contact list's Model. As an instance
 * carrying headType and type it is a row item in ContactListAdapter, where headType selects the
 * row's layout and marks the row that getCountFromTitleType looks for.
 */
package com.daltevan.service.ui.chat.model;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.Repository;
import com.daltevan.service.entity.hx.ENearbyUser;
import com.daltevan.service.ui.chat.contract.ContactListContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;

import java.util.List;

import rx.Observable;

/**
 * 联系人
 */

public class ContactListModel extends Repository<ENearbyUser> implements ContactListContract.Model {
    public int headType;//头部标题文字类型
    public int type;

    public ContactListModel() {
        super();
    }

    /**
     * Builds a row item. The no-argument constructor leaves both fields at 0, which
     * ContactListAdapter treats as an ordinary contact row.
     */
    public ContactListModel(int type, int headType) {
        super();
        this.headType = headType;
        this.type = type;
    }

    @Override
    public Observable<BaseEntity<List<ENearbyUser>>> getListFriend(long userID) {
        return null;

    }

    @Override
    public Observable<BaseEntity<Integer>> setFocus(HttpBody httpBody) {
        return null;

    }

    @Override
    public Observable<BaseEntity<EList<ENearbyUser>>> getPageAt() {
        return null;
    }

}
