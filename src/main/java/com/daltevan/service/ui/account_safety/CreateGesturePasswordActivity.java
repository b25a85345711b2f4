/*
 * Shows a screen titled for creating a gesture password, with a back button that finishes the
 * activity. It extends BaseActivity without presenter or model type arguments, so initPresenter
 * has nothing to connect.
 */
package com.daltevan.service.ui.account_safety;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseActivity;

public class CreateGesturePasswordActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_gesture_password;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("创建手势密码");
    }

    @OnClick({R.id.back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_confirm:
                break;
        }
    }
}
