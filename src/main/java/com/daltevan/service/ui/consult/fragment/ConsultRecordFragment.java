/*
 * Shows the user's consultation records in a recycler list and lets them adopt a lawyer's reply
 * and then ask for the question to be packaged as a case. initLazyView builds one repository,
 * shares it between the adapter and the recycler view, and routes the adapter's item callbacks
 * into confirmation dialogs. Each confirmed dialog sends a network request; on success the cached
 * list item is changed in place and only that row is redrawn, with no refetch. A login event on
 * the RxBus refreshes the list at once if the fragment is showing, or sets a flag so the next
 * onShowFragmen refreshes it. setELocation should be called before packaging, or province and city
 * go out as empty strings.
 */
package com.daltevan.service.ui.consult.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.consult.adapter.ConsultRecordAdapter;
import com.daltevan.service.ui.consult.repository.ConsultRecordRepository;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 法律咨询-记录
 */
public class ConsultRecordFragment extends BaseLazyMainFragment {

    /**
     * Assigned by the generated binding class and nulled on unbind, which is why refreshData
     * checks it for null.
     */
    @BindView(R.id.trecycle)
    TRecyclerView mTRecyclerView;
    private ConsultRecordAdapter mAdapter;
    private ConsultRecordRepository mRepository;
    /**
     * Comes only from setELocation; while null, makeCaseSource sends empty province and city.
     */
    private ELocation mELocation;
    /**
     * Set only when the login event arrives while the fragment is hidden, and cleared on the next
     * show, so several missed events cause one refresh.
     */
    private boolean mIsRefreshData;

    public static ConsultRecordFragment newInstance() {
        ConsultRecordFragment fragment = new ConsultRecordFragment();
        return fragment;
    }

    public void setELocation(ELocation eLocation) {
        mELocation = eLocation;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_consult_record;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onShowFragmen() {
        // The flag is cleared before refreshing, so later shows without a new login event do not
        // refetch.
        if (mIsRefreshData) {
            mIsRefreshData = false;
            refreshData();
        }
    }

    @Override
    public void onHiddenFragmen() {

    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // The same repository is the adapter's repository and the recycler view's model, so both
        // work on one data source.
        mRepository = new ConsultRecordRepository();
        mAdapter = new ConsultRecordAdapter(_mActivity);
        mAdapter.setRepository(mRepository);
        mAdapter.setOnItemAdoptAnswerListener(new ConsultRecordAdapter.OnItemAdoptAnswerListener() {
            @Override
            public void onItemAdoptAnswer(final int position, final int positionComment, final EConsultQuestios data) {
                showAdoptAnswer(position, positionComment, data);
            }

            @Override
            public void makeCaseSource(int position) {
                // The adapter's own packaging trigger has no reply index, so 0 is passed;
                // makeCaseSource finds the adopted reply by id, not by this index.
                showMakeCaseSource(position, 0);
            }
        });
        mTRecyclerView.setModel(mRepository)
                .setAdapter(mAdapter);
        refreshData();

        //登录成功后刷新数据
        RxBus.getInstance().OnEvent("登录成功", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // isShow comes from the base class; a hidden fragment defers the refresh through
                // mIsRefreshData.
                if (isShow) {
                    refreshData();
                } else {
                    //标记刷新数据
                    mIsRefreshData = true;
                }
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (mTRecyclerView != null) {
            mTRecyclerView.reFetch();
        }
    }

    /**
     * 采纳回答
     *
     * @param position
     * @param positionComment
     * @param data
     */
    private void showAdoptAnswer(final int position, final int positionComment, final EConsultQuestios data) {
        // Only the positive button is wired; it dismisses the dialog before sending the request,
        // so the request cannot be confirmed twice from the same dialog.
        _mActivity.getDialogBuilder("采纳", "采纳", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                adoptAnswer(position, positionComment, data);
            }
        }).setMessage("是否采纳律师回答？")
                .show();

    }

