/*
 * Binds each EUserInfo search result into one row of item_search_user: a round avatar, the name,
 * practice area, consult and adoption counts, a consult button that is always made visible, and a
 * row of tag views built from getLawTypeIdList. Rows are recycled, so the tag container is emptied
 * before its tags are added again.
 */
package com.daltevan.service.ui.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.entity.EUserInfo;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;

public class SearchAdapter extends CommonAdapter<EUserInfo> {


    /**
     * Every row uses the same item_search_user layout.
     */
    public SearchAdapter(Context mContext) {
        super(mContext, R.layout.item_search_user);
    }

    @Override
    protected void convert(ViewHolder holder, EUserInfo data, int position) {
        ImageView imageView = holder.getView(R.id.icon_avatar);
        ImageUtils.displayRound(mContext, imageView, data.getAvatar_imgurl());
        Logger.d(data);
        holder.setText(R.id.tv_name, String.format("%s律师", data.getLawyer_name()))
                .setText(R.id.tv_address, data.getPractice_area())
                .setText(R.id.tv_number, String.format("咨询数：%s人", data.getLawer_serve_count()))
                .setText(R.id.tv_number_praise, String.format("采纳数：%s", data.getLawer_praisec_count()))
                .setVisible(R.id.btn_consult, true);

        LinearLayout layout = holder.getView(R.id.layout_tag);
        // A recycled row still holds the tags of its previous item, and clearing first stops them
        // piling up. An item whose tag list is null or empty ends with an empty tag row.
        layout.removeAllViews();

        if (data.getLawTypeIdList() == null || data.getLawTypeIdList().isEmpty()) {
            return;
        }
        for (String tag : data.getLawTypeIdList()) {

            // Each tag gets a fresh view with wrap-content width and height (-2) and a 6 dp right
            // margin, so three tags give three views spaced 6 dp apart.
            TextView tv = (TextView) View.inflate(mContext, R.layout.v_tag, null);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-2, -2);
            lp.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
            tv.setLayoutParams(lp);
            tv.setText(tag);
            layout.addView(tv);
        }
    }
}
