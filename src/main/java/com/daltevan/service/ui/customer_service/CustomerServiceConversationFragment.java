package com.daltevan.service.ui.customer_service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.daltevan.service.R;
import com.daltevan.service.app.IMSDK;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.hx.EJpushData;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.emoji.EaseSmileUtils;
import com.daltevan.service.utils.hx.EaseUI;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 显示所有会话记录 {@link EMConversation}
 */
public class CustomerServiceConversationFragment extends BaseLazyMainFragment implements BaseView {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Starts empty and is filled by refresh().
     */
    private CommonAdapter<EJpushData> mAdapter;
    /**
     * Sum of unread counts over listed conversations. It is reset at the start of each load.
     */
    private int                      mUnreadMsgTotalCount;

    public static CustomerServiceConversationFragment newInstance() {
        CustomerServiceConversationFragment message = new CustomerServiceConversationFragment();
        return message;
    }

    @Override
    public void initPresenter() {
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        mRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new CommonAdapter<EJpushData>(_mActivity, R.layout.item_user_conversation, new ArrayList<EJpushData>()) {
            @Override
            protected void convert(ViewHolder holder, EJpushData item, int position) {
                ImageUtils.displayRound((ImageView) holder.getView(R.id.icon), item.getAvatar());
                holder.setText(R.id.tv_name, item.getTitle())
                        .setText(R.id.tv_content, EaseSmileUtils.getSmiledText(mContext, item.getContent()))
                        .setText(R.id.tv_time, item.getNotifyTime(), true)
                        .setOnClickListener(R.id.icon, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.show("头像");
                            }
                        });

                MsgView tipView = holder.getView(R.id.rtv_msg_tip);
                UnreadMsgUtils.show(tipView, item.getCount());
                // The badge is hidden when there are no unread messages.
                tipView.setVisibility(item.getCount() == 0 ? View.GONE : View.VISIBLE);
            }
        };
        mAdapter.setOnItemClickListener(new OnSimpItemClickListener<EJpushData>() {
            @Override
            public void onItemClick(EJpushData item, View view, ViewHolder holder, int position) {
                // Only the name, account and avatar are set. The account is the conversation id.
                EUserInfo eUserInfo = new EUserInfo();
                eUserInfo.setName(item.getTitle());
                eUserInfo.setAccount(item.getUserId());
                eUserInfo.setAvatar_imgurl(item.getAvatar());

                // 客服消息
                ChatActivity.launch(_mActivity, eUserInfo, 9);
            }
        });
        mRecycler.setAdapter(mAdapter);


        // Events only reload while the fragment is shown. A hidden fragment catches up in
        // onShowFragmen. The same event name must be used in onDestroyView to unregister.
        RxBus.getInstance().OnEvent("客服消息通知更新", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (isShow) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onShowFragmen() {
        super.onShowFragmen();
        Logger.d();
        // Reloads every time the fragment is shown.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister("客服消息通知更新");
    }

    public void refresh() {
        // When not logged in, nothing is loaded and the list keeps its old items.
        if (MyUtils.notLogin(_mActivity)) {
            return;
        }

        // The conversation read happens inside call(), so it runs on the scheduler io_main
        // subscribes on, not the caller's thread.
        Observable.create(new Observable.OnSubscribe<List<EJpushData>>() {
            @Override
            public void call(Subscriber<? super List<EJpushData>> subscriber) {
                subscriber.onStart();
                subscriber.onNext(loadConversationList());
                subscriber.onCompleted();
            }
        }).compose(RxSchedulers.<List<EJpushData>>io_main())
                .subscribe(new Subscriber<List<EJpushData>>() {
                    @Override
                    public void onStart() {
                        showLoading("加载中...");
                    }

                    @Override
                    public void onCompleted() {
                        // The news text is only updated when hosted in MainActivity, after the
                        // unread total has been recomputed.
                        stopLoading();
                        if (_mActivity instanceof MainActivity) {
                            ((MainActivity) _mActivity).setNewsText();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // showErrorTip also closes the loading dialog.
                        showErrorTip("加载会话失败");
                    }

                    @Override
                    public void onNext(List<EJpushData> messageList) {
                        // An empty result hides the list, but the adapter is still replaced, so
                        // old rows are cleared.
                        if (MyUtils.listIsEmpty(messageList)) {
                            mRecycler.setVisibility(View.GONE);
                        } else {
                            mRecycler.setVisibility(View.VISIBLE);
                        }
                        mAdapter.replaceAll(messageList);
                    }
                });

    }


    /**
     * 获取会话列表
     */
    protected List<EJpushData> loadConversationList() {
        // 获取所有会话，包括陌生人
        mUnreadMsgTotalCount = 0;
        Map<String, EMConversation> conversations = EMClient
                .getInstance()
                .chatManager()
                .getAllConversations();
        // 过滤掉messages size为0的conversation
        /**
         * 保证Conversation在Sort过程中最后一条消息的时间不变
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map's lock is held while reading, and each conversation's last message time is
        // captured once into the pair.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped, so they are neither listed nor
                // counted as unread.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(
                            new Pair<Long, EMConversation>(conversation.getLastMessage()
                                    .getMsgTime(), conversation));
                }
            }
        }
        // If sorting fails, the list keeps the map's iteration order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EJpushData> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            EJpushData eJpushData = new EJpushData();
            EMConversation conversation = sortItem.second;
            EMMessage lastMessage = conversation.getLastMessage();

            String conversationId = conversation.conversationId();
            eJpushData.setUserId(conversationId);

            // Only non-empty conversations add to the total.
            mUnreadMsgTotalCount += conversation.getUnreadMsgCount();

            Logger.d("会话：" + lastMessage.getBody().toString() + "  未读：" + conversation.getUnreadMsgCount());
            eJpushData.setCount(conversation.getUnreadMsgCount());
            eJpushData.setMsgType(66);

            // With no last message, the entry is still added, but without time, content, title or
            // avatar.
            if (lastMessage != null) {
                // The shown time is read again from the message, not from the captured pair.
                eJpushData.setNotifyTime(DateTimeUtils.getReleaseDate(new Date(lastMessage.getMsgTime())));

                eJpushData.setContent(EaseUI.getInstance().getContent(lastMessage));

                String nick = IMSDK.getNick(lastMessage);
                String avatar = IMSDK.getAvatar(lastMessage);

                eJpushData.setTitle(nick);
                eJpushData.setAvatar(avatar);
            } else {
                Logger.e("lastMessage == null" + conversation.conversationId());
            }
            list.add(eJpushData);

        }

        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Newest first: times 100 and 200 give 200, then 100. Equal times keep their order because
        // Collections.sort is stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Compares the unboxed values, so equal times count as equal even when the Long
                // objects differ.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con1.first < con2.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void showLoading(String title) {
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // The loading dialog is closed before the error is shown.
        stopLoading();
        ToastUtils.showError(msg);
    }

}
