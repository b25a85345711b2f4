/*
 * Lets the signed-in user activate the ambassador role by entering or scanning a referral code,
 * verifying it against the server and then submitting an activation request. The referral code
 * flows from the text field, or from a decrypted QR scan, into verifyUserInvitationCode. A
 * successful check runs returnVerifyUserInvitationCode, which locks the input and enables the
 * activate button. Activation posts the code and user id, then closes the screen. The screen also
 * serves as the BaseView for the request subscribers, so their loading and error feedback goes
 * through showLoading, stopLoading and showErrorTip.
 */
package com.daltevan.service.ui.popularize.activate;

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
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.popularize.apply_store.AmbassadorApplyStoreActivity;
import com.daltevan.service.utils.EncryptionManage;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.dialog.ImageDialog;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.ToastUtils;

public class AmbassadorActivateActivity extends BaseActivity implements BaseView {


    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.et_recommend_code)
    EditText mEtRecommendCode;
    @BindView(R.id.btn_scan)
    ImageView mBtnScan;
    @BindView(R.id.btn_verify_recommend_code)
    TextView mBtnVerifyRecommendCode;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.layout_recommend_code)
    LinearLayout mLayoutRecommendCode;
    @BindView(R.id.tv_recommend_code_value)
    TextView mTvRecommendCodeValue;
    @BindView(R.id.layout_recommend_code_value)
    LinearLayout mLayoutRecommendCodeValue;
    @BindView(R.id.btn_activate)
    TextView mBtnActivate;

    /**
     * Starts the screen with a plain intent and no extras, so it reads no launch arguments.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AmbassadorActivateActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ambassador_activate;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mTitle.setText("激活云帆形象大使");

        mMore.setImageResource(R.mipmap.ic_partner_icon);
        mMore.setVisibility(View.VISIBLE);

        // Activation stays disabled until a code has been verified; only
        // returnVerifyUserInvitationCode enables it.
        mBtnActivate.setEnabled(false);

        mEtRecommendCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Trims before the empty check, so a field holding only spaces counts as empty and
                // keeps the scan button showing.
                String sStr = s.toString().trim();
                boolean empty = TextUtils.isEmpty(sStr);
                // The scan and verify buttons are mutually exclusive. For example, typing "a"
                // hides scan and shows verify, and deleting it swaps them back.
                mBtnScan.setVisibility(empty ? View.VISIBLE : View.GONE);
                mBtnVerifyRecommendCode.setVisibility(!empty ? View.VISIBLE : View.GONE);
            }
        });

        showHint();
    }

    private void showHint() {
        // Runs from initView, so the image hint appears each time the activity is created.
        new ImageDialog(mContext).show(R.mipmap.pop_style01);
    }

    @OnClick({R.id.back,
            R.id.more,
            R.id.btn_scan,
            R.id.btn_verify_recommend_code,
            R.id.btn_activate
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:

                String[] cmd = new String[]{"申请城市合伙人", "申请服务站合伙人"};
                // The dialog item index decides the outcome: index 0 only shows a toast, and any
                // other index opens the store application screen.
                getDialogBuilder("申请").setItems(cmd, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ToastUtils.show("请联系我们客服，申请城市合伙人");
                        } else {
                            AmbassadorApplyStoreActivity.launch(mContext);
                        }
                    }
                }).show();

                break;
            case R.id.btn_scan:

                // Casts the context to Activity; the scan result comes back later through
                // onActivityResult.
                MyUtils.scanQRCode((Activity) mContext);

                break;
            case R.id.btn_verify_recommend_code:

                // Sends the trimmed text, so surrounding spaces never reach the verification
                // request.
                String invitationCode = mEtRecommendCode.getText().toString().trim();
                verifyUserInvitationCode(invitationCode);

                break;
            case R.id.btn_activate:

                activate();

                break;
            default:
                break;
        }
    }

    private void activate() {
        String code;
        // Checks the nickname label filled in after verification. If that label is empty, for
        // example because the server returned an empty nickname, an empty referrer code is sent
        // instead of the field text.
        if (TextUtils.isEmpty(mTvRecommendCodeValue.getText())) {
            code = "";
        } else {
            code = mEtRecommendCode.getText().toString();
        }
        // The request body carries exactly two fields: the referrer code and the current user's id
        // from UserManage.
        HttpBody body = HttpBody.newInstance()
                .add("StoreReferrerCode", code)
                .add("Userid", UserManage.getInstance().getUserId());

        Api.getService()
                .activateAmbassador(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber<String>(mContext, this) {
                    // Only the success path is handled here; failures are left to RxMVPSubscriber
                    // and this view.
                    @Override
                    protected void onSuccess(BaseEntity<String> entity) {
                        ToastUtils.showSuccess("激活云帆形象大使成功");
                        // Posts a fixed string event on the shared RxBus before finishing, so
                        // subscribers listening for it can react to the activation.
                        RxBus.getInstance().post("消息通知更新更新用户数据");
                        finish();
                    }
                });
    }

    private void verifyUserInvitationCode(String invitationCode) {
        Api.getService()
                .verifyUserInvitationCode(invitationCode)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber<EInvitation>(mContext, this, 80000) {
                    @Override
                    protected void onSuccess(BaseEntity<EInvitation> entity) {
                        // The code is accepted only when the city_partner value equals "2"; any
                        // other value, including null, is reported as an invalid code.
                        if ("2".equals(entity.data.getCity_partner())) {
                            returnVerifyUserInvitationCode(entity.data.getNickname());
                        } else {
                            showErrorTip("无效推荐码");
                        }
                    }
                });
    }

    /**
     * Disables the field and the verify button so the verified code cannot be edited or rechecked
     * before activation.
     */
    public void returnVerifyUserInvitationCode(String data) {
        mEtRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setText("已验证");
        mBtnScan.setVisibility(View.GONE);
        mLayoutRecommendCodeValue.setVisibility(View.VISIBLE);
        mTvRecommendCodeValue.setText(data);
        mBtnActivate.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //扫码返回
        String result = MyUtils.onActivityResultScanQRCode(requestCode, resultCode, data);
        if (TextUtils.isEmpty(result)) {
            return;
        }

        String qrParam = MyUtils.getQRParam(result);
        String code = EncryptionManage.decrypt(qrParam);
        // A null decryption result leaves the field unchanged and shows an error toast.
        if (code == null) {
            ToastUtils.showError("无效二维码");
            return;
        }
        // Setting the text fires the watcher, which hides scan and shows verify before the
        // automatic verification starts.
        mEtRecommendCode.setText(code);

        verifyUserInvitationCode(code);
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
        // Stops the progress dialog first so it does not stay on screen behind the error toast.
        stopLoading();
        ToastUtils.showError(msg);
    }
}
