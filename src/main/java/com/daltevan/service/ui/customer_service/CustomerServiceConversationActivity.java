package com.daltevan.service.ui.customer_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseActivity;

public class CustomerServiceConversationActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout         mBack;
    @BindView(R.id.title)
    TextView             mTitle;
    @BindView(R.id.submit)
    TextView             mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout       mTitleBar;
    @BindView(R.id.fl_body)
    FrameLayout          mFlBody;

    /**
     * Uses the given context as is. A non-Activity context would need FLAG_ACTIVITY_NEW_TASK,
     * which is not set here.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CustomerServiceConversationActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service_conversation;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("用户咨询");

        // The screen is only a title bar. The fragment added here does all the loading.
        addFragment(R.id.fl_body, CustomerServiceConversationFragment.newInstance());
    }

    /**
     * The back button closes the screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
