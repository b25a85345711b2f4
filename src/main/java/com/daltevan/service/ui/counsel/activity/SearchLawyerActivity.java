/*
 * Lists candidate counsel lawyers and lets the user engage one for a company whose id comes in the
 * launch intent. Lawyers come from getCounselLawyers at startup and on pull-to-refresh. Tapping a
 * row opens a confirmation dialog, and confirming calls engageLawyer with that row's lawyer id and
 * the company id. On success, the returned EFirmInfo goes back under "e_data" with RESULT_OK and
 * the screen closes. Both launch overloads use REQUEST_CODE_SELECT_LAWYER, so the caller
 * identifies the result by that code.
 */
package com.daltevan.service.ui.counsel.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.counsel.adapter.SearchLawyerAdapter;
import com.daltevan.service.ui.counsel.contract.SearchLawyerContract;
import com.daltevan.service.ui.counsel.model.SearchLawyerModel;
import com.daltevan.service.ui.counsel.presenter.SearchLawyerPresenter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.recycler.HRecyclerView;
import com.pelvolix.library_common.recycler.swipe_refresh.OnRefreshListener;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.List;

public class SearchLawyerActivity extends BaseActivity<SearchLawyerPresenter, SearchLawyerModel> implements SearchLawyerContract.View {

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
    private SearchLawyerAdapter mAdapter;
    /**
     * Company id from the "id" extra, passed unchanged to every engageLawyer call.
     */
    private String mId;
    private int mType;
    /**
     * Request code shared by both launch overloads; the calling activity compares against it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_LAWYER = 0xa7;
    public static final int TYPE_ADD = 0; //添加 选择对接律师
    public static final int TYPE_RELATION = 1; //关联 选择关联律师

    /**
     * No type extra is put here, so initView falls back to TYPE_ADD.
     */
    public static void launch(Activity activity, String companyId) {
        Intent intent = new Intent(activity, SearchLawyerActivity.class);
        intent.putExtra("id", companyId);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_LAWYER);
    }

    /**
     * @param type 此界面的业务类型
     */
    public static void launch(Activity activity, String companyId, int type) {
        Intent intent = new Intent(activity, SearchLawyerActivity.class);
        intent.putExtra("id", companyId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_LAWYER);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_lawyer;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra("id");
        // An omitted type means TYPE_ADD.
        mType = getIntent().getIntExtra("type", TYPE_ADD);
        mTitle.setText("挑选律师对接");
        mHRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getCounselLawyers();
            }
        });
        mAdapter = new SearchLawyerAdapter(mContext);
        mHRecyclerView.setAdapter(mAdapter);
        mHRecyclerView.setLoadMoreEnabled(false);
        // The click listener is attached after this request, which is harmless because rows can
        // only be tapped once a response has filled the adapter.
        mPresenter.getCounselLawyers();
        mAdapter.setOnItemClickListener(new OnSimpItemClickListener<EUserInfo>() {
            @Override
            public void onItemClick(EUserInfo item, View view, ViewHolder holder, int position) {
                // Engagement runs only from the dialog's positive button; dismissing the dialog
                // sends nothing.
                getDialogBuilder("是否对接律师顾问", "对接", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the lawyer id of the tapped row's item, captured by the click
                        // callback, together with the company id from the intent.
                        mPresenter.engageLawyer(item.getLawyerid(), mId);
                    }
                }).show();
            }
        });
    }

    @Override
    public void returnCounselLawyers(List<EUserInfo> data) {
        mHRecyclerView.setRefreshing(false);
        // Data is replaced even when the result is empty, so a refresh always shows exactly what
        // the last response held.
        mAdapter.setDatas(data);
        mHRecyclerView.notifyDataSetChanged();
    }

    @Override
    public void returnEngageLawyer(EFirmInfo data) {
        Intent intent = new Intent();
        // putExtra needs EFirmInfo to be Serializable or Parcelable; the caller reads it back
        // under the "e_data" key.
        intent.putExtra("e_data", data);
        setResult(RESULT_OK, intent);
        // Finishing right after setResult delivers the result to the caller's onActivityResult.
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
        // Closes the progress dialog first so the error toast is not shown behind it.
        stopLoading();
        ToastUtils.showError(msg);
    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        // Only the back button has an action; it closes the screen without setting a result.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
