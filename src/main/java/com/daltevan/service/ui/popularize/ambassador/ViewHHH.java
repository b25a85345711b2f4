/*
 * Declares a holder of 24 views for one screen: a balance area, business and personal QR code
 * tabs, a QR code image with copy button, a recommendation list, and an invitation progress
 * section. Each field is tied to a layout id with @BindView. The holder's constructor calls
 * ButterKnife.bind, which creates ViewHHH$ViewHolder_ViewBinding to fill every field from the
 * given view. The outer class holds only the nested holder.
 */
package com.daltevan.service.ui.popularize.ambassador;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltevan.service.R;

public class ViewHHH {
    private void noop() {
    }

    /**
     * The fields are package-private because the binding class in this package assigns them
     * directly; ButterKnife cannot bind private fields.
     */
    static class ViewHolder {
        @BindView(R.id.tv_balance)
        TextView mTvBalance;
        @BindView(R.id.btn_cash_withdrawal)
        TextView mBtnCashWithdrawal;
        @BindView(R.id.layout_balance)
        LinearLayout mLayoutBalance;
        @BindView(R.id.tv_qr_code_title)
        TextView mTvQrCodeTitle;
        @BindView(R.id.tv_qr_code_business)
        TextView mTvQrCodeBusiness;
        /**
         * Although named as a line, this view is declared as a TextView, and the binding casts it
         * to that type.
         */
        @BindView(R.id.line_qr_code_business)
        TextView mLineQrCodeBusiness;
        @BindView(R.id.btn_qr_code_business)
        LinearLayout mBtnQrCodeBusiness;
        @BindView(R.id.tv_qr_code_personal)
        TextView mTvQrCodePersonal;
        @BindView(R.id.line_qr_code_personal)
        TextView mLineQrCodePersonal;
        @BindView(R.id.btn_qr_code_personal)
        LinearLayout mBtnQrCodePersonal;
        @BindView(R.id.layout_qr_code_business)
        LinearLayout mLayoutQrCodeBusiness;
        @BindView(R.id.iv_qr_code)
        ImageView mIvQrCode;
        @BindView(R.id.tv_qr_code_hint)
        TextView mTvQrCodeHint;
        @BindView(R.id.tv_qr_code)
        TextView mTvQrCode;
        @BindView(R.id.btn_copy_qr_code)
        TextView mBtnCopyQrCode;
        @BindView(R.id.layout_qe_code)
        LinearLayout mLayoutQeCode;
        @BindView(R.id.tv_qr_code_recommend_count)
        TextView mTvQrCodeRecommendCount;
        @BindView(R.id.tv_qr_code_recommend)
        TextView mTvQrCodeRecommend;
        @BindView(R.id.layout_qr_code_recommend_list)
        LinearLayout mLayoutQrCodeRecommendList;
        @BindView(R.id.tv_invitation_count_title)
        TextView mTvInvitationCountTitle;
        @BindView(R.id.layout_progress)
        LinearLayout mLayoutProgress;
        @BindView(R.id.tv_invitation_count_hint)
        TextView mTvInvitationCountHint;
        @BindView(R.id.btn_invitation)
        TextView mBtnInvitation;
        @BindView(R.id.layout_invitation_count)
        LinearLayout mLayoutInvitationCount;

        ViewHolder(View view) {
            // Every field stays null until this call completes. If any id is missing from the
            // view, the call fails here through the binding's required lookups.
            ButterKnife.bind(this, view);
        }
    }
}
