/*
 * Drives one screen through four modes picked by the "type" extra: company sign-in, sign-in with a
 * referral-code update, new company registration, and renewal. The sign-in modes send the company
 * name and a verified referral code to the presenter. On success they relaunch this activity in
 * registration mode and finish. Registration and renewal ask the presenter for an Alipay or WeChat
 * order and hand it to the payment SDK. The trade number that comes back goes into addPayOrder,
 * whose result arrives at returnAddPayOrder. WeChat results arrive through an RxBus event that is
 * subscribed in initView and unsubscribed in onDestroy, and the trade number is kept in
 * mOut_trade_no in between.
 */
package com.daltevan.service.ui.company.sign_in;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EPayAliResult;
import com.daltevan.service.entity.EWechatOrder;
import com.daltevan.service.ui.company.feedback.CompanyPayFeedbackActivity;
import com.daltevan.service.ui.counsel.activity.LawyerCounselActivity;
import com.daltevan.service.utils.EncryptionManage;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.utils.pay.AliPayReq3;
import com.daltevan.service.view.dialog.ImageDialog;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baserx.AppManager;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import io.github.mayubao.pay_library.PayAPI;
import io.github.mayubao.pay_library.WechatPayReq;

import rx.functions.Action1;

public class CompanySignInActivity extends BaseActivity<CompanySignInPresenter, CompanySignInModel> implements CompanySignInContract.View {

    /**
     * addPayOrder sends the pay type's numeric value to the server as PaymentTypes, so changing
     * these values changes what the server receives.
     */
    private static final int TYPE_PAY_ALI = 1;
    private static final int TYPE_PAY_WECHAT = 2;

