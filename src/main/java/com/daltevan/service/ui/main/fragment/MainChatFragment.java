/*
 * Builds the chat tab on top of the customer-service conversation list. Above the list are two
 * entries with unread badges: system notices, and new friends for lawyers only. Below them is the
 * inherited list with the system account's conversation removed. refresh is reached from onResume
 * while the tab is shown and from refreshData, and does nothing until initLazyView has set
 * mIsInit. A tapped row goes through openConversation, which either opens a system or
 * customer-service chat directly or fetches the peer's profile. For a company user opening a
 * lawyer, it then asks the server whether that lawyer is the company's counsel before choosing the
 * chat type.
 */
package com.daltevan.service.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.IMSDK;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.hx.EJpushData;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.chat.activity.NewFriendsMsgActivity;
import com.daltevan.service.ui.customer_service.CustomerServiceConversationFragment;
import com.daltevan.service.utils.MyUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 聊天：系统通知、新的好友（律师）两个入口，下面是全部会话（会话列表同客服会话页，最新在前）
 */
public class MainChatFragment extends CustomerServiceConversationFragment {
    /** 在线客服账号 */
    private static final String CUSTOMER_SERVICE_ACCOUNT = "daltevan001";

    @BindView(R.id.rtv_system_tip)
    MsgView mSystemTip;
    @BindView(R.id.layout_new_friends)
    View mLayoutNewFriends;
    @BindView(R.id.rtv_new_friends_tip)
    MsgView mNewFriendsTip;

