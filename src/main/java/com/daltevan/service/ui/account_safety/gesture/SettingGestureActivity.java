/*
 * Screen for turning gesture-password protection on or off and for reaching the change and forget
 * flows. The on/off state is kept in the shared-preference flag "OpenGesturePassword". Switching
 * off clears the flag at once. Switching on first opens LoginGestureActivity with request code
 * 133, and stores true only when that screen returns RESULT_OK. The btn_open row just toggles the
 * switch, so it goes through the same listener as a direct tap.
 */
package com.daltevan.service.ui.account_safety.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.SPUtils;

public class SettingGestureActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.btn_open)
    RelativeLayout mBtnOpen;
    @BindView(R.id.btn_revise)
    RelativeLayout mBtnRevise;
    @BindView(R.id.switch_password)
    Switch mSwitchPassword;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.btn_forget)
    RelativeLayout mBtnForget;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, SettingGestureActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_gesture;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("手势密码设置");
        // The saved state is applied before the listener is attached, so restoring it at start
        // does not open the login screen.
        mSwitchPassword.setChecked(SPUtils.getSharedBooleanData("OpenGesturePassword", false));
        mSwitchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Request code 133 ties this launch to the branch in onActivityResult, so both
                    // numbers must change together.
                    LoginGestureActivity.launch((Activity) mContext,133);
                }else {
                    SPUtils.setSharedBooleanData("OpenGesturePassword", false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 133) {
            mSwitchPassword.setChecked(resultCode==RESULT_OK);
            if (resultCode == RESULT_OK) {
                SPUtils.setSharedBooleanData("OpenGesturePassword", true);
            }

        }else {
            // Results for any other request code are passed to the base class untouched.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.back, R.id.btn_open, R.id.btn_revise, R.id.btn_forget,R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_open:
                // Toggling here fires the same change listener, so the row behaves exactly like
                // tapping the switch.
                mSwitchPassword.setChecked(!mSwitchPassword.isChecked());
                break;
            case R.id.btn_revise:
                // Opens the pattern-creation screen directly, whether or not gesture protection is
                // currently on.
                CreateGestureActivity.launch((Activity) mContext);
                break;
            case R.id.btn_forget:
                // Shows a dialog explaining that a forgotten gesture needs a fresh login before it
                // can be set up again.
                getDialogBuilder("忘记手势密码")
                        .setMessage("如果忘记手势密码了, 需要重新登录设置手势密码")
                        .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setNegativeButton("记起来了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                break;
        }
    }
}
