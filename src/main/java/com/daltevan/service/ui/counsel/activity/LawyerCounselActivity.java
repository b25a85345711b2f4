/*
 * Shows a list of firm records fetched by the presenter's getCompanyInfos. The list is loaded at
 * startup, on each pull-to-refresh, and whenever an activity launched from here returns RESULT_OK.
 * Each result reaches returnCompanyInfos, which clears the refresh indicator and replaces the
 * adapter's data. Load-more is turned off, so one response makes up the whole list. Error and
 * loading callbacks share stopLoading, which also ends any pull-to-refresh in progress.
 */
package com.daltevan.service.ui.counsel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.ui.counsel.adapter.CounselLawyerAdapter;
import com.daltevan.service.ui.counsel.contract.LawyerCounselContract;
import com.daltevan.service.ui.counsel.model.LawyerCounselModel;
import com.daltevan.service.ui.counsel.presenter.LawyerCounselPresenter;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.recycler.HRecyclerView;
import com.pelvolix.library_common.recycler.swipe_refresh.OnRefreshListener;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.List;

public class LawyerCounselActivity extends BaseActivity<LawyerCounselPresenter, LawyerCounselModel>
        implements LawyerCounselContract.View {
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.recycler)
    HRecyclerView mHRecyclerView;
    @BindView(R.id.btn_add)
    TextView mBtnAdd;
    private CounselLawyerAdapter mAdapter;

    public static void launch(Context context) {
        // Started without a request code, because this screen returns nothing to its caller.
        context.startActivity(new Intent(context, LawyerCounselActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_counsel_lawyer;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("律法顾问");
        mAdapter = new CounselLawyerAdapter(mContext);
        mHRecyclerView.setAdapter(mAdapter);
        // Paging is off, so each fetch replaces the list instead of adding to it.
        mHRecyclerView.setLoadMoreEnabled(false);
        mHRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getCompanyInfos();
            }
        });
        // Called after the adapter and refresh listener are in place, so the first response has a
        // list to fill.
        mPresenter.getCompanyInfos();
    }

    @OnClick({R.id.back, R.id.submit, R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void returnCompanyInfos(List<EFirmInfo> data) {
        // Cleared before the emptiness check, so the spinner stops even when no rows come back.
        mHRecyclerView.setRefreshing(false);
        // A null or empty result leaves the rows already shown, so a refresh that returns nothing
        // keeps the old list.
        if (!MyUtils.listIsEmpty(data)) {
            mAdapter.setDatas(data);
            mHRecyclerView.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(String msg) {
        startProgressDialog(msg);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
        // Clearing the refresh state here means a failed pull-to-refresh, which comes through
        // showErrorTip, also stops the spinner.
        mHRecyclerView.setRefreshing(false);
    }

    @Override
    public void showErrorTip(String msg) {
        stopLoading();
        ToastUtils.showError(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; every RESULT_OK from a child screen triggers a full reload.
        if (resultCode == RESULT_OK) {
            mPresenter.getCompanyInfos();
        }
    }
}