    /** 会话列表已建好（懒加载之后） */
    private boolean mIsInit;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_chat;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Runs after super, whose setup provides the recycler's CommonAdapter that is cast and
        // given a click listener here.
        super.initLazyView(savedInstanceState);
        RecyclerView recycler = (RecyclerView) fv(R.id.recycler);
        ((CommonAdapter<EJpushData>) recycler.getAdapter()).setOnItemClickListener(new OnSimpItemClickListener<EJpushData>() {
            @Override
            public void onItemClick(EJpushData item, View view, ViewHolder holder, int position) {
                openConversation(item);
            }
        });
        // Set last, so refresh calls made before the lazy view exists return early instead of
        // touching views that are not ready.
        mIsInit = true;
    }

    /**
     * 从聊天页、好友请求页、登录页回来时
     */
    @Override
    public void onResume() {
        super.onResume();
        // isShow limits resume-time refreshes to when this tab is the visible one.
        if (isShow) {
            refresh();
        }
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refresh() {
        if (!mIsInit) {
            return;
        }
        // Entry badges update whether or not the user is logged in; the conversation list loads
        // only when logged in and is hidden otherwise.
        updateEntries();
        if (UserManage.getInstance().isLogin()) {
            super.refresh();
        } else {
            fv(R.id.recycler).setVisibility(View.GONE);
        }
    }

    /**
     * 系统通知在上面的入口里，不在会话列表里
     */
    @Override
    protected List<EJpushData> loadConversationList() {
        List<EJpushData> list = super.loadConversationList();
        Iterator<EJpushData> iterator = list.iterator();
        // Iterator.remove drops system-account rows during the loop without a
        // ConcurrentModificationException and keeps the order super returned.
        while (iterator.hasNext()) {
            if (IMSDK.SYSTEM_ACCOUNT.equals(iterator.next().getUserId())) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * 入口的未读数；新的好友只给律师
     */
    private void updateEntries() {
        boolean isLogin = UserManage.getInstance().isLogin();
        // When logged out, no conversation is queried, so the count is 0 and showTip hides the
        // badge.
        EMConversation system = isLogin ? EMClient.getInstance().chatManager().getConversation(IMSDK.SYSTEM_ACCOUNT) : null;
        showTip(mSystemTip, system == null ? 0 : system.getUnreadMsgCount());

        // Non-lawyers never see the new-friends entry, so its badge is only computed for lawyers.
        boolean isLawUser = isLogin && UserManage.getInstance().isLawUser();
        mLayoutNewFriends.setVisibility(isLawUser ? View.VISIBLE : View.GONE);
        if (isLawUser) {
            showTip(mNewFriendsTip, IMSDK.getNewLawyerFriend().getMsgCount());
        }
    }

    private void showTip(MsgView tipView, int count) {
        UnreadMsgUtils.show(tipView, count);
        // A count of 0 hides the badge view outright, beyond whatever UnreadMsgUtils does with the
        // number.
        tipView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 系统账号为系统通知；客服登录时按客服会话打开；与客服的会话打开在线客服；其余先按账号取对方资料再打开
     */
    private void openConversation(EJpushData item) {
        // Order matters: the system account is tested before the user's role, so even
        // customer-service staff open it as system notices, and the staff role is tested before
        // the fixed service account.
        String account = item.getUserId();
        if (IMSDK.SYSTEM_ACCOUNT.equals(account)) {
            ChatActivity.launch(_mActivity, ChatActivity.TYPE_SYSTEM_NOTIFICATION);
        } else if (UserManage.getInstance().isCustomerServiceUser()) {
            // Staff build the peer's profile from the list row itself, without a network call.
            EUserInfo eUserInfo = new EUserInfo();
            eUserInfo.setName(item.getTitle());
            eUserInfo.setAccount(account);
            eUserInfo.setAvatar_imgurl(item.getAvatar());
            ChatActivity.launch(_mActivity, eUserInfo, ChatActivity.TYPE_CUSTOMER_SERVICE);
        } else if (CUSTOMER_SERVICE_ACCOUNT.equals(account)) {
            // A null user opens the customer-service chat without a peer profile.
            ChatActivity.launch(_mActivity, null, ChatActivity.TYPE_CUSTOMER_SERVICE);
        } else {
            getUserInfo(account);
        }
    }

    private void getUserInfo(String account) {
        // The conversation's account is sent as the phone parameter of the profile request.
        Api.getService().getUserInfo(HttpBody.newInstance().add("phone", account))
                .compose(RxSchedulers.<BaseEntity<EUserInfo>>io_main())
                .subscribe(new RxEntitySubscriber<EUserInfo>(_mActivity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog started here is stopped on both the result path and the error
                        // path.
                        startProgressDialog();
                    }

                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> entity) {
                        stopProgressDialog();
                        // A non-OK code or missing data shows the server message instead of
                        // opening a chat.
                        if (entity.code == Api.CODE_OK && entity.data != null) {
                            openChat(entity.data);
                        } else {
                            ToastUtils.showError(entity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        stopProgressDialog();
                        ToastUtils.showError(message);
                    }
                });
    }

    /**
     * 企业用户与自己的法律顾问律师按顾问会话（聊天）打开，与其他律师仍是信件
     */
    private void openChat(final EUserInfo user) {
        // Only a company user opening a lawyer needs the counsel lookup; every other pair opens
        // with the two-argument launch.
        if (!UserManage.getInstance().isCompanyUser() || !user.isLawUser()) {
            ChatActivity.launch(_mActivity, user);
            return;
        }
        Api.getService().imFirmGetLawFirend(UserManage.getInstance().getUserId(), HttpBody.newInstance())
                .compose(RxSchedulers.<BaseEntity<EUserInfo>>io_main())
                .subscribe(new RxEntitySubscriber<EUserInfo>(_mActivity) {
                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> entity) {
                        // The chat is a counsel chat only when the returned lawyer's account
                        // equals this peer's; null data or a different lawyer gives TYPE_USER.
                        boolean counsel = entity.data != null && user.getAccount().equals(entity.data.getAccount());
                        ChatActivity.launch(_mActivity, user, counsel ? ChatActivity.TYPE_COUNSEL : ChatActivity.TYPE_USER);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.showError(message);
                    }
                });
    }

    @OnClick({R.id.layout_system, R.id.layout_new_friends})
    public void onViewClicked(View view) {
        // Both entries return early here when MyUtils.notLogin reports no logged-in user.
        if (MyUtils.notLogin(_mActivity)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_system:
                ChatActivity.launch(_mActivity, ChatActivity.TYPE_SYSTEM_NOTIFICATION);
                break;
            case R.id.layout_new_friends:
                NewFriendsMsgActivity.launch(_mActivity);
                break;
        }
    }
}
