// Stand-in for the Hyphenate IM SDK's EMClient: one in-process device whose accounts and messages live in memory (no native library, no server).
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.PathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks and listener events run on the main thread. Events for an account that is not logged
 * in (messages, recalls, read acks, contact requests) wait and are handed over at its next login,
 * as a server would do.
 */
public class EMClient {
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_INVALID_USER = 101;
    static final int ERROR_FILE_NOT_FOUND = 401;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager();
    private final EMContactManager mContactManager = new EMContactManager();
    /** account -> events waiting for its next login; guarded by itself, like mCurrentUser changes */
    private final Map<String, List<Runnable>> mPending = new HashMap<>();
    private EMOptions mOptions = new EMOptions();
    private volatile String mCurrentUser;
    private Handler mHandler;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        if (options != null) {
            mOptions = options;
        }
        PathUtil.getInstance().initDirs(context);
    }

    /**
     * The account becomes the current user at once; the callback and the events that waited for
     * this account follow on the main thread. The in-process server keeps no passwords, so any
     * password is accepted.
     */
    public void login(String username, String password, final EMCallBack callback) {
        if (username == null || username.trim().isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ERROR_INVALID_USER, "invalid user name");
                    }
                }
            });
            return;
        }
        List<Runnable> waiting;
        synchronized (mPending) {
            mCurrentUser = username;
            waiting = mPending.remove(username);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
        if (waiting != null) {
            for (Runnable event : waiting) {
                post(event);
            }
        }
    }

    /** The account's conversations stay in the store for its next login. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (mPending) {
            mCurrentUser = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public boolean isLoggedInBefore() {
        return mOptions.autoLogin && mCurrentUser != null;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMContactManager contactManager() {
        return mContactManager;
    }

    /** Runs the event now (on the main thread) if account is logged in, else at its next login. */
    void deliverTo(String account, Runnable event) {
        synchronized (mPending) {
            if (account.equals(mCurrentUser)) {
                post(event);
                return;
            }
            List<Runnable> waiting = mPending.get(account);
            if (waiting == null) {
                waiting = new ArrayList<>();
                mPending.put(account, waiting);
            }
            waiting.add(event);
        }
    }

    synchronized void post(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }
}
