/*
 * Shows each bill row in one of two layouts: a compact summary (layout) or a full-detail panel
 * (layout_all). The row item wraps its EBill in the field data. Which layout is open is kept in
 * the expanded set rather than on the view, so convert can restore it when a recycled view is
 * bound to another row. The btn_all and btn_close handlers change the set and flip the two layouts
 * on the current holder at once, without waiting for a rebind.
 */
package com.daltevan.service.ui.bill.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import com.daltevan.service.R;
import com.daltevan.service.entity.EBill;
import com.daltevan.service.ui.bill.repository.BillRepository;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;

public class BillAdapter extends CommonAdapter<BillRepository> {

    /**
     * Items whose detail panel is open; membership follows the item's equals and hashCode, and an
     * item stays here until its btn_close is pressed.
     */
    private final Set<BillRepository> expanded = new HashSet<>();

    public BillAdapter(Context context) {
        super(context, R.layout.item_bill);
    }

    @Override
    protected void convert(final ViewHolder holder, final BillRepository e, int position) {
        EBill data = e.data;
        // Visibility is reset on every bind because views are reused; without this a recycled view
        // would keep the open or closed state of the row it last showed.
        boolean open = expanded.contains(e);
        holder.setVisible(R.id.layout, !open).setVisible(R.id.layout_all, open);
        holder.setText(R.id.tv_type, data.getMessage())
                .setText(R.id.tv_time, data.getCreateTimeText())
                .setText(R.id.tv_sum, String.valueOf(data.getAmount()))
                .setText(R.id.tv_sum_all, String.valueOf(data.getAmount()))
                .setText(R.id.tv_all_bill_balance, String.valueOf(data.getBalance()))
                .setText(R.id.tv_all_bill_number, data.getTransactionId())
                .setText(R.id.tv_all_bill_time, data.getCreateTimeText())
                .setText(R.id.tv_all_bill_type, data.getMessage())
                .setOnClickListener(R.id.btn_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps the summary row for the full-detail layout. The btn_close handler
                        // below reverses it. The state is kept per bill in the adapter.
                        expanded.add(e);
                        holder.setVisible(R.id.layout, false).setVisible(R.id.layout_all, true);
                    }
                })
                .setOnClickListener(R.id.btn_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the item keeps the set in line with the screen, so the next
                        // bind of this row shows the summary again.
                        expanded.remove(e);
                        holder.setVisible(R.id.layout, true).setVisible(R.id.layout_all, false);
                    }
                });
    }
}
