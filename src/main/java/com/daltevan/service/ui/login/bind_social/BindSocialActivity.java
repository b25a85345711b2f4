/*
 * Lets the user link a QQ or WeChat account. On start it runs the third-party authorization
 * through the shared social helper, shows the returned avatar and nickname, and enables the
 * confirm button only once an openid is held. Confirm passes the type and openid to the presenter,
 * which sends the bind request. On success the activity stores the returned user info, posts an
 * update on the bus, sets RESULT_OK for the caller that used REQUEST_CODE_BIND, and closes.
 * Activity results are forwarded to the social helper so its login callback can fire.
 */
package com.daltevan.service.ui.login.bind_social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ESocial;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.utils.SocialUtil;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import net.arvin.socialhelper.SocialHelper;
import net.arvin.socialhelper.callback.SocialLoginCallback;
import net.arvin.socialhelper.entities.ThirdInfoEntity;

public class BindSocialActivity extends BaseActivity<BindSocialPresenter, BindSocialModel> implements BindSocialContract.View {


    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;

    /**
     * Request code used by launch; callers match it in onActivityResult, and RESULT_OK is only set
     * after the server confirms the bind.
     */
    public static final int REQUEST_CODE_BIND = 44;
    /**
     * These strings are sent to the server as "type"; any value other than TYPE_QQ is treated as
     * WeChat by loginSocial and updateEditUI.
     */
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_WECHAT = "weixin";
    private SocialHelper mSocialHelper;

    private String mOpenIdId;
    /**
     * Openid from the last successful authorization; null until then, and the presenter rejects an
     * empty value with a tip instead of sending it.
     */
    private String mOpenid;
    /**
     * Replaced in initView by the "type" extra when present.
     */
    String mType = TYPE_QQ;

    /**
     * Started for a result so the caller learns whether binding succeeded.
     */
    public static void launch(Activity activity, String type) {
        Intent intent = new Intent(activity, BindSocialActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE_BIND);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_social;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //默认是QQ
        mType = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : TYPE_QQ;
        // Confirm stays disabled until returnUserGetWeixinQQInfo stores an openid, so a bind
        // cannot be sent before authorization.
        mBtnConfirm.setEnabled(false);
        initView();
    }

    /**
     * Order matters: loginSocial dereferences mSocialHelper, so initSocial must run before it.
     */
    private void initView() {
        mOpenIdId = getIntent().getStringExtra("openid");
        updateEditUI();
        initSocial();
        loginSocial(mType);
    }

    private void updateEditUI() {
        mTitle.setText(TYPE_QQ.equals(mType) ? "绑定QQ" : "绑定微信");
        // The button copies the title, e.g. type "qq" gives "绑定QQ" on both.
        mBtnConfirm.setText(mTitle.getText());
    }

    @OnClick({R.id.back, R.id.btn_login, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                // Retries authorization with the same type, e.g. after a failed or cancelled
                // attempt.
                loginSocial(mType);
                break;
            case R.id.btn_confirm:
                // mOpenid may still be null here; the presenter then shows "请授权" and sends
                // nothing.
                mPresenter.userBindingWinxinQQ(mType, mOpenid);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView assigned the helper.
        if (mSocialHelper != null) {
            mSocialHelper.clear();
        }
    }

    private void initSocial() {
        mSocialHelper = SocialUtil.getSocialHelper();
    }

    private void loginSocial(String type) {
        // Both callbacks close the progress dialog opened just below, whether authorization
        // succeeds or fails.
        SocialLoginCallback loginCallback = new SocialLoginCallback() {
            @Override
            public void loginSuccess(ThirdInfoEntity thirdInfoEntity) {
                stopLoading();
                //根据第三方返回的值，获取用户绑定的用户的信息
                //third login callback
                ESocial entity = new ESocial();
                entity.setAvatar(thirdInfoEntity.getAvatar());
                entity.setName(thirdInfoEntity.getNickname());
                entity.setOpenid(thirdInfoEntity.getOpenId());
                // Uses mType rather than the parameter; every call passes mType, so they match.
                entity.setType(mType);
                returnUserGetWeixinQQInfo(entity);
            }

            @Override
            public void socialError(String errorDesp) {
                stopLoading();
                ToastUtils.showError("授权失败:" + errorDesp);
                Logger.d("loginSocial");
                Logger.e(errorDesp);
            }
        };
        startProgressDialog("登录中...");

        // Anything but "qq", including an unknown extra, goes to the WeChat login.
        if (TYPE_QQ.equals(type)) {
            mSocialHelper.loginQQ(this, loginCallback);
        } else {
            mSocialHelper.loginWX(this, loginCallback);
        }
    }

    @Override
    public void returnUserGetWeixinQQInfo(ESocial entity) {
        Logger.d(entity.toString());
        // Filled here straight from the local SDK result rather than a server reply; storing the
        // openid and enabling confirm is what unlocks binding.
        ImageUtils.displayRound(mContext, mIconAvatar, entity.getAvatar());
        mTvName.setText(entity.getName());
        mOpenid = entity.getOpenid();
        mBtnConfirm.setEnabled(true);
    }

    @Override
    public void returnUserBindingWinxinQQ(EUserInfo infoLogin) {
        // The result must be set before finish so the launching activity receives RESULT_OK.
        setResult(RESULT_OK);
        loginSuccess(infoLogin);
        finish();
    }

    private void loginSuccess(EUserInfo infoLogin) {
        // Saves the bound user first, then posts the string event so subscribers reload the stored
        // info.
        UserManage.getInstance().saveUserInfo(infoLogin);
        RxBus.getInstance().post("更新用户信息");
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
        // Closes any open dialog before showing the error toast.
        stopLoading();
        ToastUtils.showError(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSocialHelper != null) {
            // Forwarding lets the social SDK complete its authorization and call back into
            // loginCallback.
            mSocialHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

}
