/*
 * Shows a recharge screen where the user picks one of six fixed amounts and a payment method.
 * initView first marks Alipay as the payment method, then fills a grid adapter with the six tiers.
 * Tapping a tier stores its position, redraws every tile and writes the amount into the number
 * label. The click handler closes the screen or switches between Alipay and WeChat.
 * mSelectRechargePosition and mPayType hold the current choices, and the adapter reads the
 * position on each redraw.
 */
package com.daltevan.service.ui.recharge;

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

import com.daltevan.service.R;
import com.daltevan.service.entity.EntityRechargSum;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;

public class RechargeActivity extends BaseActivity {

    private static final int PAY_TYPE_ALI = 0;
    private static final int PAY_TYPE_WECHAT = 1;
    @BindView(R.id.btn_wechat)
    RelativeLayout mBtnWechat;
    @BindView(R.id.btn_alipay)
    RelativeLayout mBtnAlipay;

    @BindView(R.id.tv_header_search_title)
    TextView mTvHeaderSearchTitle;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.btn_issue)
    ImageView mBtnIssue;
    @BindView(R.id.iv_cb_wechat)
    ImageView mIvCbWechat;
    @BindView(R.id.iv_cb_alipay)
    ImageView mIvCbAlipay;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.back)
    LinearLayout mBack;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    //当前选择的充值金额索引
    private int mSelectRechargePosition;
    private int mPayType = PAY_TYPE_ALI;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The pay type already defaults to Alipay, but the two checkbox images are only set here,
        // so this call gives them their first state.
        setPayType(PAY_TYPE_ALI);

        CommonAdapter<EntityRechargSum> adapter = new CommonAdapter<EntityRechargSum>(mContext,
                R.layout.item_recharge_sum) {
            @Override
            protected void convert(ViewHolder holder, EntityRechargSum entityRechargSum, int position) {
                holder.setImageResource(R.id.image, mSelectRechargePosition == position ? entityRechargSum
                        .getResS() : entityRechargSum.getResN());
            }
        };
        adapter.add(new EntityRechargSum(5, R.mipmap.mine_recharge_hover01, R.mipmap.mine_recharge_nor01));
        adapter.add(new EntityRechargSum(10, R.mipmap.mine_recharge_hover02, R.mipmap.mine_recharge_nor02));
        adapter.add(new EntityRechargSum(50, R.mipmap.mine_recharge_hover03, R.mipmap.mine_recharge_nor03));
        adapter.add(new EntityRechargSum(100, R.mipmap.mine_recharge_hover04, R.mipmap.mine_recharge_nor04));
        adapter.add(new EntityRechargSum(500, R.mipmap.mine_recharge_hover05, R.mipmap.mine_recharge_nor05));
        adapter.add(new EntityRechargSum(1000, R.mipmap.mine_recharge_hover06, R.mipmap.mine_recharge_nor06));

        adapter.setOnItemClickListener(new OnSimpItemClickListener<EntityRechargSum>() {
            @Override
            public void onItemClick(EntityRechargSum item, View view, ViewHolder
                    holder, int position) {
                mSelectRechargePosition = position;
                // Redraws the whole list so the previously selected tile goes back to its normal
                // image; refreshing only the tapped row would leave two tiles highlighted.
                adapter.notifyDataSetChanged();
                // The label is the tier's sum followed by 万, e.g. tapping position 2 shows "50万".
                mTvNumber.setText(adapter.get(position).getSum() + "万");
            }
        });

        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setAdapter(adapter);

    }


    @OnClick({R.id.back, R.id.btn_alipay, R.id.btn_issue, R.id.btn_wechat, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_alipay:
                setPayType(PAY_TYPE_ALI);
                break;
            case R.id.btn_wechat:
                setPayType(PAY_TYPE_WECHAT);
                break;
            case R.id.btn_issue:
                break;
        }
    }

    /**
     * Both images are set on every call, so exactly one of them shows the in-use icon. For
     * example, type 1 gives WeChat the in-use icon and Alipay the unused one.
     */
    private void setPayType(int type) {
        mPayType = type;
        mIvCbAlipay.setImageResource(type == PAY_TYPE_ALI ? R.mipmap.mine_pay_pay_use_icon : R.mipmap.mine_pay_no_use_icon);
        mIvCbWechat.setImageResource(type == PAY_TYPE_WECHAT ? R.mipmap.mine_pay_pay_use_icon : R.mipmap.mine_pay_no_use_icon);
    }
}
