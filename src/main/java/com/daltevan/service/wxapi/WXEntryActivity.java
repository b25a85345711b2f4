/*
 * WeChat callback activity that hands result handling to WXHelperActivity by returning the shared
 * SocialHelper held by SocialUtil.
 */
package com.daltevan.service.wxapi;

import com.daltevan.service.utils.SocialUtil;

import net.arvin.socialhelper.SocialHelper;
import net.arvin.socialhelper.WXHelperActivity;

/**
 * 微信回调入口
 */
public class WXEntryActivity extends WXHelperActivity {

    @Override
    protected SocialHelper getSocialHelper() {
        return SocialUtil.INSTANCE.socialHelper;
    }
}
