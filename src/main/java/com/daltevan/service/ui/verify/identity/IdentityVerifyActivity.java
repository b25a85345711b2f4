/*
 * Runs the real-name verification screen. If the cached login user already has an ID number, it
 * shows the name and number read-only with submit hidden. Otherwise it checks the name and ID
 * format locally, then posts them along with the user's phone. On success it writes them into the
 * cached user, posts an RxBus event and returns RESULT_OK.
 */
package com.daltevan.service.ui.verify.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.KeyBordUtil;
import com.pelvolix.library_common.utils.ToastUtils;

/**
 * 实名认证
 */
public class IdentityVerifyActivity extends BaseActivity implements BaseView {

    /**
     * Request code that launch uses with startActivityForResult. Callers compare it in their
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 135;

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_idcard)
    EditText mEtIdcard;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;

    /**
     * 从 Activity 打开时等待结果，认证成功返回 RESULT_OK，调用方可据此刷新认证状态
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, IdentityVerifyActivity.class);
        // Only an Activity can receive a result. Other contexts start the screen as a new task
        // with no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_verify;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EUserInfo userInfo = UserManage.getInstance().getLoginUser();
        // An empty ID number in the cached user means not yet verified, so the form stays
        // editable.
        if (TextUtils.isEmpty(userInfo.getIdcard())) {
            mTitle.setText("实名认证");
        } else {
            // 已认证：只展示
            mTitle.setText("已实名认证");
            mEtName.setText(userInfo.getActualname());
            mEtIdcard.setText(userInfo.getIdcard());
            mEtName.setEnabled(false);
            mEtIdcard.setEnabled(false);
            mBtnSubmit.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        final String name = mEtName.getText().toString().trim();
        // Upper-casing lets a lowercase final "x" pass the pattern below and be stored as "X".
        final String idcard = mEtIdcard.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(name)) {
            showErrorTip("请输入真实姓名");
            return;
        }
        // Requires exactly 18 characters: 17 digits, then a digit or X. For example,
        // "11010519491231002x" becomes "...002X" and passes, while a 15-digit number fails. Only
        // this shape is tested.
        if (!idcard.matches("\\d{17}[\\dX]")) {
            showErrorTip("请输入正确的身份证号码");
            return;
        }
        // Hides the keyboard before the request so the progress dialog and toast are not covered.
        KeyBordUtil.hideSoftKeyboard((Activity) mContext);
        HttpBody body = HttpBody.newInstance()
                .add("phone", UserManage.getInstance().getPhone())
                .add("actualname", name)
                .add("idcard", idcard);
        Api.getService()
                .setIdecard(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber(mContext, this, "提交中...") {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        // Updates the cached user directly, so the next open of this screen sees
                        // the number and shows the read-only view.
                        EUserInfo userInfo = UserManage.getInstance().getLoginUser();
                        userInfo.setIdcard(idcard);
                        userInfo.setActualname(name);
                        UserManage.getInstance().updateUserInfo(userInfo);
                        RxBus.getInstance().post("更新用户信息");
                        ToastUtils.showSuccess("实名认证成功");
                        // Set before finish so a caller that used startActivityForResult receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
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
        // Closes any progress dialog first, so validation and request errors both leave no
        // spinner.
        stopLoading();
        ToastUtils.showError(msg);
    }
}
