/*
 * Holds the logged-in user as a lazily loaded singleton backed by shared preferences under the key
 * "user". getLoginUser fills the in-memory user from the stored JSON on first use and falls back
 * to an empty EUserInfo, so the getters and role checks never meet a null user. saveUserInfo and
 * updateUserInfo replace the user and write it back. cleanLoginInfo drops it and blanks the stored
 * value.
 */
package com.daltevan.service.app;

import android.text.TextUtils;

import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 简化 用户管理
 */
public class UserManage {
    /** 当前用户 */
    private EUserInfo mUserInfo;
    private static UserManage USER_MANAGE;

    private UserManage() {
    }

    /**
     * Double-checked locking, so only the first caller on an empty field takes the class lock.
     */
    public static UserManage getInstance() {
        if (USER_MANAGE == null) {
            synchronized (UserManage.class) {
                if (USER_MANAGE == null) {
                    USER_MANAGE = new UserManage();
                }
            }
        }
        return USER_MANAGE;
    }

    public boolean isLogin() {
        // Login state depends only on a non-empty user id. After cleanLoginInfo the reload yields
        // a blank user, so this returns false.
        return !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        return getLoginUser().getUserid();
    }

    public String getLawyerId() {
        return getLoginUser().getLawyerid();
    }

    public String getName() {
        return getLoginUser().getNickname();
    }
    public boolean isCustomerServiceUser(){
        // Compares the account to a fixed literal, so only that one account counts as customer
        // service.
        return  "daltevan001".equals(getLoginUser().getAccount());
    };

    public boolean isLawUser(){
        return  getLoginUser().isLawUser();
    };

    public boolean isCommonUser(){
        return  !isLawUser()&& !isCompanyUser() && isLogin();
    };

    public boolean isCompanyUser(){
        return  getLoginUser().isCompanyUser();
    };

    public String getAvatar() {
        return getLoginUser().getAvatar_imgurl();
    }

    public String getPhone() {
        return getLoginUser().getPhone();
    }

    public String getToken() {
        return getLoginUser().getToken();
    }

    /**
     * Loads the stored user before the login check, then logs into the IM SDK with the account
     * only when a user id is present.
     */
    public void init() {
        // 获取本地保留当前用户的信息
        getLoginUser();
        if (isLogin()) {
            IMSDK.login(getLoginUser().getAccount());
        }
    }

    /**
     * 获取当前用户的信息
     */
    public EUserInfo getLoginUser() {
        // Both fallbacks are needed because cacheGetUser can still return null when the JSON parse
        // yields none.
        if (mUserInfo == null) {
            mUserInfo = cacheGetUser();
        }
        if (mUserInfo == null) {
            mUserInfo = new EUserInfo();
        }
        return mUserInfo;
    }

    /**
     * 清除当前用户缓存
     */
    public void cleanLoginInfo() {
        mUserInfo = null;
        cacheClearUser();
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(EUserInfo userInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            cacheSetUser(userInfo);
        }
    }

    //region 存储
    private EUserInfo cacheGetUser() {
        // An empty stored value, as written by cacheClearUser, gives a blank user instead of a
        // parse.
        String user = SPUtils.getSharedStringData("user");
        if (TextUtils.isEmpty(user)) {
            return new EUserInfo();
        }
        return JsonUtils.fromJson(user, EUserInfo.class);
    }

    private void cacheSetUser(EUserInfo user) {
        String json = JsonUtils.toJson(user);
        SPUtils.setSharedStringData("user", json);
    }

    private void cacheClearUser() {
        SPUtils.setSharedStringData("user", "");
    }

    //endregion

    public void saveUserInfo(EUserInfo userInfo) {
        // Records the sign-in with the phone number, then saves with isLogin true, so the login
        // event is also posted.
        MobclickAgent.onProfileSignIn(userInfo.getPhone());
        saveUserInfo(userInfo, true);
    }

    public void saveUserInfo(EUserInfo userInfo, boolean isLogin) {
        Logger.d(userInfo.toString());
        mUserInfo = userInfo;
        cacheSetUser(mUserInfo);
        if (isLogin) {
            // Posts a fixed event string on RxBus after the user is cached, so subscribers that
            // read UserManage see the new user.
            RxBus.getInstance().post("\u767b\u5f55\u6210\u529f", null);
        }
    }
}
