/*
 * Shows the ambassador's incoming bill records as a paged list. initView gives the TRecyclerView a
 * Repository whose getPageAt requests one page of records, using the page and size that the
 * repository supplies. A CommonAdapter then fills one row per record, and reFetch starts the first
 * load. The back button closes the screen.
 */
package com.daltevan.service.ui.popularize.bill_record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.Repository;
import com.daltevan.service.entity.EBillAmbassador;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.DateTimeUtils;

import rx.Observable;

/**
 * 文件描述：大使进账账单记录
 */
public class BillRecordActivity extends BaseActivity  {
    @BindView(R.id.trecycle)
    TRecyclerView mTrecycle;
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;

    /**
     * Starts the screen with an empty Intent, because the activity reads no extras and loads
     * everything itself.
     */
    public static void launch(Context from) {
        Intent intent = new Intent(from, BillRecordActivity.class);
        from.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_popularize_bill_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("业绩账单");
        // setModel returns the recycler view, so setAdapter can be chained onto the same call.
        mTrecycle.setModel(new Repository<EBillAmbassador>() {
            @Override
            public Observable<BaseEntity<EList<EBillAmbassador>>> getPageAt() {
                // Page number and size come from the repository's own paging state, so each call
                // fetches whichever page the list asks for next.
                return Api.getService()
                        .getAmbassadorBillRecordList(getParamPage(), getParamSize(), HttpBody.newInstance())
                        .compose(RxSchedulers.io_main());
            }
        }).setAdapter(new CommonAdapter<Repository<EBillAmbassador>>(mContext, R.layout.item_bill_ambassador) {
            @Override
            protected void convert(ViewHolder holder, Repository<EBillAmbassador> eBillAmbassadorRepository, int position) {
                // Each list item is a Repository wrapper, and the record itself sits in its data
                // field.
                EBillAmbassador data = eBillAmbassadorRepository.data;
                // Fee and ratio use %s, so each shows as its value's own string form; only the
                // creation time is reformatted through DateTimeUtils.
                holder.setText(R.id.tv_time, String.format("进账时间： %s", DateTimeUtils.formatTime(data.getCreate_time())))
                        .setText(R.id.tv_sum, String.format("进账金额： %s", data.getRecommended_fee()))
                        .setText(R.id.tv_ratio, String.format("进账占比： %s", data.getRecommended_ratio()))
                        .setText(R.id.tv_name, String.format("企业客户： %s", data.getCompany_name()));
            }
        });
        // Called only after the model and adapter are set, so the first page has a source to load
        // from and rows to render into.
        mTrecycle.reFetch();
    }

    @Override
    public void initPresenter() {

    }


    /**
     * The only bound click target is the back button, and it just finishes the activity.
     */
    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }
}
