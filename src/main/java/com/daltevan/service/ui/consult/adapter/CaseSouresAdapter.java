/*
 * Binds each case-source row: type, time, name, price through MyUtils.getCarrots, province and
 * city, phone, problem and reply, plus a detail area controlled by the row's isShowAll flag. When
 * type is 0, a purchase button is shown and is enabled only while the status is "1". Any other
 * type hides that button and offers an expand button while the row is collapsed. Expanding or
 * closing flips the flag and binds the same holder again by calling convert directly. Purchase,
 * call and copy clicks are passed to the listener when one is set.
 */
package com.daltevan.service.ui.consult.adapter;

import android.content.Context;
import android.view.View;

import com.daltevan.service.R;
import com.daltevan.service.entity.ECaseSources;
import com.daltevan.service.ui.consult.repository.LawyerCaseSourcesRepository;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.Logger;

/**
 * 案源适配器
 */
public class CaseSouresAdapter extends CommonAdapter<LawyerCaseSourcesRepository> {


    /**
     * May be null; purchase, call and copy clicks are then ignored.
     */
    OnItemCaseSouresListener mCaseSouresListener;
    //如果是0则 是购买案源
    int type;

    public void setType(int type) {
        this.type = type;
    }

    public CaseSouresAdapter(Context context) {
        super(context, R.layout.item_case_soures);
    }

    @Override
    protected void convert(ViewHolder holder, final LawyerCaseSourcesRepository repository, final int position) {
        final ECaseSources data = repository.data;
        Logger.d(data);
        final View btn_purchase = holder.getView(R.id.btn_purchase);
        // With status "1" the button is enabled and reads "抢购" in white; any other value,
        // including null, leaves it disabled and reading "已结束" in the content colour, because
        // "1".equals handles null.
        if (type == 0) {
            btn_purchase.setEnabled("1".equals(data.getStatue()));
            holder.setVisible(R.id.btn_all, false)
                    .setText(R.id.btn_purchase, "1".equals(data.getStatue()) ? "抢购" : "已结束")
                    .setTextColorRes(R.id.btn_purchase, "1".equals(data.getStatue()) ? R.color.white : R.color.text_content);
        } else {
            // Outside purchase mode the expand button shows only while collapsed; once expanded,
            // the close button is shown instead.
            holder.setVisible(R.id.btn_purchase, false)
                    .setVisible(R.id.btn_all, !data.isShowAll());
        }

        holder.setText(R.id.tv_title, data.getCaseType())
                .setText(R.id.tv_time, data.getTimeText())
                .setText(R.id.tv_name, data.getNikename())
                .setText(R.id.tv_sum, MyUtils.getCarrots(data.getPrice()))
                .setText(R.id.tv_city, String.format("%s-%s", data.getProvince(), data.getCity()))
                .setText(R.id.tv_city_s, String.format("%s-%s", data.getProvince(), data.getCity()))
                .setText(R.id.tv_mobile, data.getNike_phone())
                .setText(R.id.tv_content, data.getProblem())
                .setText(R.id.tv_reply, data.getReply())
                .setVisible(R.id.layout_all, data.isShowAll())
                .setVisible(R.id.btn_call_mobile, data.isShowAll())
                .setVisible(R.id.btn_copy_mobile, data.isShowAll())
                .setVisible(R.id.btn_close, data.isShowAll())
                .setOnClickListener(R.id.btn_purchase, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCaseSouresListener != null) {
                            mCaseSouresListener.onItemPurchase(position, data);
                        }
                    }
                })
                .setOnClickListener(R.id.btn_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Instead of notifying the adapter, the flag is flipped and convert runs
                        // again on the same holder, which resets every view and click listener
                        // from the new flag.
                        data.setShowAll(!data.isShowAll());
                        convert(holder, repository, position);
                    }
                }).setOnClickListener(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setShowAll(!data.isShowAll());
                convert(holder, repository, position);
            }
        })
                .setOnClickListener(R.id.btn_call_mobile, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     if (mCaseSouresListener != null) {
                            mCaseSouresListener.onItemCallMobile(position, data);
                        }
                    }
                }).setOnClickListener(R.id.btn_copy_mobile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaseSouresListener != null) {
                    mCaseSouresListener.onItemCopyMobile(position, data);
                }
            }
        });

    }

    public void setCaseSouresListener(OnItemCaseSouresListener listener) {
        mCaseSouresListener = listener;
    }

    /**
     * Each callback receives the adapter position and the case-source entity of the clicked row.
     */
    public interface OnItemCaseSouresListener {
        void onItemPurchase(int position, ECaseSources item);

        void onItemCallMobile(int position, ECaseSources item);

        void onItemCopyMobile(int position, ECaseSources item);
    }
}
