/*
 * Screen for resetting the account's pay password with an SMS code. The phone field is filled from
 * the logged-in user and locked. getCode asks the server to send a code and starts a 60-second
 * countdown on the get-code button. The password comes from a PasswordDialog, is kept in
 * mPasswordText, and is shown as the real text or "******". Both text watchers and setPassword
 * call updateLoginBtn, which enables the submit button only once the code and password each have
 * six characters. Submitting sends the code and an MD5 hash of the password, then closes the
 * screen on success.
 */
package com.daltevan.service.ui.account_safety.forget_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EData;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.dialog.PasswordDialog;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.Md5Util;
import com.pelvolix.library_common.utils.ToastUtils;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BaseView so it can be passed to RxMVPSubscriber in updatePycadeFromCode; the three
 * view callbacks below route to the base activity's progress dialog and error toasts.
 */
public class ForgetPayPasswordActivity extends BaseActivity implements BaseView {
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_get_code)
    TextView mBtnGetCode;
    @BindView(R.id.layout_code)
    LinearLayout mLayoutCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_clear_phone)
    FrameLayout mBtnClearPhone;
    @BindView(R.id.btn_clear_code)
    FrameLayout mBtnClearCode;
    /**
     * Declared as a TextView because it is clicked to open the password dialog rather than typed
     * into. Its text is either the real password or the "******" mask.
     */
    @BindView(R.id.et_password)
    TextView mEtPassword;
    @BindView(R.id.iv_password_show)
    ImageView mIvPasswordShow;
    @BindView(R.id.btn_password_show)
    FrameLayout mBtnPasswordShow;
    @BindView(R.id.btn_clear_password)
    FrameLayout mBtnClearPassword;
    @BindView(R.id.layout_password)
    LinearLayout mLayoutPassword;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.submit)
    TextView mSubmit;

    /**
     * Non-null from the moment a code request succeeds until onFinish clears it, so onDestroy can
     * cancel a countdown that is still running.
     */
    private CountDownTimer mGetCodeCountDownTimer;//获取验证码倒计时
    private boolean mCodeRunning;//获取验证码
    private boolean mShowPassword;//是否显示密码
    /**
     * Holds the real password and is null until the first input. updateLoginBtn checks isEmpty
     * before length, so a null value just leaves the button disabled.
     */
    String mPasswordText;//密码文字
    private PasswordDialog mPasswordDialog;
    private static final String PAY_PASSWORD_STATE_SET_UP = "2";
    private String mPayPwdState;

    private String mCheckcode;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ForgetPayPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_password;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("找回账户安全码");
        // The field is locked to the logged-in account's phone, which is the number getCode and
        // the submit body actually use through UserManage.
        mEtPhone.setText(UserManage.getInstance().getLoginUser().getPhone());
        mEtPhone.setEnabled(false);
        mBtnGetCode.setEnabled(true);
        mEtCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mBtnClearCode.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                updateLoginBtn();
            }
        });
        // Copies whatever is displayed into mPasswordText. While the password is masked this
        // copies "******", which is why setPassword writes the real value back afterwards.
        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mPasswordText = s.toString();
                mBtnClearPassword.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                updateLoginBtn();
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void updatePycadeFromCode() {
        // The code is trimmed before it is sent. The password is sent only as a 32-character MD5
        // hash of mPasswordText, never as plain text.
        String verCode = mEtCode.getText().toString().trim();
        String p = mPasswordText;
        String pp = Md5Util.getInstance().md5_32(p);

        HttpBody body = HttpBody.newInstance()
                .add("phone", UserManage.getInstance().getPhone())
                .add("code", verCode)//验证码
                .add("paycode", pp);//密码MD5加密

        // The verification code goes both as a call argument and inside the body. On success the
        // user sees a toast and the screen closes; failures are left to RxMVPSubscriber with this
        // activity as its view.
        Api.getService().updatePycadeFromCode(verCode, body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber(mContext, this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastUtils.showSuccess("修改成功");
                        ForgetPayPasswordActivity.this.finish();
                    }
                });
    }

    /**
     * 更新Login Button状态
     */
    private void updateLoginBtn() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mPasswordText;
        // For example, with a valid phone, code "12345" and a six-digit password, the button stays
        // disabled because the code is five characters. Typing a sixth digit enables it.
        mBtnLogin.setEnabled(MyUtils.isMobileNO(phone) && !TextUtils.isEmpty(code) && code.length() == 6 && !TextUtils.isEmpty(password) && password.length() == 6);
    }

    @OnClick({R.id.back, R.id.btn_get_code, R.id.et_password, R.id.btn_login,R.id.btn_clear_code,R.id.btn_password_show,R.id.btn_clear_password,R.id.btn_clear_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_clear_code:
                mEtCode.setText("");
                break;
            case R.id.btn_clear_password:
                mEtPassword.setText("");
                break;
            case R.id.btn_clear_phone:
                mEtPhone.setText("");
                break;
            case R.id.btn_get_code: //获取验证码
                getCode();
                break;
            case R.id.et_password://设置密码
                showPassworddialog();
                break;
            case R.id.btn_password_show://设置显示密码
                // Flips visibility and swaps the eye icon, then re-renders the stored password so
                // the field switches between real text and the mask.
                mShowPassword = !mShowPassword;
                mIvPasswordShow.setImageResource(mShowPassword ? R.mipmap.login_pw_see_icon : R.mipmap.login_pw_nosee_icon);
                setPassword(mPasswordText);
                break;
            case R.id.btn_login://提交
                updatePycadeFromCode();//提交密码
                break;
            default:
                break;
        }
    }

    /**
     * Single entry point for a new password, used both after the dialog returns and after a
     * visibility toggle.
     */
    private void setPassword(String code) {
        mPasswordText = code;
        mEtPassword.setText(mShowPassword ? mPasswordText : "******");
        // 文本监听会把掩码写入 mPasswordText，这里恢复真实密码
        mPasswordText = code;
        // setText has already run the watcher, which checked the displayed text. This call checks
        // again against the restored real password.
        updateLoginBtn();
    }

    /**
     * 设置账户密码弹窗
     */
    private void showPassworddialog() {
        // A fresh dialog is built on each click, so no earlier input carries over.
        mPasswordDialog = new PasswordDialog(mContext);
        mPasswordDialog.setOnPasswordChangeListener(new PasswordDialog.OnPasswordChangeListener() {
            @Override
            public void onResult(PasswordDialog dialog, String password) {
                dialog.dismiss();
                setPassword(password);
            }

            @Override
            public void onForget(PasswordDialog dialog) {//   忘记密码
            }

            @Override
            public void onHide(PasswordDialog dialog) {//取消弹窗
                dialog.dismiss();
            }
        });
        mPasswordDialog.setTitle("请输入密码");
        // The forget entry is hidden, which is why onForget above does nothing.
        mPasswordDialog.showForget(false);
        mPasswordDialog.show();
    }

    /**
     * 验证码弹窗
     */
    private void showTCaptchaDialog() {
        /**
         * 创建TCaptchaDialog对象，
         * 参数分别为：上下文,appid,TCaptchaVerifyListener和自定义参数
         */
        JSONObject jsonObject = new JSONObject();
        String jsonString = null;
        try {
            // If building or encoding the extra parameter throws, jsonString stays null and null
            // is passed to the dialog.
            jsonObject.put("uin", Integer.parseInt("123456789"));
            jsonString = URLEncoder.encode(jsonObject.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The verification result arrives in mTCaptchaVerifyListener, which requests the SMS code
        // only on success.
        TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(mContext, "YOUR_CAPTCHA_APP_ID", mTCaptchaVerifyListener, jsonString);

        // 展示验证码
        tCaptchaDialog.show();
        stopProgressDialog();

    }

    /**
     * Requests an SMS for the logged-in account's phone. A CODE_OK reply stores the returned
     * checkcode, opens the keyboard on the code field and locks the button behind a countdown. Any
     * other reply, or a transport error, shows an error toast.
     */
    private void getCode() {
        Api.getService().sendsmsregistPlay(UserManage.getInstance().getPhone())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<EData>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<EData> entity) {
                        ForgetPayPasswordActivity.this.stopLoading();
                        if (entity.code == Api.CODE_OK) {
                            mCheckcode = entity.data.getCheckcode();
                            MyUtils.showKey(mEtCode);
                            mBtnGetCode.setEnabled(false);
                            mCodeRunning = true;
                            // Runs 60000 ms with 1000 ms ticks. Each tick shows the whole seconds
                            // left, so 45000 ms remaining displays "45S".
                            mGetCodeCountDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // If the button reference is gone, the tick leaves the views
                                    // alone and only marks the countdown as not running.
                                    if (mBtnGetCode == null) {
                                        mCodeRunning = false;
                                        return;
                                    }
                                    mBtnGetCode.setEnabled(false);
                                    mBtnGetCode.setText(millisUntilFinished / 1000 + "S");
                                    mCodeRunning = true;
                                }

                                @Override
                                public void onFinish() {
                                    mCodeRunning = false;
                                    mBtnGetCode.setEnabled(true);
                                    mBtnGetCode.setText("重新获取");
                                    // Clearing the field means onDestroy will not cancel a timer
                                    // that has already finished, and a later getCode creates a new
                                    // timer.
                                    mGetCodeCountDownTimer.cancel();
                                    mGetCodeCountDownTimer = null;
                                }
                            };
                            mGetCodeCountDownTimer.start();
                        } else {
                            ForgetPayPasswordActivity.this.showErrorTip(entity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ForgetPayPasswordActivity.this.showErrorTip(message);
                    }
                });
    }

    /**
     * 验证码结果返回
     */
    TCaptchaVerifyListener mTCaptchaVerifyListener = new TCaptchaVerifyListener() {
        @Override
        public void onVerifyCallback(JSONObject jsonObject) {
            //验证码回调结果，验证结果信息以json格式返回
            try {
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    getCode();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks after the activity is destroyed, so onTick and onFinish do not keep
        // updating the button.
        if (mGetCodeCountDownTimer != null) {
            mGetCodeCountDownTimer.cancel();
        }
    }

    @Override
    public void showLoading(String msg) {
        startProgressDialog(msg);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Closes any progress dialog before the error toast so a spinner is not left on screen
        // after a failure.
        stopLoading();
        ToastUtils.showError(msg);
    }

}
