/*
 * Lets the user apply as a company user: a referral code is verified first, then the company is
 * registered and the stored login user is updated before the screen closes with RESULT_OK. The
 * verify button is enabled only while the referral field holds non-blank text. A successful
 * verification shows the user-info panel and keeps the returned code in mCoReferralCode. The
 * WeChat button later sends that code with the trimmed company name to registerCompany. The
 * renewal type only changes setup by prefilling the company name passed in the launch intent.
 */
package com.daltevan.service.ui.counsel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ECOUserInfo;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.counsel.contract.CompanyRegisterContract;
import com.daltevan.service.ui.counsel.model.CompanyRegisterModel;
import com.daltevan.service.ui.counsel.presenter.CompanyRegisterPresenter;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.ToastUtils;

public class CompanyRegisterActivity extends BaseActivity<CompanyRegisterPresenter, CompanyRegisterModel>
        implements CompanyRegisterContract.View {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.et_company)
    EditText mEtCompany;
    @BindView(R.id.et_recommend_code)
    EditText mEtRecommendCode;
    @BindView(R.id.btn_verify)
    TextView mBtnVerify;
    @BindView(R.id.layout_userinfo)
    View mLayoutUserinfo;
    @BindView(R.id.tv_sum)
    TextView mTvSum;
    @BindView(R.id.btn_alipay)
    TextView mBtnAlipay;
    @BindView(R.id.btn_wechat)
    TextView mBtnWechat;
    @BindView(R.id.tv_name)
    TextView mTvName;
    /**
     * Set only by returnVerifyReferralCode, so it stays null until a verification succeeds, and
     * registerCompany receives null in that case.
     */
    private String mCoReferralCode;

    public static final int TYPE_REGISTER = 0;//注册为企业用户
    public static final int TYPE_RENEW = 1;//续费
    public static final int TYPE_SIGNIN = 2;//签约企业用户
    private int mType;
    private String mCoName;

    public static void launch(Context context) {
        // Defaults to type 0 (TYPE_REGISTER) and an empty company name.
        launch(context, 0, "");
    }

    /**
     * The context is cast to Activity for startActivityForResult with request code 0, so it must
     * be an Activity; the caller gets RESULT_OK only after a successful registration.
     */
    public static void launch(Context context, int type, String coName) {
        Intent intent = new Intent(context, CompanyRegisterActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("coName", coName);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_register;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("申请企业用户");
        // A missing extra falls back to 0, which is TYPE_REGISTER.
        mType = getIntent().getIntExtra("type", 0);
        mCoName = getIntent().getStringExtra("coName");
        mEtRecommendCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Text is trimmed before the check, so input made only of spaces, e.g. "  ",
                // leaves verification disabled.
                mBtnVerify.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                // Any edit turns the label back from the verified text to the verify prompt, and
                // the button can be pressed again for the new code.
                mBtnVerify.setText("验证");
            }
        });
        // Only a renewal prefills the name; the other types start with an empty company field.
        if (mType == TYPE_RENEW) {
            mEtCompany.setText(mCoName);
        }
    }

    @OnClick({R.id.back, R.id.submit, R.id.btn_verify, R.id.btn_wechat, R.id.btn_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_verify:
                mPresenter.verifyReferralCode(mEtRecommendCode.getText().toString().trim());
                break;
            case R.id.btn_wechat:
                // Both values go to the presenter as they stand; the referral code is the last
                // verified one and not the current field text.
                mPresenter.registerCompany(mEtCompany.getText().toString().trim(), mCoReferralCode);
                break;
        }
    }

    @Override
    public void returnVerifyReferralCode(String coReferralCode, String name) {
        mLayoutUserinfo.setVisibility(View.VISIBLE);
        // Stays disabled until the text watcher fires on the next edit of the referral field.
        mBtnVerify.setEnabled(false);
        mBtnVerify.setText("已验证");
        // The amount shown is fixed text and does not come from the verification response.
        mTvSum.setText("2000元");
        mTvName.setText(name);
        mCoReferralCode = coReferralCode;
    }

    @Override
    public void returnRegisterCompany(ECOUserInfo data) {
        // The cached login user is changed in place: it gets the returned company info and role 3,
        // and is then written back through UserManage.
        EUserInfo user = UserManage.getInstance().getLoginUser();
        user.setECOUserInfo(data);
        user.setRole(3);
        UserManage.getInstance().updateUserInfo(user);
        setResult(RESULT_OK);
        finish();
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
        // Closes any progress dialog before the error toast, so a failed request doesn't leave it
        // on screen.
        stopLoading();
        ToastUtils.showError(msg);
    }
}
