/*
 * Wraps the chat SDK. init runs once at startup with auto-login off; it routes friend invitations
 * into a per-account request cache and forwards new messages over RxBus. login and loginOut are
 * asynchronous and only log their outcome. The request cache is stored through SPUtils under a key
 * built from the logged-in account; getNewLawyerFriend reads it, and onNewLawyerFriend merges each
 * change, saves it and announces it.
 */
package com.daltevan.service.app;

import android.content.Context;

import com.daltevan.service.entity.EHXFriend;
import com.daltevan.service.listener.hx.SimpleEMMessageListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.SPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 环信 IM：初始化、用户账号登录/退出、消息发送人昵称头像、律师好友请求
 */
public class IMSDK {
    /** 系统通知账号 */
    public static final String SYSTEM_ACCOUNT = "daltevan000";

    /**
     * 启动时调用一次：初始化 SDK，监听好友请求和新消息
     */
    public static void init(Context context) {
        EMOptions options = new EMOptions();
        // 每次启动由 UserManage.init 用当前用户登录
        options.setAutoLogin(false);
        EMClient.getInstance().init(context, options);
        // Each invitation's sender account and reason text go to onNewLawyerFriend, which parses
        // and caches them.
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                onNewLawyerFriend(username, reason);
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(new SimpleEMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // 刷新聊天页和底部导航的未读数
                RxBus.getInstance().post("消息通知更新", messages);
                // The identical list goes out on a second topic; removing either post leaves that
                // topic's subscribers without these updates.
                RxBus.getInstance().post("客服消息通知更新", messages);
            }
        });
    }

    /**
     * 用用户账号登录聊天服务器（IM 账号由后台按用户账号注册，密码与账号相同）
     */
    public static void login(final String account) {
        if (account == null || account.isEmpty()) {
            Logger.e("IM 登录失败：账号为空");
            return;
        }
        // The account doubles as the password; the result arrives later in the callback, so this
        // method returns before login finishes.
        EMClient.getInstance().login(account, account, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.d("IM 登录成功：" + account);
                // Posts the account string on the same topic that carries message lists and friend
                // requests, so subscribers there must accept any of these payload types.
                RxBus.getInstance().post("消息通知更新", account);
            }

            @Override
            public void onError(int code, String error) {
                Logger.e("IM 登录失败：" + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public static void loginOut() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.d("IM 退出成功");
            }

            @Override
            public void onError(int code, String error) {
                Logger.e("IM 退出失败：" + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 系统通知账号发来的消息
     */
    public static boolean isSystemMessage(EMMessage message) {
        return SYSTEM_ACCOUNT.equals(message.getFrom());
    }

    /**
     * 会话对方的昵称：收到的消息取发送人的 name，发出的消息取 toNick，没有则为账号
     */
    public static String getNick(EMMessage message) {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // Falls back to the raw sender account when the message carries no name attribute.
            return message.getStringAttribute("name", message.getFrom());
        }
        return message.getStringAttribute("toNick", message.getTo());
    }

    /**
     * 会话对方的头像：收到的消息取发送人的 avatar，发出的消息取 toAvatar
     */
    public static String getAvatar(EMMessage message) {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            return message.getStringAttribute("avatar", "");
        }
        return message.getStringAttribute("toAvatar", "");
    }

    //region 律师好友请求

    /**
     * 当前用户缓存的好友请求，不为 null，list 不为 null
     */
    public static EHXFriend getNewLawyerFriend() {
        // Reads the JSON stored under the current account's key; when parsing yields null, a new
        // empty container stands in.
        EHXFriend friend = JsonUtils.fromJson(SPUtils.getSharedStringData(getNewLawyerFriendKey()), EHXFriend.class);
        if (friend == null) {
            friend = new EHXFriend();
        }
        // A stored container without a list also gets an empty one, so callers can iterate and add
        // without null checks.
        if (friend.getList() == null) {
            friend.setList(new ArrayList<EHXFriend>());
        }
        return friend;
    }

    public static void saveNewLawyerFriend(EHXFriend friend) {
        SPUtils.setSharedStringData(getNewLawyerFriendKey(), JsonUtils.toJson(friend));
    }

    private static String getNewLawyerFriendKey() {
        // Requires a logged-in user, because getLoginUser's result is dereferenced directly; each
        // account gets its own cache.
        return "new_lawyer_friend_" + UserManage.getInstance().getLoginUser().getAccount();
    }

    /**
     * 收到好友请求（type "0"）或同意通知（type "1"）：reason 为发送方的 EHXFriend JSON。
     * 同一账号只保留最新一条，待同意的请求计入未读数。
     */
    private static void onNewLawyerFriend(String username, String reason) {
        // When reason does not parse into an EHXFriend, a fallback entry uses the sender account
        // as its name and the raw reason as its message.
        EHXFriend request = JsonUtils.fromJson(reason, EHXFriend.class);
        if (request == null) {
            request = new EHXFriend();
            request.setName(username);
            request.setMessage(reason);
        }
        request.setId(username);
        request.setTime(System.currentTimeMillis());
        boolean isPending = "0".equals(request.getType());
        // Only pending requests count as one unread; acceptance notices count as zero.
        request.setMsgCount(isPending ? 1 : 0);

        EHXFriend cache = getNewLawyerFriend();
        // Removes earlier entries from the same account and subtracts their unread counts.
        // Example: total 3 with an old entry worth 1; a new pending request gives 3 - 1 + 1 = 3,
        // while an acceptance notice leaves 2.
        Iterator<EHXFriend> iterator = cache.getList().iterator();
        while (iterator.hasNext()) {
            EHXFriend old = iterator.next();
            if (username.equals(old.getId())) {
                // Clamped at 0 so a stored total smaller than the entry's own count cannot turn
                // negative.
                cache.setMsgCount(Math.max(0, cache.getMsgCount() - old.getMsgCount()));
                iterator.remove();
            }
        }
        cache.getList().add(0, request);
        cache.setMsgCount(cache.getMsgCount() + request.getMsgCount());
        // Saved before posting, so subscribers that reread the cache see the new entry.
        saveNewLawyerFriend(cache);
        RxBus.getInstance().post("消息通知更新", request);
    }

    //endregion
}
