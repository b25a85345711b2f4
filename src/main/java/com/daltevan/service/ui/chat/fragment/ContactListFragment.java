/*
 * Fills the contact list view role inside the lazy-loading ViewPager fragment base, typed with
 * ContactListPresenter and ContactListModel. It overrides the base's layout, presenter-setup and
 * data-request hooks, plus the list, focus and loading callbacks that ContactListContract.View and
 * BaseView declare.
 */
package com.daltevan.service.ui.chat.fragment;

import com.daltevan.service.base.BaseVPLazyLoadFragment;
import com.daltevan.service.entity.hx.ENearbyUser;
import com.daltevan.service.ui.chat.contract.ContactListContract;
import com.daltevan.service.ui.chat.model.ContactListModel;
import com.daltevan.service.ui.chat.presenter.ContactListPresenter;

import java.util.List;

public class ContactListFragment extends BaseVPLazyLoadFragment<ContactListPresenter, ContactListModel> implements ContactListContract.View {
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void update2Friendlist(List<ENearbyUser> data) {

    }

    @Override
    public void update2FriendFocus(int posititon, int isChecked) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
}
