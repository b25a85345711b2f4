/*
 * Fills each row of the lawyer search results from one EUserInfo. It sets the avatar, name,
 * practice area, the two counts and the law-type tags, and shows the consult button with the label
 * 选择我. Rows are recycled, so each bind clears and rebuilds the tag container.
 */
package com.daltevan.service.ui.counsel.adapter;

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

public class SearchLawyerAdapter extends CommonAdapter<EUserInfo> {

    public SearchLawyerAdapter(Context context) {
        super(context, R.layout.item_search_lawyer);
    }

    @Override
    protected void convert(ViewHolder holder, EUserInfo data, int position) {

        ImageView avatar = holder.getView(R.id.icon_avatar);
        // The avatar comes from getAvatar, not from getAvatar_imgurl as in the counsel list.
        ImageUtils.displayRound(mContext, avatar, data.getAvatar());

        String name = data.getLawyer_name();

        // The consult button is made visible and relabelled here, but no click listener is
        // attached in this adapter.
        holder.setText(R.id.tv_name, name)
                .setText(R.id.tv_address, data.getPractice_area())
                .setVisible(R.id.tv_time, false)
                .setText(R.id.tv_number, String.format("咨询数：%s人", data.getLawer_serve_count()))
                .setText(R.id.tv_number_praise, String.format("采纳数：%s", data.getLawer_praisec_count()))
                .setVisible(R.id.btn_consult, true)
                .setText(R.id.btn_consult, "选择我");

        // Clearing first keeps tags from an earlier row bound to this recycled holder from staying
        // on screen.
        LinearLayout layoutTag = holder.getView(R.id.layout_tag);
        layoutTag.removeAllViews();

        // Tags come from lawTypeIdList. A null or empty list leaves the container empty.
        if (data.getLawTypeIdList() != null && !data.getLawTypeIdList().isEmpty()) {
            for (String tag: data.getLawTypeIdList()) {
                TextView tvTag = (TextView) View.inflate(mContext, R.layout.v_tag, null);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
                tvTag.setLayoutParams(layoutParams);
                tvTag.setText(tag);
                layoutTag.addView(tvTag);
            }
        }

    }

}
