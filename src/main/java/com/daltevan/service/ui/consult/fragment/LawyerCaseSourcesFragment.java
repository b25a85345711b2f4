/*
 * Shows a paged list of case sources in a TRecyclerView backed by LawyerCaseSourcesRepository,
 * filtered by province, city and lawyer id request parameters. newInstance stores the list type in
 * the arguments, and initLazyView reads it, gives the adapter and repository the same type, adds a
 * header for the all-list and runs the first fetch. A purchase runs from an adapter callback
 * through a confirmation dialog into purchase, which calls the repository. On the balance-ok code
 * it sets the item's status to "2" and redraws that row. setELocation works before or after the
 * view exists: initLazyView reads the field, and later calls write the list parameters directly.
 */
package com.daltevan.service.ui.consult.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.entity.ECaseSources;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.consult.activity.LawyerAnswerRecordActivity;
import com.daltevan.service.ui.consult.adapter.CaseSouresAdapter;
import com.daltevan.service.ui.consult.repository.LawyerCaseSourcesRepository;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

/**
 * @描述：案源
 */

public class LawyerCaseSourcesFragment extends BaseLazyMainFragment {
    /**
     * TYPE_ALL is also the fallback when no "type" argument is present, and it is the only type
     * that gets the header row.
     */
    public static final int TYPE_ALL = 0, TYPE_MY = 1;
    private TRecyclerView mTRecyclerView;
    private CaseSouresAdapter mAdapter;
    private LawyerCaseSourcesRepository mRepository;
    private View mHeadView;
    private ELocation mELocation;
    private int mType;

    public static LawyerCaseSourcesFragment newInstance(int type) {
        LawyerCaseSourcesFragment fragment = new LawyerCaseSourcesFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before initLazyView the list is null, so only the field is kept and read at init. Afterwards
     * the parameters change but no reFetch is issued here. A null location sends empty strings for
     * both keys.
     */
    public void setELocation(ELocation eLocation) {
        mELocation = eLocation;
        if (mTRecyclerView != null) {
            mTRecyclerView.setParam("province", mELocation == null ? "" : mELocation.getProvince())
                    .setParam("city", mELocation == null ? "" : mELocation.getCity());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.v_trecyclerview;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onShowFragmen() {

    }

    @Override
    public void onHiddenFragmen() {

    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        mType = getArguments().getInt("type", TYPE_ALL);
        // The layout returned by getLayoutResource has a TRecyclerView as its root, so rootView is
        // cast directly.
        mTRecyclerView = (TRecyclerView) rootView;
        mAdapter = new CaseSouresAdapter(_mActivity);
        mRepository = new LawyerCaseSourcesRepository();
        // The adapter and repository must receive the same type so that rows and requests match
        // the selected list.
        mAdapter.setType(mType);
        mRepository.setType(mType);
        mTRecyclerView.setModel(mRepository).setBtnTopEnabled(true)
                .setParam("province", mELocation == null ? "" : mELocation.getProvince())
                .setParam("city", mELocation == null ? "" : mELocation.getCity())
                .setParam("lawyerid", UserManage.getInstance().getLawyerId())
                .setAdapter(mAdapter);
        // The header shifts list positions by one row, which purchase undoes with getHeadCount.
        if (mType == TYPE_ALL) {
            mHeadView = initHeadView();
            mTRecyclerView.addHeaderViewFillFather(mHeadView);
        }
        mAdapter.setCaseSouresListener(new CaseSouresAdapter.OnItemCaseSouresListener() {
            @Override
            public void onItemPurchase(final int position, final ECaseSources data) {
                showPurchase(position, data);
            }

            @Override
            public void onItemCallMobile(int position, ECaseSources data) {
                MyUtils.callMobil(_mActivity, data.getNike_phone());
            }

            @Override
            public void onItemCopyMobile(int position, ECaseSources data) {
                MyUtils.copyClipboard(_mActivity, data.getNike_phone());
            }
        });
        // The first load runs only after the model, parameters and adapter are all set.
        mTRecyclerView.reFetch();
    }

    private void showPurchase(final int position, final ECaseSources data) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                purchase(position, data);
            }
        };
        // The confirm button runs purchase. The message shows the item's price as converted by
        // MyUtils.getCarrots.
        _mActivity.getDialogBuilder("抢购", "确定抢购", listener)
                .setMessage(String.format("购买案源需要使用%s萝卜", MyUtils.getCarrots(data.getPrice()))).show();
    }

    @NonNull
    private View initHeadView() {
        View headView = View.inflate(_mActivity, R.layout.layout_head_consult, null);
        TextView headTextView = (TextView) fv(headView, R.id.tv_title);
        headTextView.setText("已购案源");
        headTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record screen with the current location and 1; the questions
                // fragment's header passes 0 instead.
                LawyerAnswerRecordActivity.launch(_mActivity, mELocation, 1);
            }
        });
        return headView;
    }


    private void purchase(final int position, final ECaseSources data) {
        mRepository.buyerCaseSources(data).subscribe(new RxEntitySubscriber(_mActivity) {
            @Override
            public void onStart() {
                showLoading("抢购中...");
            }

            @Override
            protected void _onNext(BaseEntity entity) {
                // Only CODE_BALANCEOK counts as success; any other code shows the server message
                // as an error.
                if (entity.code == Api.CODE_BALANCEOK) {
                    // The failure paths close the loading dialog through showErrorTip instead.
                    stopLoading();
                    ((LawyerCaseSourcesRepository) mAdapter.get(position - mTRecyclerView.getHeadCount())).data.setStatue("2");
                    mTRecyclerView.upDateItem(position);
                    ToastUtils.showSuccess(entity.message);
                } else {
                    showErrorTip(entity.message);
                }
            }

            @Override
            protected void _onError(String message) {
                showErrorTip(message);
            }
        });
    }

    public void showLoading(String title) {
        startProgressDialog(title);
    }

    public void stopLoading() {
        Logger.d("停止loading");
        stopProgressDialog();
    }

    /**
     * Closes the progress dialog before the toast, so each failure path in purchase also ends the
     * loading state.
     */
    public void showErrorTip(String msg) {
        Logger.d(msg);
        stopLoading();
        ToastUtils.showError(msg);
    }
}