    /**
     * 采纳回答
     *
     * @param position
     * @param positionComment
     * @param data
     */
    private void adoptAnswer(final int position, final int positionComment, final EConsultQuestios data) {
        // The question id and reply id go in the body, while the lawyer id is passed separately to
        // questionSalve.
        HttpBody body = HttpBody
                .newInstance()
                .add("qid", data.getQid())
                .add("rid", data.getReplyId());
        Api.getService().questionSalve(data.getLawyerid(), body)
                .compose(RxSchedulers.<BaseEntity>io_main())
                .subscribe(new RxEntitySubscriber(_mActivity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading("采纳中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity entity) {
                        stopLoading();
                        // Any code other than Api.CODE_OK shows the server's message and leaves
                        // the list unchanged.
                        if (entity.code == Api.CODE_OK) {
                            //成功 刷新页面
                            ConsultRecordRepository itemData = (ConsultRecordRepository) mAdapter.get(position);
                            EConsultQuestios consultQuestios = (EConsultQuestios) itemData.data;
                            consultQuestios.getQuestios().setAdoptId(data.getRid());
                            ((EConsultQuestios) consultQuestios.getReplysList().get(positionComment)).setAdoptId(data.getRid());
                            mTRecyclerView.upDateItem(position);

                            //弹出打包案源的对话框
                            showMakeCaseSource(position, positionComment);
                        } else {
                            //错误
                            showErrorTip(entity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showErrorTip(message);
                    }
                });
    }

    /**
     * 打包案源
     *
     * @param position
     * @param positionComment
     */
    private void showMakeCaseSource(final int position, final int positionComment) {
        _mActivity.getDialogBuilder("是否需要专业的律师服务？")
                .setPositiveButton("需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        makeCaseSource(position, positionComment);
                    }
                })
                .setNegativeButton("不需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 打包案源
     *
     * @param position
     * @param positionComment
     */
    private void makeCaseSource(final int position, final int positionComment) {
        // The item at position is read three times below; all three reads must refer to the same
        // record.
        EConsultQuestios consultQuestios = ((ConsultRecordRepository) mAdapter.get(position)).data.getQuestios();
        Logger.d(consultQuestios);
        String provinceStr = mELocation == null ? "" : mELocation.getProvince();
        String cityStr = mELocation == null ? "" : mELocation.getCity();
        String answerStr = "";
        List<EConsultQuestios> replysList = ((ConsultRecordRepository) mAdapter.get(position)).data.getReplysList();
        // Keeps the content of the reply whose id equals the question's adopt id; for example,
        // with adopt id "7" and reply ids "3" and "7", answerStr becomes the second reply's
        // content. With no adopt id or no match, it stays empty, and if several match, the last
        // one wins.
        for (EConsultQuestios ans : replysList) {
            if (!TextUtils.isEmpty(consultQuestios.getAdoptId()) &&
                    consultQuestios.getAdoptId().equals(ans.getReplyId())) {
                answerStr = ans.getR_content();
            }
        }
        // The contact phone and nickname come from UserManage, so a logged-in user is assumed
        // here.
        HttpBody body = HttpBody
                .newInstance()
                .add("qid", String.valueOf(consultQuestios.getQid()))
                .add("casename", consultQuestios.getCasename())
                .add("nikePhone", UserManage.getInstance().getPhone())
                .add("nikename", UserManage.getInstance().getLoginUser().getNickname())
                .add("reply", answerStr)
                .add("problem", ((ConsultRecordRepository) mAdapter.get(position)).data.getQ_content())
                .add("province", provinceStr)
                .add("city", cityStr);
        Api.getService().questionPackage(consultQuestios.getQid(), body)
                .compose(RxSchedulers.<BaseEntity>io_main())
                .subscribe(new RxEntitySubscriber(_mActivity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity entity) {
                        stopLoading();
                        if (entity.code == Api.CODE_OK) {
                            //成功 刷新页面
                            ConsultRecordRepository itemData = (ConsultRecordRepository) mAdapter.get(position);
                            EConsultQuestios item = (EConsultQuestios) itemData.data;
                            // The status is set to 1 locally and the row is redrawn, so the change
                            // shows without a refetch.
                            item.getQuestios().setStatue(1);
                            mTRecyclerView.upDateItem(position);
                            ToastUtils.showSuccess(entity.message);
                        } else {
                            //错误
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
        stopProgressDialog();
    }

    /**
     * Also closes the progress dialog, because the _onError paths never call stopLoading
     * themselves.
     */
    public void showErrorTip(String msg) {
        Logger.d(msg);
        stopLoading();
        ToastUtils.showError(msg);
    }
}
