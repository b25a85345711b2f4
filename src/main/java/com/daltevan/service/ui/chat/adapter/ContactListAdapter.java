/*
 * Renders a contact list in which each row is a ContactListModel, and the row's headType picks one
 * of two item delegates. Rows with headType 666 get the layout_contact_empty layout and no
 * binding. Every other row gets the layout id passed to the constructor and is bound by
 * convertView from the ENearbyUser held in the row's data. The setters store a presenter, a type
 * and a head-click callback, and each returns the adapter so calls can be chained after
 * construction.
 */
package com.daltevan.service.ui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daltevan.service.R;
import com.daltevan.service.entity.hx.ENearbyUser;
import com.daltevan.service.ui.chat.model.ContactListModel;
import com.daltevan.service.ui.chat.presenter.ContactListPresenter;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.adapter.MultiItemTypeAdapter;
import com.pelvolix.library_common.adapter.base.ItemViewDelegate;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.ImageUtils;

import java.util.List;

public class ContactListAdapter extends MultiItemTypeAdapter<ContactListModel> {

    ContactListPresenter mListPresenter;
    private int mType;
    Callback mOnHeadClickListener;

    public ContactListAdapter(Context context, int layoutId) {
        super(context);
        // The two isForViewType tests are exact complements on headType, so every row matches
        // exactly one delegate.
        addItemViewDelegate(1, new ItemViewDelegate<ContactListModel>() {

            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(ContactListModel item, int position) {
                return item.headType != 666;
            }

            @Override
            public void convert(ViewHolder holder, ContactListModel t, int position) {
                convertView(holder, t, position);
            }
        });

        // empty placeholder row
        addItemViewDelegate(666, new ItemViewDelegate<ContactListModel>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.layout_contact_empty;
            }

            @Override
            public boolean isForViewType(ContactListModel item, int position) {
                return item.headType == 666;
            }

            @Override
            public void convert(ViewHolder holder, ContactListModel t, int position) {
            }
        });
    }

    /**
     * Loads the avatar as a round image through ImageUtils.displayRound, then fills the name and
     * content views from the user's nickname and remark. model.data must be non-null, because its
     * getters are called directly.
     */
    protected void convertView(ViewHolder holder, final ContactListModel model, int position) {
        final ENearbyUser user = model.data;

        ImageUtils.displayRound(mContext, (ImageView) holder.getView(R.id.icon),
                user.getAvatar());

        holder.setText(R.id.tv_name, user.getNick())
                .setText(R.id.tv_content, user.getRemark())
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
    }

    public ContactListAdapter setContactListPresenter(ContactListPresenter contactListPresenter) {
        mListPresenter = contactListPresenter;
        return this;
    }

    public ContactListAdapter setType(int type) {
        mType = type;
        return this;
    }

    public ContactListAdapter setOnHeadClickListener(Callback onHeadClickListener) {
        mOnHeadClickListener = onHeadClickListener;
        return this;
    }

    /**
     * Scans from the top and returns the index of the first row whose headType is 123. For
     * headTypes [0, 0, 123, 0] it returns 2. An empty list, a list with no such row, and a list
     * whose row 0 is that row all return 0.
     */
    public int getCountFromTitleType() {
        List<ContactListModel> list = getAll();
        if (MyUtils.listIsEmpty(list)) {
            return 0;
        } else {
            for (int i = 0; i < getItemCount(); i++) {
                ContactListModel model = getAll().get(i);
                if (model.headType == 123) {
                    return i;
                }
            }
            return 0;
        }
    }
}
