/*
 * Binds each EDialog entry to one action-sheet row: a coloured title, an optional subtitle and an
 * optional icon. Every view lookup is null-checked, so this one adapter can serve row layouts that
 * leave out the subtitle or the icon.
 */
package com.daltevan.service.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.entity.EDialog;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;

import java.util.List;

public class ActionSheetAdapter extends CommonAdapter<EDialog> {

    public ActionSheetAdapter(Context context, int layoutId, List<EDialog> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EDialog eDialog, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        if (tv_title != null){
            holder.setText(R.id.tv_title, eDialog.title,true);
            // A textColor of 0 means no colour was chosen, so the title falls back to the
            // text_title colour resource.
            if (eDialog.textColor != 0) {
                holder.setTextColor(R.id.tv_title, eDialog.textColor);
            } else {
                holder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_title));
            }

        }
        TextView title_sub = holder.getView(R.id.tv_title_sub);
        if (title_sub != null){
            holder.setText(R.id.tv_title_sub, eDialog.titleSub,true);

        }
        ImageView icon = holder.getView(R.id.icon);
        if (icon != null){
            holder.setImageResource(R.id.icon,eDialog.icon,true);
        }

    }
}
