/*
 * Business service screen for a lawyer that lists company records from the presenter and lets the
 * user request a firm match. One RecyclerView switches between two adapters: the firm list loaded
 * through getLawyerCompanyInfos, and a record list of past successful matches. A match calls the
 * matchingFirm API with the user's province after a 2 s delay, and it is limited to one success
 * every 60 s per screen instance. Each matched name is added to an in-memory list, which is also
 * written to ACache as JSON under a key built from the user id. The record count badge is
 * refreshed from that same list.
 */
package com.daltevan.service.ui.lawyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.App;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ECommon;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.lawyer.contract.BusinessServiceContract;
import com.daltevan.service.ui.lawyer.model.BusinessServiceModel;
import com.daltevan.service.ui.lawyer.presenter.BusinessServicePresenter;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.loading.TRecyclerLoading;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.ACache;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：企业服务
 */
public class BusinessServiceActivity extends BaseActivity<BusinessServicePresenter, BusinessServiceModel>
    implements BusinessServiceContract.View {
    /**
     * 60 000 ms must pass after a successful match before another is allowed.
     */
    private static final long TIME_MATCHING_SPACE = 60 * 1000;
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.btn_matching)
    LinearLayout mBtnMatching;

    @BindView(R.id.btn_record)
    View mBtnRecord;
    @BindView(R.id.rtv_msg_tip)
    MsgView mMsgView;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.trecycle_loading)
    TRecyclerLoading mTRecyclerLoading;


    private CommonAdapter<ECommon> mRecordAdapter; // 匹配记录的Adapter
    private CommonAdapter<EUserInfo> mAdapter;
    /**
     * Lazily filled from ACache and then shared by the record adapter, the badge count and
     * addCacheMathcing, so all three see the same entries.
     */
    private ArrayList<ECommon> mCacheMathcingRecord;
    private String mCacheKey; // 存储缓存的key

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BusinessServiceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_service;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("企业服务");
        // Appending the user id keeps each signed-in user's match records separate on the same
        // device.
        mCacheKey = "mathcing_company_records" + UserManage.getInstance().getUserId();
        mCacheMathcingRecord = getCacheMathcingRecord();
        // The list is already loaded on the previous line, so this second call only recomputes
        // titles and shows the badge count.
        setMathcingRecordCountUI(getCacheMathcingRecord().size());
        // 重新加载
        mTRecyclerLoading.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTRecyclerLoading.showLoading();
                // The retry button repeats the same request that initView makes on open.
                mPresenter.getLawyerCompanyInfos();
            }
        });

        // 匹配记录
        mRecordAdapter = new CommonAdapter<ECommon>(mContext, R.layout.item_business_service) {
            @Override
            protected void convert(ViewHolder holder, ECommon data, int position) {
                holder.setText(R.id.tv_title, data.getTitle())
                    .setText(R.id.tv_content,
                        String.format("在%s预览我的名片信息",
                        DateTimeUtils.formatTime(data.getTime())));
            }
        };

        mAdapter = new CommonAdapter<EUserInfo>(mContext, R.layout.item_business_service_firm) {

            @Override
            protected void convert(ViewHolder holder, EUserInfo userInfo, int position) {
                ImageView icon = holder.getView(R.id.icon);
                ImageUtils.displayRound(icon, userInfo.getAvatar());
                holder.setText(R.id.tv_name, userInfo.getFirmname())
                    .setText(R.id.tv_content,
                        String.format("时间开始时间：%s", DateTimeUtils.formatTime(userInfo.getCreate_time())));
            }
        };
        // The firm list is the adapter shown first; the record and matching buttons swap adapters
        // on this same RecyclerView.
        mRecycler.setAdapter(mAdapter);
        mPresenter.getLawyerCompanyInfos();
    }

    @Override
    public void returnLawyerCompanyInfos(List<EUserInfo> list) {
        if (MyUtils.listIsEmpty(list)) {
            mTRecyclerLoading.showEmpty();
        } else {
            mTRecyclerLoading.hide();
        }
        // The list is handed to the adapter even when it is empty, so any previous rows are
        // replaced.
        mAdapter.setDatas(list);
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
        stopLoading();
        ToastUtils.showError(msg);
    }

    @OnClick({R.id.back, 2131231313, R.id.btn_matching, R.id.btn_record, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_matching:
                // The firm adapter is restored before the interval check, so the view switches
                // back even when the match is refused.
                mRecycler.setAdapter(mAdapter);
                /**
                 * 规则说明：
                 * 同一个用户的匹配时间间隔为60s
                 */
                if (mLastTime != 0 && System.currentTimeMillis() < (mLastTime + TIME_MATCHING_SPACE)) {
                    // Example: if the last success was at 10:00:00, the toast names 10:01:00 as
                    // the earliest next attempt.
                    ToastUtils.showWarning(String.format("请在%s后再次匹配", DateTimeUtils.formatTime(mLastTime + TIME_MATCHING_SPACE)));
                    return;
                }
                // 开始匹配
                showLoading("匹配中...");
                // The progress dialog opened above stays up during this 2 s delay and the request
                // that follows; it is closed in _onNext or by showErrorTip.
                App.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        onMatching();
                    }
                }, 2 * 1000);

                break;
            case R.id.btn_record:
                mRecycler.setAdapter(mRecordAdapter);
                // The records are reread through getCacheMathcingRecord so that titles and the
                // empty state match the current list.
                onCacheMathcingRecord();
                break;
        }
    }

    private void onCacheMathcingRecord() {
        ArrayList<ECommon> cache = getCacheMathcingRecord();
        if (MyUtils.listIsEmpty(cache)) {
            mTRecyclerLoading.showEmpty();
        } else {
            mTRecyclerLoading.hide();
        }
        mRecordAdapter.setDatas(cache);
    }

    /**
     * Kept only in memory: 0 means no successful match since this activity was created, so the
     * first attempt is never throttled.
     */
    private long mLastTime = 0;

    private void onMatching() {
        Api.getService().matchingFirm(HttpBody.newInstance("province",
            UserManage.getInstance().getLoginUser().getProvince()))
            .compose(RxSchedulers.<BaseEntity<String>>io_main())
            .subscribe(new RxEntitySubscriber<String>(mContext) {
                // Left empty so the subscriber adds nothing of its own at start; the dialog from
                // onViewClicked is the loading indicator.
                @Override
                public void onStart() {
                }

                @Override
                protected void _onNext(BaseEntity<String> entity) {
                    stopLoading();
                    if (entity.code == Api.CODE_OK) {
                        mTRecyclerLoading.hide();
                        // Only a CODE_OK reply starts the 60 s wait, so failed attempts can be
                        // retried at once.
                        mLastTime = System.currentTimeMillis();
                        ToastUtils.showSuccess("匹配成功");
                        // 本地缓存以及加1
                        addCacheMathcing(entity.data);
                        setMathcingRecordCountUI(getCacheMathcingRecord().size());
                    } else {
                        mTRecyclerLoading.showEmpty();
                        showErrorTip(entity.message);
                    }
                }

                @Override
                protected void _onError(String message) {
                    mTRecyclerLoading.showEmpty();
                    showErrorTip(message);
                }
            });
    }

    /**
     * 设置匹配记录数量
     */
    private void setMathcingRecordCountUI(int count) {
        UnreadMsgUtils.show(mMsgView, count);
        // A count of 0 hides the badge entirely instead of showing zero.
        mMsgView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * 添加缓存匹配成功公司
     */
    private void addCacheMathcing(String name) {
        // This is the same list object as mCacheMathcingRecord, so the insert below also updates
        // the in-memory records and the badge count.
        ArrayList<ECommon> temp = getCacheMathcingRecord();
        ECommon common = new ECommon();
        common.setName(name);
        common.setTime(System.currentTimeMillis());
        // Inserting at index 0 keeps the newest match first.
        temp.add(0, common);
        // The whole list is written back as one JSON string, replacing the previously stored
        // value.
        ACache.get().put(mCacheKey, JsonUtils.toJson(temp));
    }


    /**
     * 获取本地缓存记录
     */
    private ArrayList<ECommon> getCacheMathcingRecord() {
        // ACache is read only while the field is null, so a read happens once per activity
        // instance and later calls reuse the list.
        if (mCacheMathcingRecord == null) {
            String json = ACache.get().getAsString(mCacheKey);
            mCacheMathcingRecord = JsonUtils.jsonToArrayList(json, ECommon.class);
        }
        // If nothing is stored or the JSON yields null, an empty list is used, so callers can read
        // size without a null check.
        if (mCacheMathcingRecord == null) {
            mCacheMathcingRecord = new ArrayList<>();
        } else {
            // Titles are rebuilt from the name on each call, which also covers entries just added;
            // titles are overwritten, so masks do not pile up across calls.
            for (ECommon c : mCacheMathcingRecord) {
                String flag = "**"; // 隐藏标识
                StringBuilder builder = new StringBuilder();
                builder.append(flag);
                // Each character is followed by the marker; for example, the name "AB" gives the
                // title "**A**B**公司".
                for (char ss : c.getName().toCharArray()) {
                    builder.append(ss);
                    builder.append(flag);
                }
                builder.append("公司");
                c.setTitle(builder.toString());
            }
        }
        return mCacheMathcingRecord;
    }
}
