/*
 * Runs one screen that switches between password login, registration, password reset and SMS quick
 * login, with the current mode held in mType. updateEditUI rebuilds the tabs and visible rows for
 * that mode and clears the code and password fields. Text watchers and the agreement box call
 * updateLoginBtn, which enables the main button by the rules of the current mode. Clicks pass the
 * entered phone, code and password to the presenter, which answers through the return callbacks,
 * and every successful login path ends in loginSuccess. Social login goes through SocialHelper,
 * whose activity results are forwarded from onActivityResult.
 */
package com.daltevan.service.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.daltevan.service.R;
import com.daltevan.service.app.IMSDK;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.me.edit.EditUserActivity;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.SocialUtil;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.dialog.ProtocolDialog;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.FormatUtil;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.Md5Util;
import com.pelvolix.library_common.utils.ToastUtils;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.tencent.open.SocialApi;

import java.net.URLEncoder;

import net.arvin.socialhelper.SocialHelper;
import net.arvin.socialhelper.callback.SocialLoginCallback;
import net.arvin.socialhelper.entities.ThirdInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity<LoginPresenter, LoginModel>
        implements LoginContract.View, OnTabSelectListener {

    /**
     * Mode codes stored in mType; TYPE_LOGIN and TYPE_REGISTER equal tab positions 0 and 1 of
     * TITLE_LOGIN, which lets onTabSelect assign the position directly.
     */
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET_PASSWORD = 3;
    public static final int TYPE_QUICK_LOGIN = 4;
    public static final int TYPE_SHOW_HINT = 0x42;

    /**
     * Current screen mode; updateEditUI, updateLoginBtn and the login button handler all switch on
     * it, so it must hold one of the TYPE_ constants for any of them to act.
     */
    private int mType = TYPE_LOGIN;

    private SegmentTabLayout mTabLayout;
    private LinearLayout mLayout;
    private EditText mEtPhone;
    private FrameLayout mBtnClearPhone;
    private EditText mEtCode;
    private FrameLayout mBtnClearCode;
    private TextView mBtnGetCode;
    private EditText mEtPassword;
    private FrameLayout mBtnClearPassword;
    private FrameLayout mBtnPasswordShow;
    private ImageView mIvPasswordShow;
    private TextView mBtnLogin;
    private CheckBox mCbAgree;
    private TextView mBtnProtocol;

    /**
     * Tab labels for the login/register pair and the reset/quick-login pair; updateEditUI swaps
     * between them, and in the second set position 0 means TYPE_FORGET_PASSWORD and position 1
     * TYPE_QUICK_LOGIN.
     */
    private static final String[] TITLE_LOGIN = {"登录", "注册",};
    private static final String[] TITLE_FORGET_PASSWORD = {"重置密码", "快捷登录",};

    /**
     * Opens the screen in password-login mode.
     */
    public static void launcher(Context context) {
        launcher(context, TYPE_LOGIN);
    }

    /**
     * The mode travels as the "type" extra and is read in initView, or in onNewIntent when a
     * running instance receives the intent.
     */
    public static void launcher(Context context, int type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Verification code returned by the server with the SMS response; onUserRegister compares the
     * typed code against it, and it stays null until a code has been received.
     */
    private String mCheckcode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks an intent without a type extra, in which case the current mode and any entered
        // text are kept; otherwise updateEditUI switches the UI and clears code and password.
        int type = intent.getIntExtra("type", -1);
        if (type != -1) {
            mType = type;
            updateEditUI();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Falls back to password login when the launching intent carries no mode.
        mType = getIntent().getIntExtra("type", TYPE_LOGIN);
        initView();
        initSocial();
    }

    private void initView() {
        mTabLayout = fv(R.id.tabs);
        mLayoutCode = fv(R.id.layout_code);
        mLayout = findViewById(R.id.layout);
        mEtPhone = findViewById(R.id.et_phone);
        mBtnClearPhone = findViewById(R.id.btn_clear_phone);
        mEtCode = findViewById(R.id.et_code);
        mBtnClearCode = findViewById(R.id.btn_clear_code);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mEtPassword = findViewById(R.id.et_password);
        mBtnClearPassword = findViewById(R.id.btn_clear_password);
        mBtnPasswordShow = findViewById(R.id.btn_password_show);
        mIvPasswordShow = findViewById(R.id.iv_password_show);
        mBtnLogin = findViewById(R.id.btn_login);
        mCbAgree = findViewById(R.id.cb_agree);
        mBtnProtocol = findViewById(R.id.btn_protocol);
        mBtnForgetPassword = findViewById(R.id.btn_forget_password);

        // Must run after the lookups above because it dereferences those views, and it also uses
        // the @BindView views, which therefore need to be bound by this point. It runs before the
        // watchers are attached, so clearing the fields here does not call updateLoginBtn.
        updateEditUI();

        mTabLayout.setOnTabSelectListener(this);
        // The trimmed phone drives three things: the clear button shows only while text exists,
        // the get-code button enables only for a number MyUtils.isMobileNO accepts, and the main
        // button is re-evaluated.
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String phone = s.toString().trim();
                mBtnClearPhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
                mBtnGetCode.setEnabled(MyUtils.isMobileNO(phone));
                updateLoginBtn();
            }
        });

        // Code and password fields follow the same pattern: show their clear button while
        // non-empty and recompute the main button.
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

        // The agreement box is part of every mode's enable rule, so toggling it must re-evaluate
        // the button.
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginBtn();
            }
        });
    }

    private void initSocial() {
        // Shared helper from SocialUtil; onActivityResult and onDestroy null-check it before use.
        mSocialHelper = SocialUtil.getSocialHelper();
    }

    @Override
    public void onTabSelect(int position) {
        // Inside the login/register pair the position equals the mode constant (0 login, 1
        // register). Otherwise the reset/quick pair is showing, and its positions 0 and 1 must be
        // mapped to 3 and 4 because they cannot be assigned directly.
        if (mType == TYPE_LOGIN || mType == TYPE_REGISTER) {
            mType = position;
        } else {
            if (position == 0) {
                mType = TYPE_FORGET_PASSWORD;
            } else {
                mType = TYPE_QUICK_LOGIN;
            }
        }
        updateEditUI();
    }

    @Override
    public void onTabReselect(int position) {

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
        // Closes any progress dialog first so an error tip never leaves the spinner up.
        stopLoading();
        ToastUtils.showError(msg);
    }

    @OnClick({R.id.btn_close, R.id.btn_clear_phone, R.id.btn_clear_code,
            R.id.btn_get_code, R.id.btn_clear_password, R.id.btn_password_show,
            R.id.btn_forget_password, R.id.btn_login, R.id.btn_protocol, R.id.btn_qq,
            R.id.btn_wechat, R.id.btn_login_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_clear_phone:
                mEtPhone.setText("");
                break;
            case R.id.btn_clear_code:
                mEtCode.setText("");
                break;
            case R.id.btn_get_code:
                // Repeats the format check made by the phone watcher, then passes the current mode
                // along with the trimmed phone.
                if (MyUtils.isMobileNO(mEtPhone.getText().toString().trim())) {
                    mPresenter.userSendMobileCode(mType, mEtPhone.getText().toString().trim());
                }
                break;
            case R.id.btn_clear_password:
                mEtPassword.setText("");
                break;
            case R.id.btn_forget_password:
                // Switches to reset mode; updateEditUI moves the tabs to the reset/quick pair and
                // clears code and password.
                mType = TYPE_FORGET_PASSWORD;
                updateEditUI();
                break;
            case R.id.btn_password_show:
                // Toggles between plain and masked password, swapping the eye icon to match; the
                // final setSelection puts the cursor back at the end of the text after the
                // transformation changes.
                mShowPassword = !mShowPassword;
                mIvPasswordShow.setImageResource(mShowPassword ? R.mipmap.login_pw_see_icon : R.mipmap.login_pw_nosee_icon);
                if (mShowPassword) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtPassword.setSelection(mEtPassword.getText().length());
                break;
            case R.id.btn_login:
                // All three fields are read whatever the mode; each branch uses only the ones it
                // needs and sends country code 86 with the phone. Registration is checked locally
                // in onUserRegister instead of going straight to the presenter.
                String phone = mEtPhone.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                switch (mType) {
                    case TYPE_LOGIN:
                        mPresenter.userLoginPwd("86", phone, password);
                        break;
                    case TYPE_REGISTER:
                        onUserRegister(phone, code, password);
                        break;
                    case TYPE_FORGET_PASSWORD:
                        mPresenter.userResetLoginPwd("86", phone, code, password);
                        break;
                    case TYPE_QUICK_LOGIN:
                        mPresenter.userLoginCode("86", phone, code);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_login_show:
                // Leaves the reset/quick pair and returns to password login.
                mType = TYPE_LOGIN;
                updateEditUI();
                break;

            case R.id.btn_wechat:
                // The channel string is stored in mSocialLoginType and later passed to the
                // presenter as the login type.
                loginSocial("weixin");
                break;
            case R.id.btn_qq:
                loginSocial("qq");
                break;
            case R.id.btn_protocol:
                showProtocol();
                break;
            default:
                break;
        }
    }

    /**
     * Each presenter check that returns true ends registration early, in the order mobile,
     * password, code. A typed code equal to mCheckcode opens EditUserActivity with the mobile, the
     * code and the password hashed by Md5Util.md5_32. If mCheckcode is empty because no code was
     * received yet, or the codes differ, an error tip is shown instead.
     */
    private void onUserRegister(String mobile, String smscode, String password) {
        if (mPresenter.checkMobile(mobile)) {
            return;
        }
        if (mPresenter.checkPassword(password)) {
            return;
        }
        if (mPresenter.checkCode(smscode)) {
            return;
        }

        if (!TextUtils.isEmpty(mCheckcode) && mCheckcode.equals(smscode)) {
            EditUserActivity.launch(mContext, mobile, smscode, Md5Util.getInstance().md5_32(password));
        } else {
            showErrorTip("请输入正确的验证");
        }
    }

    /**
     * Stores the channel in a field so the callback can read it. A progress dialog opens before
     * control passes to the social SDK, and both callback paths close it. On success the code from
     * getWxInfo() is sent as the token together with an empty uid.
     */
    private void loginSocial(String type) {
        mSocialLoginType = type;
        SocialLoginCallback socialCallback = new SocialLoginCallback() {
            @Override
            public void loginSuccess(ThirdInfoEntity infoEntity) {
                stopLoading();
                String token = infoEntity.getWxInfo().getCode();
                String uid = "";
                mPresenter.userLoginByWeixinQQ(mSocialLoginType, token, uid);

            }

            @Override
            public void socialError(String errMsg) {
                stopLoading();
                ToastUtils.showError("授权失败:" + errMsg);
                Logger.d("loginSocial");
                Logger.e(errMsg);
            }
        };
        Logger.d("登录：" + mSocialLoginType);
        startProgressDialog(mSocialLoginType + "登录中...");
        if (type == "qq") {
            mSocialHelper.loginQQ(this, socialCallback);
        } else {
            mSocialHelper.loginWX(this, socialCallback);
        }
    }

    private void showProtocol() {
        new ProtocolDialog(mContext).show();
    }

    /**
     * Computes the enable rule for the current mode, and every rule needs the agreement box
     * checked. Password login needs a valid mobile and a password passing FormatUtil.isPassword.
     * Registration only needs all three fields non-empty. Reset needs a valid mobile, a
     * 6-character code and a valid password. Quick login needs a valid mobile and a 6-character
     * code. For example, in quick login code "12345" keeps the button disabled and "123456"
     * enables it. An unknown mode leaves the button disabled.
     */
    private void updateLoginBtn() {
        boolean login = false;
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();

        switch (mType) {
            case TYPE_LOGIN:
                login = MyUtils.isMobileNO(phone) && !TextUtils.isEmpty(password) && FormatUtil.isPassword(password)
                        && mCbAgree.isChecked();
                break;
            case TYPE_REGISTER:
                login = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
                        && !TextUtils.isEmpty(password) && mCbAgree.isChecked();
                break;
            case TYPE_FORGET_PASSWORD:
                login = MyUtils.isMobileNO(phone) && !TextUtils.isEmpty(code) && code.length() == 6
                        && !TextUtils.isEmpty(password) && FormatUtil.isPassword(password)
                        && mCbAgree.isChecked();
                break;
            case TYPE_QUICK_LOGIN:
                login = MyUtils.isMobileNO(phone) && !TextUtils.isEmpty(code) && code.length() == 6
                        && mCbAgree.isChecked();
                break;
            default:
                break;
        }
        mBtnLogin.setEnabled(login);
    }

    /**
     * Rebuilds the screen for mType: the button label, which tab set and tab are selected, and
     * which of the code row, password row, forgot-password link, quick-login row and back-to-login
     * button are visible. Only login hides the code row, and only quick login hides the password
     * row.
     */
    private void updateEditUI() {
        switch (mType) {
            case TYPE_LOGIN:
                mBtnLogin.setText("登录");
                mTabLayout.setTabData(TITLE_LOGIN);
                mTabLayout.setCurrentTab(0);
                mLayoutCode.setVisibility(View.GONE);
                mLayoutPassword.setVisibility(View.VISIBLE);
                mEtPassword.setHint(R.string.login_password);
                mBtnForgetPassword.setVisibility(View.VISIBLE);
                mLayoutQuickLogin.setVisibility(View.VISIBLE);
                mBtnLoginShow.setVisibility(View.GONE);
                break;
            case TYPE_REGISTER:
                mBtnLogin.setText("注册");

                mTabLayout.setCurrentTab(1);
                mTabLayout.setTabData(TITLE_LOGIN);
                mLayoutCode.setVisibility(View.VISIBLE);
                mLayoutPassword.setVisibility(View.VISIBLE);
                mEtPassword.setHint(R.string.login_password_r);
                mBtnForgetPassword.setVisibility(View.GONE);
                mLayoutQuickLogin.setVisibility(View.GONE);
                mBtnLoginShow.setVisibility(View.GONE);
                break;
            case TYPE_FORGET_PASSWORD:
                mBtnLogin.setText("重置密码");
                mTabLayout.setTabData(TITLE_FORGET_PASSWORD);
                mTabLayout.setCurrentTab(0);
                mLayoutCode.setVisibility(View.VISIBLE);
                mLayoutPassword.setVisibility(View.VISIBLE);
                mEtPassword.setHint(R.string.login_password_r);
                mBtnForgetPassword.setVisibility(View.GONE);
                mLayoutQuickLogin.setVisibility(View.GONE);
                mBtnLoginShow.setVisibility(View.VISIBLE);
                break;
            case TYPE_QUICK_LOGIN:
                mBtnLogin.setText("快捷登录");
                mTabLayout.setTabData(TITLE_FORGET_PASSWORD);
                mTabLayout.setCurrentTab(1);
                mLayoutCode.setVisibility(View.VISIBLE);
                mLayoutPassword.setVisibility(View.GONE);
                mEtPassword.setHint(R.string.login_password_r);
                mBtnForgetPassword.setVisibility(View.GONE);
                mLayoutQuickLogin.setVisibility(View.GONE);
                mBtnLoginShow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Clearing code and password on every mode change keeps values from one mode out of the
        // next. Once the watchers are attached, these setText calls also re-run updateLoginBtn for
        // the new mode. The phone number stays in place.
        mEtCode.setText("");
        mEtPassword.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its ticks stop touching this activity's views after
        // destruction, then releases the social helper.
        if (mGetCodeCountDownTimer != null) {
            mGetCodeCountDownTimer.cancel();
        }
        if (mSocialHelper != null) {
            mSocialHelper.clear();
        }
    }

    /**
     * Non-null only while the resend countdown is active; onFinish sets it back to null.
     */
    private CountDownTimer mGetCodeCountDownTimer;

    @Override
    public void returnUserSendMobileCode(BaseEntity<EData> user) {
        // Stores the server's code for onUserRegister, raises the keyboard on the code field and
        // locks the get-code button. The timer runs for 60000 ms with 1000 ms ticks, and each tick
        // shows the whole seconds left, so a tick at 42500 ms shows "42S". onFinish re-enables the
        // button with a retry label and drops the timer.
        mCheckcode = user.data.getCheckcode();
        MyUtils.showKey(mEtCode);
        mBtnGetCode.setEnabled(false);
        mCodeRunning = true;
        mGetCodeCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnGetCode.setEnabled(false);
                mBtnGetCode.setText(millisUntilFinished / 1000 + "S");
                mCodeRunning = true;
            }

            @Override
            public void onFinish() {
                mCodeRunning = false;
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setText("重新获取");
                mGetCodeCountDownTimer.cancel();
                mGetCodeCountDownTimer = null;
            }
        };
        mGetCodeCountDownTimer.start();
    }

    @Override
    public void returnUserRegister(BaseEntity user) {
        ToastUtils.showSuccess("注册成功，请重新的登录");
        // After a successful registration the screen goes back to password login; updateEditUI
        // clears code and password but keeps the phone.
        mType = TYPE_LOGIN;
        updateEditUI();
    }

    @Override
    public void returnUserRegisterSms(BaseEntity<EData> user) {
        // Only records the code for onUserRegister; unlike returnUserSendMobileCode it starts no
        // countdown and does not lock the button.
        Logger.d(user);
        mCheckcode = user.data.getCheckcode();
    }

    @Override
    public void returnUserLoginPwd(EUserInfo entity) {
        loginSuccess(entity);
    }

    @Override
    public void returnUserLoginCode(EUserInfo entity) {
        loginSuccess(entity);
    }

    /**
     * Shared end of the password, SMS-code and social login paths. The user is saved before
     * IMSDK.login because the IM account is read back from UserManage. A login event string then
     * goes out on RxBus for other subscribers, and the screen closes.
     */
    private void loginSuccess(EUserInfo lawyer) {
        Logger.d(lawyer.toString());
        ToastUtils.showSuccess("登录成功");
        UserManage.getInstance().saveUserInfo(lawyer);
        IMSDK.login(UserManage.getInstance().getLoginUser().getAccount());
        RxBus.getInstance().post("登录成功");
        finish();
    }

    @Override
    public void returnUserResetLoginPwd(BaseEntity user) {
        ToastUtils.showSuccess("注册密码成功，请重新的登录");
        // Same return to password login as after registration, keeping the phone so the user can
        // log in with the new password.
        mType = TYPE_LOGIN;
        updateEditUI();
    }

    @Override
    public void returnUserLoginByWeixinQQ(EUserInfo entity) {
        loginSuccess(entity);
    }

    @BindView(R.id.btn_login_show)
    View mBtnLoginShow;
    private View mLayoutCode;
    @BindView(R.id.layout_password)
    View mLayoutPassword;
    @BindView(R.id.layout_quick_login)
    View mLayoutQuickLogin;
    private TextView mBtnForgetPassword;
    /**
     * True while the resend countdown runs and false once it finishes.
     */
    private boolean mCodeRunning;
    /**
     * Whether the password is currently shown as plain text; starts false and is flipped by the
     * eye button.
     */
    private boolean mShowPassword;
    private String mSocialLoginType;
    private SocialHelper mSocialHelper;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the social helper first so third-party authorization can
        // complete. After that, request 0x21 with RESULT_OK closes this screen, and request 2202
        // with RESULT_OK retries password login with the fields as they stand.
        if (mSocialHelper != null) {
            mSocialHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 0x21) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (2202 == requestCode && RESULT_OK == resultCode) {
            String phone = mEtPhone.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            mPresenter.userLoginPwd("86", phone, password);
        }

    }

    private SocialApi mSocialApi;

    private static final String TCAPTCHA_APPID = "YOUR_TCAPTCHA_APP_ID";
    private static final String APP_ID = "YOUR_CAPTCHA_UIN";

    //验证码回调
    TCaptchaVerifyListener mTCaptchaVerifyListener = new TCaptchaVerifyListener() {
        // Handles the captcha result. A ret of 0 means it passed and sends the SMS code request
        // for the current mode and phone. -1001 shows the returned info as an error, and any other
        // value is only logged. A missing key raises JSONException, which is printed and otherwise
        // ignored.
        @Override
        public void onVerifyCallback(JSONObject jsonObject) {
            try {
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    mPresenter.userSendMobileCode(mType, mEtPhone.getText().toString().trim());
                    Logger.d("验证成功回调");
                } else if (ret == -1001) {
                    Logger.d("验证码首个TCaptcha.js加载错误，业务可以根据需要重试");
                    Logger.d(jsonObject.getString("info"));
                    ToastUtils.showError(jsonObject.getString("info"));
                } else {
                    Logger.d("验证失败回调，一般为用户关闭验证码弹框");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void showTCaptchaDialog() {
        // Builds a JSON config holding the uin parsed from APP_ID and URL-encodes it in UTF-8 as
        // the dialog's extra parameter. If parsing or encoding throws, the dialog is still shown
        // with a null parameter. The progress dialog is stopped once the captcha is up.
        JSONObject config = new JSONObject();

        String appidDevstr = null;
        try {
            config.put("uin", Integer.parseInt(APP_ID));
            appidDevstr = URLEncoder.encode(config.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCaptchaDialog dialog = new TCaptchaDialog(mContext, TCAPTCHA_APPID, mTCaptchaVerifyListener, appidDevstr);
        dialog.show();
        stopProgressDialog();
    }
}
