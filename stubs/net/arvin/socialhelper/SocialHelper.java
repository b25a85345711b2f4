// Stand-in for SocialHelper (WeChat/QQ/Weibo sign-in and share): answers as the services do for a user who approves.
package net.arvin.socialhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import net.arvin.socialhelper.callback.SocialLoginCallback;
import net.arvin.socialhelper.callback.SocialShareCallback;
import net.arvin.socialhelper.entities.ShareEntity;
import net.arvin.socialhelper.entities.ThirdInfoEntity;
import net.arvin.socialhelper.entities.WXInfoEntity;

import java.util.UUID;

/**
 * Sign-in answers loginSuccess with a fresh authorisation code each time, for the same user (nickname,
 * no avatar, open id of the platform). Share answers shareSuccess with the platform's type. The
 * answers come on the main thread, as they do after the other app returns.
 */
public class SocialHelper {
    private static final int TYPE_QQ = 1;
    private static final int TYPE_WX = 2;
    private static final int TYPE_WB = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void loginQQ(Activity activity, SocialLoginCallback callback) {
        login("QQ用户", "qq_openid", callback);
    }

    public void loginWX(Activity activity, SocialLoginCallback callback) {
        login("微信用户", "wx_openid", callback);
    }

    public void shareQQ(Activity activity, ShareEntity shareInfo, SocialShareCallback callback) {
        share(TYPE_QQ, callback);
    }

    public void shareWX(Activity activity, ShareEntity shareInfo, SocialShareCallback callback) {
        share(TYPE_WX, callback);
    }

    public void shareWB(Activity activity, ShareEntity shareInfo, SocialShareCallback callback) {
        share(TYPE_WB, callback);
    }

    /** The answers do not go through activity results here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered. */
    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void login(String nickname, String openId, final SocialLoginCallback callback) {
        String code = UUID.randomUUID().toString().replace("-", "");
        final ThirdInfoEntity info = new ThirdInfoEntity(nickname, "", openId, new WXInfoEntity(code));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.loginSuccess(info);
            }
        });
    }

    private void share(final int type, final SocialShareCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.shareSuccess(type);
            }
        });
    }
}
