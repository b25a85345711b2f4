/*
 * Lists lawyer friend requests cached through IMSDK and lets the user accept them. Each onResume
 * reloads the cached record into mCacheFriend and puts its list into the adapter. Tapping a row's
 * enabled confirm button posts the acceptance to the server. On success the row is marked accepted
 * ("1") and its unread count cleared, and the cached record's count is lowered and its list saved
 * back. A contact request carrying an acceptance notice is then sent through the Hyphenate contact
 * manager. mCacheFriend and the adapter's list are the state these steps share.
 */
package com.daltevan.service.ui.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.IMSDK;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EHXFriend;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.hyphenate.chat.EMClient;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity implements BaseView {

    /**
     * No extras are passed; everything shown comes from the IMSDK cache read in onResume.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, NewFriendsMsgActivity.class));
    }

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private CommonAdapter<EHXFriend> mAdapter;
    /**
     * The whole cached record (count and list) last read by getData; the success path writes it
     * back, so it must already be loaded when a request succeeds.
     */
    private EHXFriend mCacheFriend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friends_msg;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("律师好友请求");
        mAdapter = new CommonAdapter<EHXFriend>(mContext, R.layout.item_new_friends_msg) {
            @Override
            protected void convert(ViewHolder holder, final EHXFriend data, final int position) {

                ImageView icon = holder.getView(R.id.icon);

                String avatar = data.getAvatar();
                ImageUtils.displayRound(icon, avatar);

                String name = data.getName();

                holder.setText(R.id.tv_name, name)
                        .setText(R.id.tv_content, data.getMessage())
                        .setText(R.id.tv_time, DateTimeUtils.formatTime(data.getTime()))
                        .setText(R.id.btn_confirm,
                                "1".equals(data.getType()) ? "已同意" : "同意");

                MsgView tipView = holder.getView(R.id.rtv_msg_tip);
                UnreadMsgUtils.show(tipView, data.getMsgCount());

                // Explicitly hides the badge for a zero count after UnreadMsgUtils.show has been
                // applied.
                tipView.setVisibility(data.getMsgCount() == 0 ? View.GONE : View.VISIBLE);

                holder.getView(R.id.btn_confirm)
                        .setEnabled("0".equals(data.getType()));
                holder.setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The success handler looks the row up again by id in mAdapter.
                        onConfirmNewFriend(data);
                    }
                });
            }
        };
        mRecycler.setAdapter(mAdapter);
    }

    private void onConfirmNewFriend(final EHXFriend data) {

        // The logged-in user's account goes as LaywerOwnId and the requesting row's id as
        // LaywerOtherId.
        HttpBody body = HttpBody.newInstance()
                .add("LaywerOwnId", UserManage.getInstance().getLoginUser()
                        .getAccount())
                .add("LaywerOtherId", data.getId());

        Api.getService().imAddFriendLawToLaw(body)
                .compose(RxSchedulers.<BaseEntity>io_main())
                .subscribe(new RxMVPSubscriber(mContext, this) {

                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        // A second success for a row already accepted changes nothing.
                        int current = indexOfFriend(data.getId());
                        // Looking up by id rather than using the bound position matters because
                        // onResume can replace the adapter's list while the request is in flight.
                        if (current >= 0 && !"1".equals(mAdapter.get(current).getType())) {
                            onConfirmNewFriendSuccesss(current);
                        }
                    }

                });
    }

    /**
     * Linear search with TextUtils.equals, which also matches two null ids. It returns the first
     * match, or -1 when the id is no longer in the current list.
     */
    private int indexOfFriend(String id) {
        List<EHXFriend> all = mAdapter.getAll();
        for (int i = 0; i < all.size(); i++) {
            if (TextUtils.equals(all.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    private void onConfirmNewFriendSuccesss(int position) {
        ToastUtils.showSuccess("已添加到律师好友");
        // Changes the adapter's element in place; notifyDataSetChanged then rebinds, so the button
        // shows the accepted label, is disabled, and the badge is hidden.
        mAdapter.get(position)
                .setType("1");

        mAdapter.get(position)
                .setMsgCount(0);

        mAdapter.notifyDataSetChanged();

        // The record's count drops by one and never goes below zero: 3 becomes 2, and 0 stays 0.
        mCacheFriend.setMsgCount(
                mCacheFriend.getMsgCount() > 0
                ? mCacheFriend.getMsgCount() - 1 : 0);

        // Saving the adapter's list keeps the accepted state when onResume next reloads from
        // IMSDK.
        mCacheFriend.setList(mAdapter.getAll());
        IMSDK.saveNewLawyerFriend(mCacheFriend);

        // Runs after the local state is saved; sendAddFriend catches its own exceptions, so a
        // failed send leaves the acceptance and cache as they are.
        sendAddFriend(mAdapter.get(position));
    }


    /**
     * Sends a contact request to the accepted user. Its reason text is a JSON EHXFriend with the
     * current user's avatar, actual name, a fixed message and type "1". Any exception is only
     * logged.
     */
    private void sendAddFriend(final EHXFriend user) {
        try {
            String toAddUsername = user.getId();
            Logger.d(toAddUsername);
            final EHXFriend data = new EHXFriend();
            data.setAvatar(UserManage.getInstance().getAvatar());
            data.setName(UserManage.getInstance().getLoginUser().getActualname());
            data.setMessage("同意了你的好友请求");
            data.setType("1");
            String json = JsonUtils.toJson(data);
            Logger.d(json);
            EMClient.getInstance().contactManager().addContact(toAddUsername, json);

        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<EHXFriend> list = getData();
        // Reloading on every resume picks up requests that arrived while the screen was hidden,
        // and it replaces the adapter's list.
        mAdapter.setDatas(list);
    }

    @NonNull
    private List<EHXFriend> getData() {
        // Also refreshes mCacheFriend, which the success path decrements and saves; the cache and
        // the adapter come from the same read.
        mCacheFriend = IMSDK.getNewLawyerFriend();
        List<EHXFriend> list = mCacheFriend.getList();
        return list;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }


}
