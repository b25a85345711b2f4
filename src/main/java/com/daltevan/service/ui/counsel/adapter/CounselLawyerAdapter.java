/*
 * Fills each row of the counsel list from one EFirmInfo record, using it both as lawyer data and
 * as company service data. Lawyer details, case tags and the chat button fill the top of the row.
 * The company name, the service end date and the search, renew and switch buttons fill the bottom.
 * Rows are recycled, so every bind resets the tag container. It also chooses between the lawyer
 * panel and the empty panel, and each click handler captures that row's own record.
 */
package com.daltevan.service.ui.counsel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.company.sign_in.CompanySignInActivity;
import com.daltevan.service.ui.counsel.activity.SearchLawyerActivity;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.ImageUtils;

public class CounselLawyerAdapter extends CommonAdapter<EFirmInfo> {

    public CounselLawyerAdapter(Context context) {
        super(context, R.layout.item_counsel_lawyer);
    }

    @Override
    protected void convert(ViewHolder holder, EFirmInfo data, int position) {

        ImageView avatar = holder.getView(R.id.icon_avatar);
        ImageUtils.displayRound(mContext, avatar, data.getAvatar_imgurl());

        String name = data.getLawyer_name();

        // tv_time and btn_consult are hidden here because in this list chatting goes through
        // btn_chat instead. The counts go through %s, so any value type is printed as it is,
        // followed by the unit text.
        holder.setText(R.id.tv_name, name)
                .setText(R.id.tv_address, data.getPractice_area())
                .setVisible(R.id.tv_time, false)
                .setText(R.id.tv_number, String.format("咨询数：%s人", data.getLawer_serve_count()))
                .setText(R.id.tv_number_praise, String.format("采纳数：%s", data.getLawer_praisec_count()))
                .setVisible(R.id.btn_consult, false)
                .setOnClickListener(R.id.btn_chat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chat expects a user record, so one is built by copying the lawyer fields
                        // of the firm row. The lawyer name fills both name and lawyer_name, and
                        // identity is fixed to "1".
                        EUserInfo userInfo = new EUserInfo();
                        userInfo.setUserid(data.getUserid());
                        userInfo.setName(data.getLawyer_name());
                        userInfo.setLawyer_name(data.getLawyer_name());
                        userInfo.setLawyerid(data.getLawyerid());
                        userInfo.setAccount(data.getAccount());
                        userInfo.setAvatar_imgurl(data.getAvatar_imgurl());
                        userInfo.setPractice_area(data.getPractice_area());
                        userInfo.setLawer_serve_count(data.getLawer_serve_count());
                        userInfo.setLawer_praisec_count(data.getLawer_praisec_count());
                        userInfo.setIdentity("1");

                        ChatActivity.launch(mContext, userInfo, 3);
                    }
                });

        // A recycled holder still holds the tag views of the row it showed before. Without
        // removeAllViews those tags would pile up across scrolls.
        LinearLayout layoutTag = holder.getView(R.id.layout_tag);
        layoutTag.removeAllViews();

        // When the list is null or empty, the container stays empty and nothing is inflated.
        if (data.getCaseIdList() != null && !data.getCaseIdList().isEmpty()) {
            for (String tag: data.getCaseIdList()) {
                TextView tvTag = (TextView) View.inflate(mContext, R.layout.v_tag, null);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 6 dp gap is converted to pixels and set as a right margin only, so it
                // separates tags that sit side by side.
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
                tvTag.setLayoutParams(layoutParams);
                tvTag.setText(tag);
                layoutTag.addView(tvTag);
            }
        }

        // A row counts as having a lawyer only when lawyerid is neither null nor "". For example,
        // a null lawyerid hides layout_userinfo and shows layout_empty with the search button.
        boolean useLawyer = !TextUtils.isEmpty(data.getLawyerid());
        String firmName = data.getFirmname();

        // The end time is shown with the pattern yyyy年MM月dd日, and the firm name gets the suffix
        // 公司.
        holder.setText(R.id.tv_coname, String.format("%s公司", firmName))
                .setText(R.id.tv_renew_time, String.format("服务到期时间：%s", DateTimeUtils.formatTime(data.getEnd_time(), "yyyy年MM月dd日")))
                .setVisible(R.id.layout_userinfo, useLawyer)
                .setVisible(R.id.layout_empty, !useLawyer)
                .setOnClickListener(R.id.btn_search, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext is cast to Activity, so the adapter must be built with an
                        // Activity context or this click will throw ClassCastException.
                        SearchLawyerActivity.launch((Activity) mContext, data.getCompanyid());
                    }
                })
                .setOnClickListener(R.id.btn_renew, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CompanySignInActivity.launch(mContext, data, 1);
                    }
                })
                .setVisible(R.id.btn_switch, true)
                .setOnClickListener(R.id.btn_switch, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This call is the same as the search call except for the extra argument
                        // 1, which lets SearchLawyerActivity tell the two entry points apart.
                        SearchLawyerActivity.launch((Activity) mContext, data.getCompanyid(), 1);
                    }
                });
    }

}
