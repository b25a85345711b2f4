/*
 * Holds one shared SocialHelper for the app through a single enum constant, created when the enum
 * class is first used.
 */
package com.daltevan.service.utils;

import net.arvin.socialhelper.SocialHelper;

/**
 * 全应用共用一个 SocialHelper（微信/QQ/微博登录和分享），微信回调页 WXEntryActivity 取到的是同一个实例
 */
public enum SocialUtil {
    INSTANCE;

    public SocialHelper socialHelper;

    SocialUtil() {
        // The JVM runs this constructor once for INSTANCE, so every caller shares the same helper.
        socialHelper = new SocialHelper();
    }

    public static SocialHelper getSocialHelper() {
        return INSTANCE.socialHelper;
    }
}
