/*
 * Shows the profile tab: a user card filled from UserManage's logged-in user, plus a set of
 * feature entries. updateUserInfo redraws the card from onResume and onShowFragmen, but only after
 * initLazyView sets mIsInit, and shows login placeholders when nobody is logged in. onViewClicked
 * lets the user card and the verify, ambassador, guide, download and settings buttons through
 * without a login check. Every other id must pass MyUtils.notLogin before onLoginViewClicked
 * routes it.
 */
package com.daltevan.service.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.account_safety.AccountSafetyActivity;
import com.daltevan.service.ui.bill.BillActivity;
import com.daltevan.service.ui.customer_service.CustomerServiceConversationActivity;
import com.daltevan.service.ui.download.DownloadActivity;
import com.daltevan.service.ui.feedback.FeedbackActivity;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.me.edit.EditUserActivity;
import com.daltevan.service.ui.new_guidance.NewGuidanceActivity;
import com.daltevan.service.ui.recharge.RechargeActivity;
import com.daltevan.service.ui.setting.SettingActivity;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.utils.ImageUtils;

/**
 * 我的：用户卡片（头像、昵称、身份、萝卜余额），未登录时点击登录；下面是各功能入口
 */
public class MainMeFragment extends BaseLazyMainFragment {
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_role)
    TextView mTvRole;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.btn_verify)
    View mBtnVerify;
    @BindView(R.id.btn_customer_service)
    View mBtnCustomerService;

    private boolean mIsInit;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_me;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Only marks the views ready; the card is drawn by updateUserInfo when the fragment
        // resumes or is shown.
        mIsInit = true;
    }

    /**
     * 从资料、设置（退出登录）、登录页回来时刷新卡片
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    @Override
    public void onShowFragmen() {
        super.onShowFragmen();
        // Redraws when the tab is shown as well, not only when the activity resumes.
        updateUserInfo();
    }

    public void updateUserInfo() {
        if (!mIsInit) {
            return;
        }
        UserManage userManage = UserManage.getInstance();
        // user is read before the login check but only dereferenced in the logged-in branch.
        EUserInfo user = userManage.getLoginUser();
        boolean isLogin = userManage.isLogin();
        if (isLogin) {
            ImageUtils.displayRound(mIvAvatar, user.getAvatar_imgurl());
            mTvName.setText(user.getNickname());
            mTvRole.setText(getIdentityText());
            // The balance goes through MyUtils.getCarrots before it is formatted into the label.
            mTvBalance.setText(String.format("萝卜：%s", MyUtils.getCarrots(user.getBalance())));
        } else {
            mIvAvatar.setImageDrawable(null);
            mTvName.setText("点击登录");
            mTvRole.setText("登录后可查看账户信息");
            mTvBalance.setText("");
        }
        mTvBalance.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // 与主页标题栏的律师认证一样，只给普通用户
        mBtnVerify.setVisibility(userManage.isCommonUser() ? View.VISIBLE : View.GONE);
        // The customer-service entry needs both a login and the customer-service role.
        mBtnCustomerService.setVisibility(isLogin && userManage.isCustomerServiceUser() ? View.VISIBLE : View.GONE);
    }

    private String getIdentityText() {
        UserManage userManage = UserManage.getInstance();
        // Roles are tested in priority order and a user matching several gets the first: customer
        // service, then lawyer, then company, else common user.
        if (userManage.isCustomerServiceUser()) {
            return "客服";
        } else if (userManage.isLawUser()) {
            return "律师";
        } else if (userManage.isCompanyUser()) {
            return "企业用户";
        }
        return "普通用户";
    }

    @OnClick({R.id.layout_user, R.id.btn_account_safety, R.id.btn_bill, R.id.btn_recharge, R.id.btn_verify,
            R.id.btn_ambassador, R.id.btn_customer_service, R.id.btn_feedback, R.id.btn_new_guidance,
            R.id.btn_download, R.id.btn_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_user:
                // The card doubles as a login button: it opens profile editing when logged in and
                // the login screen otherwise.
                if (UserManage.getInstance().isLogin()) {
                    EditUserActivity.launch(_mActivity, EditUserActivity.TYPE_USER_EDIT);
                } else {
                    LoginActivity.launcher(_mActivity);
                }
                break;
            case R.id.btn_verify:
            case R.id.btn_ambassador:
                // 与主页标题栏的入口相同：登录检查、按合伙人等级打开
                ((MainActivity) _mActivity).onClick(view);
                break;
            case R.id.btn_new_guidance:
                NewGuidanceActivity.launch(_mActivity);
                break;
            case R.id.btn_download:
                DownloadActivity.launch(_mActivity);
                break;
            case R.id.btn_setting:
                SettingActivity.launch(_mActivity);
                break;
            default:
                // Any id not listed above, including customer service, arrives here and stops when
                // notLogin returns true.
                if (MyUtils.notLogin(_mActivity)) {
                    return;
                }
                onLoginViewClicked(view.getId());
                break;
        }
    }

    /**
     * 需要登录的入口
     */
    private void onLoginViewClicked(int id) {
        // Ids already handled in onViewClicked never reach this switch; an unmatched id does
        // nothing.
        switch (id) {
            case R.id.btn_account_safety:
                AccountSafetyActivity.launch(_mActivity);
                break;
            case R.id.btn_bill:
                BillActivity.launch(_mActivity);
                break;
            case R.id.btn_recharge:
                RechargeActivity.launch(_mActivity);
                break;
            case R.id.btn_customer_service:
                CustomerServiceConversationActivity.launch(_mActivity);
                break;
            case R.id.btn_feedback:
                FeedbackActivity.launch(_mActivity);
                break;
        }
    }
}
