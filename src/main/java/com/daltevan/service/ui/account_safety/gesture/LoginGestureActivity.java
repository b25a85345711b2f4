/*
 * Checks a drawn unlock pattern against the one stored in ACache under "GesturePassword" and
 * finishes with RESULT_OK on a match, leaving the caller's onActivityResult to act on it. The
 * stored value is read once in initView. Each completed drawing is converted with
 * CreateGestureActivity.patternToString, so both screens compare the same index string.
 * forgetGesturePasswrod clears the stored pattern and the OpenGesturePassword flag, opens the
 * login screen, and closes this one.
 */
package com.daltevan.service.ui.account_safety.gesture;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.app.App;
import com.daltevan.service.ui.login.LoginActivity;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.ACache;
import com.pelvolix.library_common.utils.SPUtils;
import com.star.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * 验证手势密码：与 ACache "GesturePassword" 一致时返回 RESULT_OK
 * (views and the forget click are bound by the hand-kept LoginGestureActivity_ViewBinding)
 */
public class LoginGestureActivity extends BaseActivity {

    TextView mMessageTv;
    LockPatternView mLockPatternView;
    TextView mForgetGestureBtn;

    private String mGesturePassword;

    /**
     * The caller chooses the request code and gets it back in onActivityResult.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginGestureActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_gesture;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read once per screen creation; the value is not re-read for later drawings.
        mGesturePassword = ACache.get(App.getInstance()).getAsString("GesturePassword");
        mMessageTv.setText("请绘制手势密码");
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                mLockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }

            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                // equals is called on the drawn string, which StringBuilder never makes null, so a
                // null stored value turns every drawing into a mismatch instead of throwing.
                if (CreateGestureActivity.patternToString(pattern).equals(mGesturePassword)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mLockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                    mMessageTv.setText("手势密码错误，请重新绘制");
                }
            }
        });
    }

    /**
     * 忘记手势密码：清除手势密码，重新登录后再设置
     */
    void forgetGesturePasswrod() {
        getDialogBuilder("忘记手势密码")
                .setMessage("如果忘记手势密码了, 需要重新登录设置手势密码")
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both the stored pattern and the OpenGesturePassword flag are cleared
                        // before login opens; the activity then finishes without setting a result,
                        // so the caller sees RESULT_CANCELED.
                        ACache.get(App.getInstance()).put("GesturePassword", null);
                        SPUtils.setSharedBooleanData("OpenGesturePassword", false);
                        LoginActivity.launcher(mContext);
                        finish();
                    }
                })
                .setNegativeButton("记起来了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the dialog closes; the pattern screen stays open for another
                        // attempt.
                        dialog.dismiss();
                    }
                }).show();
    }
}