    /**
     * Modes carried in the "type" extra; initView falls back to TYPE_SIGNIN when the extra is
     * absent.
     */
    public static final int TYPE_COMPANY_REGISTER = 0;
    public static final int TYPE_COMPANY_RENEW = 1;
    public static final int TYPE_SIGNIN = 2;
    public static final int TYPE_SIGNIN_UPDATE = 3;

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.layout_pay)
    LinearLayout mLayoutPay;
    @BindView(R.id.tv_recommend_code_value)
    TextView mTvRecommendCodeValue;
    @BindView(R.id.tv_sum)
    TextView mTvSum;
    @BindView(R.id.check_pay_ali)
    ImageView mCheckPayAli;
    @BindView(R.id.check_pay_wechat)
    ImageView mCheckPayWechat;
    @BindView(R.id.btn_pay_alipay)
    RelativeLayout mBtnPayAlipay;
    @BindView(R.id.btn_pay_wechat)
    RelativeLayout mBtnPayWechat;
    @BindView(R.id.btn_skip)
    TextView mBtnSkip;
    @BindView(R.id.et_recommend_code)
    EditText mEtRecommendCode;
    @BindView(R.id.btn_scan)
    ImageView mBtnScan;
    @BindView(R.id.btn_verify_recommend_code)
    TextView mBtnVerifyRecommendCode;
    @BindView(R.id.layout_recommend_code)
    LinearLayout mLayoutRecommendCode;
    @BindView(R.id.layout_operation_sign_in)
    LinearLayout mLayoutOperationSignIn;
    @BindView(R.id.btn_sign_in)
    TextView mBtnSignIn;
    @BindView(R.id.layout_recommend_code_value)
    LinearLayout mLayoutRecommendCodeValue;
    @BindView(R.id.tv_recommend_code_hint)
    View mTvRecommendCodeHint;
    @BindView(R.id.btn_pay)
    TextView mBtnPay;
    @BindView(R.id.btn_to_update_code)
    View mBtnToUpdateCode;

    /**
     * Company record from the launching intent; it may be null. Registration replaces it in
     * returnAddFirmInfo, and addPayOrder dereferences it, so it must be set before any payment
     * result is handled.
     */
    private EFirmInfo mData;
    private int mType;
    /**
     * Alipay is preselected; updatePayUI in initView draws the checkboxes to match this default.
     */
    private int mPayType = TYPE_PAY_ALI;
    /**
     * Records whichever sum onPay last sent to the presenter.
     */
    private String mPayMoney;
    /**
     * Prices sent by onPay, one per pay type. A verified referral code replaces them in
     * returnVerifyUserInvitationCode, for example Alipay goes from "2500" to "2000".
     */
    private String mSumWechat = "250000";
    private String mSumAli = "2500";
    /**
     * Set in payWechat before the SDK call, because the WeChat result arrives later through RxBus,
     * where addPayOrder needs this number.
     */
    private String mOut_trade_no;

    /**
     * Read by a later instance of this activity, through AppManager, to tell whether the previous
     * screen is a plain sign-in screen.
     */
    public int getType() {
        return mType;
    }

    /**
     * The extra keys "e_data" and "type" must match the ones initView reads. data may be null, and
     * the btn_to_update_code handler does pass null.
     */
    public static void launch(Context context, EFirmInfo data, int type) {
        Intent intent = new Intent(context, CompanySignInActivity.class);
        intent.putExtra("e_data", data);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_sign_in;
    }

    @Override
    public void initPresenter() {
        // Hands this view and the model to the presenter; the presenter answers through the
        // return* callbacks below.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mData = getIntent().getParcelableExtra("e_data");
        // A missing extra gives TYPE_SIGNIN, so a bare launch opens the plain sign-in layout.
        mType = getIntent().getIntExtra("type", TYPE_SIGNIN);

        // The more button opens the hint image dialog through showHint.
        mMore.setImageResource(R.mipmap.ic_navi_bar_more);
        mMore.setVisibility(View.VISIBLE);

        // Each mode decides which of the sign-in buttons, referral-code input and payment panel is
        // visible.
        if (mType == TYPE_SIGNIN) { // 签到
            mTitle.setText("企业签到");
            mLayoutOperationSignIn.setVisibility(View.VISIBLE);
            mLayoutPay.setVisibility(View.GONE);
        } else if (mType == TYPE_SIGNIN_UPDATE) { // 签到修改推荐码
            mTitle.setText("企业签到");
            mLayoutOperationSignIn.setVisibility(View.VISIBLE);
            mLayoutPay.setVisibility(View.GONE);

            // In update mode the name field is locked even without a record, so the company name
            // comes from mData.
            mEtName.setEnabled(false);
            if (mData != null) {
                mEtName.setEnabled(false);
                mEtName.setText(mData.getFirmname());
            }

            // Update mode always shows the referral-code input, because btn_sign_in refuses to
            // continue until a code has been verified.
            mLayoutRecommendCode.setVisibility(View.VISIBLE);
            mTvRecommendCodeHint.setVisibility(View.VISIBLE);
        } else {
            // Registration hides the sign-in controls and shows payment. The referral input
            // appears only when the existing record already has a code; otherwise a link to the
            // sign-in screen is offered.
            if (mType == TYPE_COMPANY_REGISTER) { // 申请新用户
                mTitle.setText("申请企业用户");

                mLayoutOperationSignIn.setVisibility(View.GONE);
                mLayoutRecommendCode.setVisibility(View.GONE);
                mTvRecommendCodeHint.setVisibility(View.GONE);

                mLayoutPay.setVisibility(View.VISIBLE);

                // 企业已有推荐码时 才显示推荐码输入
                if (mData != null) {
                    mEtName.setEnabled(false);
                    mEtName.setText(mData.getFirmname());
                    if (!TextUtils.isEmpty(mData.getRecommend_code())) {
                        mLayoutRecommendCode.setVisibility(View.VISIBLE);
                        mTvRecommendCodeHint.setVisibility(View.VISIBLE);

                        mEtRecommendCode.setHint("推荐人手机号码（选填）");
                    } else {
                        mBtnToUpdateCode.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBtnToUpdateCode.setVisibility(View.VISIBLE);
                }
                // Draws the checkbox state for the current mPayType.
                updatePayUI();
            } else if (mType == TYPE_COMPANY_RENEW) { // 企业续费
                mTitle.setText("企业账户服务续费");

                mLayoutOperationSignIn.setVisibility(View.GONE);
                mLayoutRecommendCode.setVisibility(View.GONE);
                mTvRecommendCodeHint.setVisibility(View.GONE);

                mLayoutPay.setVisibility(View.VISIBLE);

                // 企业已有推荐码时 才显示推荐码输入
                if (mData != null) {
                    mEtName.setEnabled(false);
                    mEtName.setText(mData.getFirmname());
                    if (!TextUtils.isEmpty(mData.getRecommend_code())) {
                        mLayoutRecommendCode.setVisibility(View.VISIBLE);
                        mTvRecommendCodeHint.setVisibility(View.VISIBLE);

                        mEtRecommendCode.setHint("推荐人手机号码（选填）");
                    } else {
                        mBtnToUpdateCode.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBtnToUpdateCode.setVisibility(View.VISIBLE);
                }
                updatePayUI();
            }
        }

        // 监听 推荐码
        mEtRecommendCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                boolean isEmpty = TextUtils.isEmpty(s.toString().trim());
                mBtnScan.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                mBtnVerifyRecommendCode.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
            }
        });

        // 微信支付结果回调
        RxBus.getInstance().OnEvent("微信支付完成", new Action1<Object>() {
            @Override
            public void call(Object o) {
                int result = (int) o;
                if (result == 0) {
                    // 成功
                    addPayOrder(mOut_trade_no);
                } else if (result == -2) {
                    // 取消
                    showErrorTip("支付取消");
                } else {
                    // 错误
                    showErrorTip("支付失败");
                }
                // Cleared after every outcome so that a later event cannot reuse this order's
                // trade number.
                mOut_trade_no = "";
            }
        });
    }

    private void showHint() {
        new ImageDialog(mContext).show(R.mipmap.pop_style_company);
    }

    /**
     * mPayType holds one of two values, so exactly one checkbox shows as selected.
     */
    private void updatePayUI() {
        mCheckPayAli.setImageResource(mPayType == TYPE_PAY_ALI ? R.mipmap.icon_checkbox_selected : R.mipmap.icon_checkbox_none);
        mCheckPayWechat.setImageResource(mPayType == TYPE_PAY_WECHAT ? R.mipmap.icon_checkbox_selected : R.mipmap.icon_checkbox_none);
    }

    /**
     * A single handler serves every clickable view. btn_pay_query has no bound field but is still
     * routed here.
     */
    @OnClick({R.id.back, R.id.btn_pay, R.id.btn_pay_alipay, R.id.btn_pay_wechat, R.id.btn_pay_query, R.id.btn_scan, R.id.btn_verify_recommend_code, R.id.more, R.id.btn_skip, R.id.btn_sign_in, R.id.btn_to_update_code})
    public void onViewClicked(View view) {
        // Declared outside the switch and final; each case that uses them assigns them once.
        final String name;
        final String recommend_code;
        switch (view.getId()) {
            case R.id.btn_to_update_code: {
                // If the previous activity is a CompanySignInActivity in TYPE_SIGNIN, finishing
                // this one returns to it, so a second sign-in screen is not stacked. Otherwise a
                // new sign-in screen opens, in update mode when a record exists, and this one
                // closes.
                Activity activity = AppManager.getAppManager().preActivity();
                if (activity != null && CompanySignInActivity.class.getName().equals(activity.getClass().getName())
                        && ((CompanySignInActivity) activity).getType() == TYPE_SIGNIN) {
                    // 返回上一个签到页面
                    finish();
                } else {
                    // 进入签到页面
                    if (mData == null) {
                        launch(mContext, mData, TYPE_SIGNIN);
                    } else {
                        launch(mContext, mData, TYPE_SIGNIN_UPDATE);
                    }
                    finish();
                }
                break;
            }
            case R.id.btn_pay_query: // 提交工单
                // The ticket screen gets 1 for registration and 2 for any other mode;
                // returnAddPayOrder uses the same mapping.
                CompanyPayFeedbackActivity.launch(mContext, mData, mType == TYPE_COMPANY_REGISTER ? 1 : 2);
                break;
            case R.id.more:
                showHint();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_scan:
                // The scanned result comes back in onActivityResult.
                MyUtils.scanQRCode((Activity) mContext);
                break;
            case R.id.btn_verify_recommend_code:
                // A successful check arrives at returnVerifyUserInvitationCode, which locks the
                // code and lowers the prices.
                mPresenter.verifyUserInvitationCode(mEtRecommendCode.getText().toString().trim());
                break;
            case R.id.btn_pay_alipay:
                mPayType = TYPE_PAY_ALI;
                updatePayUI();
                break;
            case R.id.btn_pay_wechat:
                mPayType = TYPE_PAY_WECHAT;
                updatePayUI();
                break;
            // A company name is required. A registration without a record first creates one
            // through addFirmInfo, and returnAddFirmInfo then calls onPay. Every other case pays
            // at once.
            case R.id.btn_pay: {
                name = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showErrorTip("请填写公司名");
                    return;
                }
                if (mType == TYPE_COMPANY_REGISTER) {
                    if (mData == null) {
                        mPresenter.addFirmInfo(mEtName.getText().toString(), mEtRecommendCode.getText().toString().trim());
                    } else {
                        onPay();
                    }
                } else {
                    onPay();
                }
                break;
            }
            // Sign-in needs a name and a verified code. checkRecommendCode reads the
            // verified-value label, not the input, so a code that is typed but not verified is
            // rejected.
            case R.id.btn_sign_in:
                name = mEtName.getText().toString().trim();
                recommend_code = mEtRecommendCode.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showErrorTip("请填写公司名");
                    return;
                }
                String errorMsg = checkRecommendCode();
                if (!TextUtils.isEmpty(errorMsg)) {
                    showErrorTip(errorMsg);
                    return;
                }
                if (mType == TYPE_SIGNIN) {
                    mPresenter.addFirmInfo(name, recommend_code);
                } else if (mType == TYPE_SIGNIN_UPDATE) {
                    mPresenter.updateFirmInfo(mData.getCompanyid(), recommend_code);
                }
                break;
            // Opens registration on top of this screen without finishing it, so going back returns
            // here.
            case R.id.btn_skip: // 先跳过
                launch(mContext, mData, TYPE_COMPANY_REGISTER);
                break;
        }
    }

    /**
     * Sends the price that matches the chosen pay type. The presenter replies with returnPayAli or
     * returnPayWechat; after verification, for example, Alipay sends "2000".
     */
    private void onPay() {
        if (mPayType == TYPE_PAY_ALI) {
            mPayMoney = mSumAli;
            mPresenter.payAli(mPayMoney);
        } else {
            mPayMoney = mSumWechat;
            mPresenter.payWechat(mPayMoney);
        }
    }

    /**
     * An empty string means success. The label is filled only by returnVerifyUserInvitationCode.
     */
    private String checkRecommendCode() {
        if (TextUtils.isEmpty(mTvRecommendCodeValue.getText().toString())) {
            return "请填写推荐码";
        } else {
            return "";
        }
    }

    @Override
    public void returnAddFirmInfo(EFirmInfo data) {
        if (mType == TYPE_COMPANY_REGISTER) {
            // 申请企业 继续支付
            mData = data;
            onPay();
        } else {
            // 签到成功 进入申请页面
            ToastUtils.showSuccess("签到成功");
            launch(mContext, data, TYPE_COMPANY_REGISTER);
            finish();
        }
    }

    @Override
    public void returnUpdateFirmInfo(EFirmInfo data) {
        ToastUtils.showSuccess("更新签到码成功");
        launch(mContext, data, TYPE_COMPANY_REGISTER);
        finish();
    }

    /**
     * 邀请码验证通过 显示优惠后的价格
     *
     * @param data
     */
    @Override
    public void returnVerifyUserInvitationCode(String data) {
        // The input and the verify button are disabled so the code cannot change after pricing,
        // and addPayOrder can read it back from the input. This also hides the scan button.
        mEtRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setText("已验证");
        mBtnScan.setVisibility(View.GONE);
        mLayoutRecommendCodeValue.setVisibility(View.VISIBLE);
        mTvRecommendCodeValue.setText(data);

        // The displayed sum always shows the Alipay figure, whichever pay type is selected.
        mSumWechat = "200000";
        mSumAli = "2000";
        mTvSum.setText(mSumAli + "元");
    }

    @Override
    public void returnPayWechat(EWechatOrder data) {
        // 微信支付
        payWechat(data);
    }

    @Override
    public void returnPayAli(String data) {
        // 支付宝 支付 回调
        payAli(data);
    }

    /**
     * 提交支付订单
     *
     * @param trade_no 交易流水号，这个需要通过支付接口获取
     */
    private void addPayOrder(String trade_no) {
        // Fixed value sent with every order.
        final String resultStatus = "9000";
        // Requires a non-null mData.
        String Companyid = mData.getCompanyid();
        String Companyname = mData.getFirmname();

        String Referrercode;
        // A referral code is sent only when verification filled the label; the value comes from
        // the input, which verification has locked.
        if (TextUtils.isEmpty(mTvRecommendCodeValue.getText())) {
            Referrercode = "";
        } else {
            Referrercode = mEtRecommendCode.getText().toString();
        }
        String Totalprice;
        if (TextUtils.isEmpty(Referrercode)) {
            // 无优惠
            Totalprice = "1";
        } else {
            // 有优惠
            Totalprice = "2";
        }
        // 支付类型 1：支付宝 2：微信
        String PaymentTypes = String.valueOf(mPayType);
        // Only Alipay orders carry the trade number as PaymentNumber; WeChat sends an empty
        // string.
        String PaymentNumber = mPayType == TYPE_PAY_ALI ? trade_no : "";

        String FirmReferrercode = mData.getRecommend_code();

        // PaymentNumberKey carries the trade number only when mType is TYPE_SIGNIN; otherwise it
        // is empty.
        String PaymentNumberKey = mType == TYPE_SIGNIN ?  trade_no : "";

        HttpBody body = HttpBody.newInstance()
                .add("resultStatus", resultStatus)
                .add("Companyid", Companyid)
                .add("Companyname", Companyname)
                .add("Totalprice", Totalprice)
                .add("PaymentTypes", PaymentTypes)
                .add("PaymentNumber", PaymentNumber)
                .add("Referrercode", Referrercode)
                .add("FirmReferrercode", FirmReferrercode)
                .add("PaymentNumberKey", PaymentNumberKey);

        // The outcome comes back through returnAddPayOrder.
        mPresenter.addPayOrder(mType, body);

    }

    @Override
    public void returnAddPayOrder(boolean result) {
        // On success the counsel screen opens, this screen finishes, and an RxBus event asks other
        // screens to reload user data.
        if (result) {
            ToastUtils.showSuccess("完成支付，欢迎使用法律服务");
            LawyerCounselActivity.launch(mContext);
            finish();

            // 通知消息界面 重新获取用户数据
            RxBus.getInstance().post("消息通知更新更新用户数据");

        } else {
            // 申请 续费
            final String title = mType == TYPE_COMPANY_REGISTER ? "申请企业失败, 请提交工单" : "续费失败, 请提交工单";
            // getDialogBuilder comes from the base class; the dialog's action opens the same
            // ticket screen as btn_pay_query.
            getDialogBuilder(title, "提交工单", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    CompanyPayFeedbackActivity.launch(mContext, mData, mType == TYPE_COMPANY_REGISTER ? 1 : 2);
                }
            }).show();
        }

    }

    //------------------------------WE CHAT-------------------------------

    private void payWechat(EWechatOrder data) {

        /** 应用id */
        String appId = data.getAppid();
        /** 商家向财付通申请的商家id */
        String partnerId = data.getPartnerid();
        /** 预支付订单 */
        String prepayId = data.getPrepayid();
        /** 随机串，防重发 */
        String nonceStr = data.getNoncestr();
        /** 时间戳，防重发 */
        String timeStamp = data.getTimestamp();
        /** 商家根据财付通文档填写的数据和签名 */
        String sign = data.getSign();

        // Saved before the request, because the WeChat result is handled later in the RxBus
        // callback.
        mOut_trade_no = data.getOut_trade_no();
        // Every field comes straight from the server order. with(this) gives the SDK the activity
        // that calls it.
        WechatPayReq wechatPayReq = new WechatPayReq.Builder()
            // 这里的Activity为你调用微信支付的Activity
            .with(this)
            // 应用id
            .setAppId(appId)
            // 商家向财付通申请的商家id
            .setPartnerId(partnerId)
            // 预支付订单
            .setPrepayId(prepayId)
            // 随机串，防重发
            .setNonceStr(nonceStr)
            // 时间戳，防重发
            .setTimeStamp(timeStamp)
            // 商家根据财付通文档填写的数据和签名
            .setSign(sign)
            .create();
        // 调用微信支付api
        PayAPI.getInstance().sendPayRequest(wechatPayReq);
    }

    //------------------------------ALI-------------------------------

    private void payAli(String data) {
        // 支付宝参数
        AliPayReq3 aliPayReq = new AliPayReq3.Builder()
            // 这里的Activity为你调用支付宝支付接口的Activity
            .with((Activity) mContext)
            .setAliPayOrderInfo(data)
            .create().setOnAliPayListener(new AliPayReq3.OnAliPayListener() {
                // Both success and failure go to onAliliPay, so the outcome depends on parsing the
                // result text.
                @Override
                public void onPaySuccess(final String resultInfo) {
                    onAliliPay(resultInfo);
                }

                @Override
                public void onPayFailure(final String resultInfo) {
                    onAliliPay(resultInfo);
                }

                // The confirming and check callbacks do nothing, so no order is recorded for them.
                @Override
                public void onPayConfirmimg(String resultInfo) {

                }

                @Override
                public void onPayCheck(String status) {

                }
        });

        // 调用api
        aliPayReq.send();
    }

    /**
     * 支付宝支付完成回调
     * @param resultInfo
     */
    private void onAliliPay(String resultInfo) {
        // String转化成obj
        Logger.d(resultInfo);
        // If the result text does not parse, the user sees a failure toast and no order is
        // submitted.
        EPayAliResult ePayAliResult = JsonUtils.fromJson(resultInfo, EPayAliResult.class);
        if (ePayAliResult == null) {
            showErrorTip("支付失败");
            return;
        }
        // 支付宝流水号
        String trade_no = ePayAliResult.getAlipay_trade_app_pay_response().getTrade_no();

        // Runs for every result that parses, including results delivered through onPayFailure.
        addPayOrder(trade_no);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper returns the scanned text, or empty when the result is not a scan result.
        String result = MyUtils.onActivityResultScanQRCode(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(result)) {
            String param = MyUtils.getQRParam(result);
            // The QR parameter is decrypted into a referral code; a null result means the code is
            // invalid.
            String code = EncryptionManage.decrypt(param);
            if (code == null) {
                ToastUtils.showError("无效二维码");
                return;
            }

            // Setting the text triggers the watcher, which shows the verify button; verification
            // starts at once without a tap.
            mEtRecommendCode.setText(code);
            mPresenter.verifyUserInvitationCode(code); // 扫码完成后 找出优惠价格并显示
        }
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
        // Closes the progress dialog first so it does not stay over the error toast.
        stopLoading();
        ToastUtils.showError(msg);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the WeChat result event that initView registered, by the same name.
        super.onDestroy();
        // 微信支付 结果回调 取消订阅
        RxBus.getInstance().unregister("微信支付完成");
    }
}
