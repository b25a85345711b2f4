/*
 * Lets a user who signed in through QQ or WeChat link a mobile number. The screen takes the phone,
 * an SMS code and, for unregistered numbers, a password, and hands the requests to BindPresenter.
 * Typing in any of the three fields re-runs updateLoginBtn, which enables the action button only
 * when the visible fields are valid. Requesting a code calls back into returnUserSendMobileCode,
 * which starts a 60-second countdown; for an unregistered number it also reveals the password row
 * and switches the button to a registration path that opens EditUserActivity instead of binding. A
 * successful bind comes back through returnUserAuthsBindingMobile, which stores the user, logs
 * into chat, broadcasts the event and closes with RESULT_OK.
 */
package com.daltevan.service.ui.login.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.IMSDK;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.me.edit.EditUserActivity;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.FormatUtil;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：绑定手机号
 */
public class BindActivity extends BaseActivity<BindPresenter, BindModel> implements BindContract.View {

    /**
     * Request code passed to startActivityForResult in launch, so the result set by this screen
     * reaches the caller under this code.
     */
    public static final int REQUEST_CODE_BIND = 0x21;
    /**
     * Values of the "type" extra; updateEditUI treats anything other than TYPE_QQ as WeChat,
     * including a missing type.
     */
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_WECHAT = "weixin";

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_clear_phone)
    FrameLayout mBtnClearPhone;
    @BindView(R.id.layout_password)
    LinearLayout mLayoutPassword;
    @BindView(R.id.btn_password_show)
    FrameLayout mBtnPasswordShow;
    @BindView(R.id.iv_password_show)
    ImageView mIvPasswordShow;
    @BindView(R.id.btn_clear_password)
    FrameLayout mBtnClearPassword;
    @BindView(R.id.layout_code)
    LinearLayout mLayoutCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_clear_code)
    FrameLayout mBtnClearCode;
    @BindView(R.id.btn_get_code)
    TextView mBtnGetCode;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    /**
     * Third-party account id read from the "openid" extra. It is sent as the id of the bind
     * request and passed along when EditUserActivity is launched.
     */
    private String mOpenId;
    private boolean mCodeRunning;
    /**
     * Running countdown for the code button. It is set to null in onFinish, so onDestroy only
     * cancels a timer that is still counting.
     */
    private CountDownTimer mGetCodeCountDownTimer;
    private String mNickNameText;
    private String mAvatarText;
    String mType = TYPE_QQ;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    /**
     * Code echoed back in the send-code response. In the registration path the typed code must
     * equal it before EditUserActivity opens, and it stays null until a code request gets an
     * accepted response.
     */
    private String mCheckcode;

    /**
     * Stores the four values as extras under the keys "type", "openid", "name" and "avatar", which
     * initView reads back. A null or empty nickname hides the name and avatar row.
     */
    public static void launch(Activity activity, String type, String openId, String nickName, String avatar) {
        Intent intent = new Intent(activity, BindActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("openid", openId);
        intent.putExtra("name", nickName);
        intent.putExtra("avatar", avatar);
        activity.startActivityForResult(intent, REQUEST_CODE_BIND);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void initPresenter() {
        // Hands this activity as the view, together with mModel, to the presenter, which uses them
        // for every request below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Falls back to TYPE_QQ when the launching intent carries no type.
        mType = getIntent().getStringExtra("type") != null
                ? getIntent().getStringExtra("type") : TYPE_QQ;
        initView();
    }

    @OnClick({R.id.btn_login, R.id.back, R.id.btn_clear_phone, R.id.btn_get_code, R.id.btn_clear_code, R.id.btn_clear_password, R.id.btn_password_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_get_code:
                // An invalid number is ignored here without a tip; the presenter checks the number
                // again before sending.
                if (MyUtils.isMobileNO(mEtPhone.getText().toString().trim())) {
                    mPresenter.userSendMobileCode("86", mEtPhone.getText().toString().trim());
                }
                break;
            case R.id.btn_login:
                // The password row is shown only after the server answered CODE_REPERROR for the
                // number, so this is the registration path. The code is compared locally with
                // mCheckcode and no bind request is sent.
                if (mLayoutPassword.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(mCheckcode)
                            || !mCheckcode.equals(mEtCode.getText().toString().trim())) {
                        showErrorTip("请输入正确的验证");
                        return;
                    } else {
                        EditUserActivity.launch(mContext,
                                mEtPhone.getText().toString().trim(),
                                mEtCode.getText().toString().trim(),
                                mEtPassword.getText().toString().trim(),
                                mOpenId);
                        return;
                    }
                }
                // Normal bind path. The presenter checks the phone and a 6-character code before
                // hashing the password and calling the server.
                mPresenter.userAuthsBindingMobile(
                        mType // 授权类型
                        , "86" // 区号
                        , mEtPhone.getText().toString().trim() // 手机
                        , mEtCode.getText().toString().trim() // 验证码
                        , mEtPassword.getText().toString().trim() // 密码
                        , mOpenId); // 认证id
                break;
            case R.id.btn_clear_phone:
                mEtPhone.setText("");
                break;
            case R.id.btn_clear_code:
                mEtCode.setText("");
                break;
            case R.id.btn_clear_password:
                mEtPassword.setText("");
                break;
            case R.id.btn_password_show:
                this.mShowPassword = !mShowPassword;
                mIvPasswordShow.setImageResource(mShowPassword ? R.mipmap.login_pw_see_icon : R.mipmap.login_pw_nosee_icon);
                // 密码显示
                if (mShowPassword) {
                    // 设置成可见的
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Switching the transformation method moves the cursor, so it is put back at the
                // end of the text.
                mEtPassword.setSelection(mEtPassword.getText().length());
                break;
        }
    }

    private void initView() {
        mOpenId = getIntent().getStringExtra("openid");
        mType = getIntent().getStringExtra("type");
        mNickNameText = getIntent().getStringExtra("name");
        mAvatarText = getIntent().getStringExtra("avatar");
        updateEditUI();
        // Starts in bind mode; returnUserSendMobileCode reveals the password row for unregistered
        // numbers.
        this.mLayoutPassword.setVisibility(View.GONE);
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String mobile = s.toString().trim();
                mBtnClearPhone.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
                // The code button follows phone validity on every edit, so erasing one digit of a
                // valid number disables it again.
                mBtnGetCode.setEnabled(MyUtils.isMobileNO(mobile));
                updateLoginBtn();
            }
        });
        mEtCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mBtnClearCode.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                updateLoginBtn();
            }
        });
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mBtnClearPassword.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                updateLoginBtn();
            }
        });
    }

    private void updateEditUI() {
        // A missing or empty nickname hides both the name and the avatar, even when an avatar was
        // passed.
        if (TextUtils.isEmpty(mNickNameText)) {
            mTvName.setVisibility(View.GONE);
            mIconAvatar.setVisibility(View.GONE);
        } else {
            mTvName.setVisibility(View.VISIBLE);
            mIconAvatar.setVisibility(View.VISIBLE);
            mTvName.setText(mNickNameText);
            ImageUtils.displayRound(mIconAvatar, mAvatarText);
        }
        mTitle.setText(
                TYPE_QQ.equals(mType)
                        ? "QQ绑定手机号"
                        : "微信绑定手机号");
        mBtnLogin.setText(
                TYPE_QQ.equals(mType)
                        ? "QQ登录"
                        : "微信登录");
        mEtPassword.setHint(R.string.login_password_r);
    }

    private void updateLoginBtn() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        boolean checkNext;
        // Example: a valid phone with the code "12345" gives false because its length is 5, so the
        // button stays disabled.
        checkNext = MyUtils.isMobileNO(phone)
                && !TextUtils.isEmpty(code)
                && code.length() == 6;
        boolean checkAll;
        // While the password row is hidden the password is not checked at all. Once the row is
        // shown, the password must also pass FormatUtil.isPassword.
        if (mLayoutPassword.getVisibility() == View.GONE) {
            checkAll = checkNext;
        } else {
            checkAll = checkNext
                    && mLayoutPassword.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(password)
                    && FormatUtil.isPassword(password);
        }
        mBtnLogin.setEnabled(checkAll);
    }


    private void showTCaptchaDialog() {
        JSONObject captchaData = new JSONObject();
        String encoding = null;
        try {
            captchaData.put("uin", Integer.parseInt("100000001"));     //选填
            // 对captchaData字段进行utf8-url编码
            encoding = URLEncoder.encode(captchaData.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(mContext, "YOUR_CAPTCHA_APP_ID", mTCaptchaVerifyListener, encoding);
        tCaptchaDialog.show();
        stopProgressDialog();
    }

    TCaptchaVerifyListener mTCaptchaVerifyListener = new TCaptchaVerifyListener() {
        @Override
        public void onVerifyCallback(JSONObject jsonObject) {
            //验证结果回调
            try {
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // 0验证成功，验证成功后发送短信验证码
                    mPresenter.userSendMobileCode("86", mEtPhone.getText().toString().trim());
                    Logger.d("验证成功回调");
                } else if (ret == -1001) {
                    // 此错误码一般为首个TCaptcha.js加载错误
                    Logger.d("验证码首个TCaptcha.js加载错误，业务可以根据需要重试");
                    Logger.d(jsonObject.getString("info"));
                    ToastUtils.showError(jsonObject.getString("info"));
                } else {
                    // 验证失败回调，一般为用户关闭验证码弹框
                    Logger.d("验证失败回调，一般为用户关闭验证码弹框");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating this activity's views after it is
        // destroyed.
        if (mGetCodeCountDownTimer != null) {
            mGetCodeCountDownTimer.cancel();
        }
    }

    @Override
    public void returnUserSendMobileCode(BaseEntity<EData> obj) {
        // 20005  手机号码未注册
        // 20006  手机号已被绑定
        mLayoutPassword.setVisibility(View.GONE);
        // CODE_REPERROR is treated like success for storing the code and starting the countdown.
        // Below, it additionally switches the screen to registration.
        if (obj.code == Api.CODE_OK || obj.code == Api.CODE_REPERROR) {
            mCheckcode = obj.data.getCheckcode();
            MyUtils.showKey(mEtCode);
            // 处理倒计时
            mBtnGetCode.setEnabled(false);
            mCodeRunning = true;
            // Ticks every second for 60 seconds. The label uses integer division, so 59,400 ms
            // left shows "59S".
            this.mGetCodeCountDownTimer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    mBtnGetCode.setEnabled(false);
                    mBtnGetCode.setText(millisUntilFinished / 1000 + "S");
                    mCodeRunning = true;
                }

                // Clearing the field lets onDestroy skip the finished timer, and the button
                // becomes usable again.
                public void onFinish() {
                    mCodeRunning = false;
                    mBtnGetCode.setEnabled(true);
                    mBtnGetCode.setText("重新获取");
                    mGetCodeCountDownTimer.cancel();
                    mGetCodeCountDownTimer = null;
                }
            };
            this.mGetCodeCountDownTimer.start();
            if (obj.code == Api.CODE_REPERROR) {
                this.mLayoutPassword.setVisibility(View.VISIBLE);
                mBtnLogin.setText("微信注册");
                getDialogBuilder("手机号未注册", "注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMessage("完成注册才能为您提供优质的服务，请继续完成注册").show();
            }
        } else if (obj.code == 20006) {
            ToastUtils.showWarning("手机号已被绑定");
        } else {
            showErrorTip(obj.getMessage());
        }
    }

    @Override
    public void returnUserAuthsBindingMobile(EUserInfo obj) {
        setResult(Activity.RESULT_OK);
        loginSuccess(obj);
        finish();
    }

    /**
     * The user is saved first because the chat login reads the account back through
     * UserManage.getLoginUser(). The RxBus string lets other subscribers react to the login.
     */
    private void loginSuccess(EUserInfo infoLogin) {
        ToastUtils.showSuccess("登录成功");
        UserManage.getInstance().saveUserInfo(infoLogin);
        // 登录聊天
        IMSDK.login(UserManage.getInstance().getLoginUser().getAccount());
        // 广播登录成功
        RxBus.getInstance().post("登录成功");
        setResult(Activity.RESULT_OK);
        finish();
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
        // Any error also dismisses the progress dialog that showLoading opened.
        stopLoading();
        ToastUtils.showError(msg);
    }

    private boolean mShowPassword;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2202 with RESULT_OK resends the bind with the current field
        // values, through the same presenter checks as the button path.
        if (requestCode == 2202
                && resultCode == Activity.RESULT_OK) {
            mPresenter.userAuthsBindingMobile(
                    mType // 授权类型
                    , "86" // 区号
                    , mEtPhone.getText().toString().trim() // 手机
                    , mEtCode.getText().toString().trim() // 验证码
                    , mEtPassword.getText().toString().trim() // 密码
                    , mOpenId); // 认证id
        }
    }

}
