/*
 * Shows the account-security screen: whether WeChat and QQ are linked, whether identity is
 * verified, the gesture-password state, and an entry for the pay password. updateUI builds every
 * label from the logged-in user, shared preferences and the cached gesture entry, and runs again
 * through initView after any RESULT_OK or a successful set. All pay-password steps go through one
 * reused PasswordDialog: each submit goes to the presenter, and its callbacks return here to move
 * the dialog on. A reset takes two rounds: the old password is checked first and kept in
 * mOldPayPwd, then the new one is sent with it.
 */
package com.daltevan.service.ui.account_safety;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.App;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.account_safety.forget_password.ForgetPayPasswordActivity;
import com.daltevan.service.ui.account_safety.gesture.CreateGestureActivity;
import com.daltevan.service.ui.account_safety.gesture.SettingGestureActivity;
import com.daltevan.service.ui.login.bind_social.BindSocialActivity;
import com.daltevan.service.ui.verify.identity.IdentityVerifyActivity;
import com.daltevan.service.view.dialog.PasswordDialog;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.ACache;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.SPUtils;
import com.pelvolix.library_common.utils.ToastUtils;

public class AccountSafetyActivity extends BaseActivity<AccountSafetyPresenter, AccountSafetyModel> implements AccountSafetyContract.View {
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.tv_qq_bind)
    TextView mTvQqBind;
    @BindView(R.id.btn_qq)
    RelativeLayout mBtnQq;
    @BindView(R.id.tv_wechat_bind)
    TextView mTvWechatBind;
    @BindView(R.id.btn_wechat)
    RelativeLayout mBtnWechat;
    @BindView(R.id.btn_password_gesture)
    RelativeLayout mBtnPasswordGesture;
    @BindView(R.id.btn_password_pay)
    RelativeLayout mBtnPasswordPay;
    @BindView(R.id.tv_hint_password_pay)
    TextView mTvHintPasswordPay;
    @BindView(R.id.tv_hint_password_gesture)
    TextView mTvHintPasswordGesture;
    @BindView(R.id.tv_identity)
    TextView mTvIdentity;
    /**
     * Read from preferences only when a gesture password is cached; otherwise it keeps its
     * previous value.
     */
    private Boolean mIsOpenGesturePassword;
    /**
     * True when no gesture password is cached (null or empty), so it selects the create screen
     * over the settings screen.
     */
    private boolean mIsSetGesturePassword;
    private String mPassword;
    private PasswordDialog mPasswordDialog;
    /**
     * Old pay password that passed the check; null means the next submit in reset mode runs the
     * check rather than the reset.
     */
    String mOldPayPwd;
    /**
     * Status value the code treats as "pay password already set": it selects the reset wording and
     * is written to the user after a successful set.
     */
    private String mPayPwstatue_set ="2";
    private String mPayPwstatue;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AccountSafetyActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safety;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("账号安全");
        updateUI();
    }

    private void updateUI() {
        mPassword = SPUtils.getSharedStringData("password");
        mPayPwstatue = UserManage.getInstance().getLoginUser().getStatue();
        // Maps a missing status to empty, so it compares unequal to the set value and the row
        // shows the first-time wording.
        mPayPwstatue = mPayPwstatue ==null? "":mPayPwstatue;
        mTvHintPasswordPay.setText(mPayPwstatue_set.equals(mPayPwstatue)?"重置密码":"设置密码");

        String gesturePassword = ACache.get(App.getInstance()).getAsString("GesturePassword");
        // A null and an empty cache entry both count as having no gesture password.
        mIsSetGesturePassword = gesturePassword == null || "".equals(gesturePassword);

        //是否设置了手势密码
        if (mIsSetGesturePassword) {
            mTvHintPasswordGesture.setText("未设置");
        } else {
            mIsOpenGesturePassword = SPUtils.getSharedBooleanData("OpenGesturePassword", false);
            mTvHintPasswordGesture.setText(mIsOpenGesturePassword ? "已开启" : "已关闭");
        }

        //是否绑定了社交账号
        EUserInfo userInfo = UserManage.getInstance().getLoginUser();
        // A link counts as made when its openid is non-empty.
        boolean isBindWeChat = !TextUtils.isEmpty(userInfo.getVxOpenid());
        boolean isBindQQ = !TextUtils.isEmpty(userInfo.getQqOpenid());
        mTvWechatBind.setText(isBindWeChat?"已认证":"未认证");
        mTvQqBind.setText(isBindQQ?"已认证":"未认证");

        // Linked rows are disabled, so the binding screen can only be opened for an account that
        // is not yet linked.
        mBtnWechat.setEnabled(!isBindWeChat);
        mBtnQq.setEnabled(!isBindQQ);

        mTvIdentity.setText(TextUtils.isEmpty(UserManage.getInstance().getLoginUser().getIdcard())?"未认证":"已认证");
    }


    private void showPassworddialog() {
        // Cleared on each opening so the reset flow always starts with the old-password check; a
        // value left from an earlier round would skip that check.
        mOldPayPwd = null;
        PasswordDialog passwordDialog = getPasswordDialog();
        passwordDialog.setTitle(mPayPwstatue_set.equals(mPayPwstatue)?"请输入原密码":"请输入密码");
        passwordDialog.showForget(mPayPwstatue_set.equals(mPayPwstatue));
        passwordDialog.show();
    }

    /**
     * 密码弹窗
     */
    private PasswordDialog getPasswordDialog() {
        // Built once and the listener attached once; later calls return the same instance, so the
        // presenter callbacks can retitle and clear the dialog the user is looking at.
        if (mPasswordDialog == null) {
            mPasswordDialog = new PasswordDialog(mContext);
            mPasswordDialog.setOnPasswordChangeListener(new PasswordDialog.OnPasswordChangeListener() {
                @Override
                public void onResult(PasswordDialog dialog, String password) {
                    // With status "2" and mOldPayPwd null, a submit checks the password; after
                    // that succeeds mOldPayPwd holds it, so the next submit resets with (new,
                    // old); any other status sets a first password.
                    if (mPayPwstatue_set.equals(mPayPwstatue)) {
                        Logger.d("输入密码：已校验原密码:" + !TextUtils.isEmpty(mOldPayPwd));
                        if (TextUtils.isEmpty(mOldPayPwd))
                            mPresenter.securityVerifyPayPwd(password);
                        else
                            mPresenter.securityResetPayPwd(password, mOldPayPwd);
                    } else {
                        mPresenter.securitySetPayPwd(password);
                    }
                }

                @Override
                public void onForget(PasswordDialog dialog) {
                    ForgetPayPasswordActivity.launch(mContext);
                }

                @Override
                public void onHide(PasswordDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        return mPasswordDialog;
    }


    @OnClick({R.id.back, R.id.btn_wechat, R.id.btn_qq, R.id.btn_identity, R.id.btn_password_gesture, R.id.btn_password_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_wechat:
                BindSocialActivity.launch((Activity) mContext, "weixin");
                break;
            case R.id.btn_qq:
                BindSocialActivity.launch((Activity) mContext, "qq");
                break;
            case R.id.btn_identity:
                IdentityVerifyActivity.launch(mContext);
                break;
            case R.id.btn_password_gesture:
                // No cached gesture leads to the create screen; an existing one leads to the
                // settings screen.
                if (mIsSetGesturePassword)
                    CreateGestureActivity.launch((Activity) mContext);
                else
                    SettingGestureActivity.launch(mContext);
                break;
            case R.id.btn_password_pay:
                showPassworddialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result refreshes the labels through initView, which also sets the title again.
        if (resultCode == RESULT_OK ){
            initView(null);
        }
    }

    @Override
    public void returnSecuritySetPayPwd() {
        getPasswordDialog().dismiss();
        //设置本地数据状态
        EUserInfo userInfo = UserManage.getInstance().getLoginUser();
        // Marks the password as set locally, so the reset wording and flow apply without reloading
        // the user.
        userInfo.setStatue(mPayPwstatue_set);
        UserManage.getInstance().updateUserInfo(userInfo);
        ToastUtils.showSuccess("设置账户安全码成功！");
        // Refreshes the row to the reset wording; the dialog is retitled so its next opening asks
        // for the old password.
        initView(null);
        getPasswordDialog().setTitle("请输入原密码");
        getPasswordDialog().resetText();
    }

    @Override
    public void returnSecurityVerifyPayPwd(String oldPayPwd) {
        // The plain password is kept; the presenter hashes it when it sends the reset.
        mOldPayPwd = oldPayPwd;
        ToastUtils.showSuccess("请输入新密码");
        getPasswordDialog().setTitle("请输入新密码");
        getPasswordDialog().resetText();
    }

    @Override
    public void returnSecurityResetPayPwd() {
        // mOldPayPwd stays set here; showPassworddialog clears it on the next opening.
        getPasswordDialog().resetText();
        getPasswordDialog().dismiss();
        ToastUtils.showSuccess("重置账户安全码成功！");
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
        // Stops the progress dialog before the error toast so the screen is not left blocked.
        stopLoading();
        ToastUtils.showError(msg);
    }
}
