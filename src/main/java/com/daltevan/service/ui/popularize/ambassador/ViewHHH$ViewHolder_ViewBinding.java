/*
 * Generated view binding for ViewHHH.ViewHolder. The constructor looks up 24 views inside source
 * by resource id and assigns each one to the holder's matching field. unbind clears all of those
 * fields and the stored target. ButterKnife.bind in the holder's constructor finds this class by
 * name and creates it, so the constructor runs once per holder. The fields assigned here and the
 * fields nulled in unbind must stay in step with the holder's annotated fields.
 */
package com.daltevan.service.ui.popularize.ambassador;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltevan.service.R;

// ButterKnife finds this binding by the holder's class name plus "_ViewBinding"
public class ViewHHH$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder so unbind can clear its fields. A null value here means the bindings have
     * already been cleared.
     */
    private ViewHHH.ViewHolder target;

    @UiThread
    public ViewHHH$ViewHolder_ViewBinding(ViewHHH.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the quoted field if the id is missing
        // from source or the view is not of the requested class. The quoted name must therefore
        // match the holder field.
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mBtnCashWithdrawal = Utils.findRequiredViewAsType(source, R.id.btn_cash_withdrawal, "field 'mBtnCashWithdrawal'", TextView.class);
        target.mLayoutBalance = Utils.findRequiredViewAsType(source, R.id.layout_balance, "field 'mLayoutBalance'", LinearLayout.class);
        target.mTvQrCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_title, "field 'mTvQrCodeTitle'", TextView.class);
        target.mTvQrCodeBusiness = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_business, "field 'mTvQrCodeBusiness'", TextView.class);
        // This "line" view is bound as a TextView and the next "btn" view as a LinearLayout, so
        // the layout must declare those types for these ids.
        target.mLineQrCodeBusiness = Utils.findRequiredViewAsType(source, R.id.line_qr_code_business, "field 'mLineQrCodeBusiness'", TextView.class);
        target.mBtnQrCodeBusiness = Utils.findRequiredViewAsType(source, R.id.btn_qr_code_business, "field 'mBtnQrCodeBusiness'", LinearLayout.class);
        target.mTvQrCodePersonal = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_personal, "field 'mTvQrCodePersonal'", TextView.class);
        target.mLineQrCodePersonal = Utils.findRequiredViewAsType(source, R.id.line_qr_code_personal, "field 'mLineQrCodePersonal'", TextView.class);
        target.mBtnQrCodePersonal = Utils.findRequiredViewAsType(source, R.id.btn_qr_code_personal, "field 'mBtnQrCodePersonal'", LinearLayout.class);
        target.mLayoutQrCodeBusiness = Utils.findRequiredViewAsType(source, R.id.layout_qr_code_business, "field 'mLayoutQrCodeBusiness'", LinearLayout.class);
        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
        target.mTvQrCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_hint, "field 'mTvQrCodeHint'", TextView.class);
        target.mTvQrCode = Utils.findRequiredViewAsType(source, R.id.tv_qr_code, "field 'mTvQrCode'", TextView.class);
        target.mBtnCopyQrCode = Utils.findRequiredViewAsType(source, R.id.btn_copy_qr_code, "field 'mBtnCopyQrCode'", TextView.class);
        // The id is spelled layout_qe_code. It must match the resource name exactly, not the
        // qr_code spelling used by its neighbours.
        target.mLayoutQeCode = Utils.findRequiredViewAsType(source, R.id.layout_qe_code, "field 'mLayoutQeCode'", LinearLayout.class);
        target.mTvQrCodeRecommendCount = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_recommend_count, "field 'mTvQrCodeRecommendCount'", TextView.class);
        target.mTvQrCodeRecommend = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_recommend, "field 'mTvQrCodeRecommend'", TextView.class);
        target.mLayoutQrCodeRecommendList = Utils.findRequiredViewAsType(source, R.id.layout_qr_code_recommend_list, "field 'mLayoutQrCodeRecommendList'", LinearLayout.class);
        target.mTvInvitationCountTitle = Utils.findRequiredViewAsType(source, R.id.tv_invitation_count_title, "field 'mTvInvitationCountTitle'", TextView.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mLayoutProgress'", LinearLayout.class);
        target.mTvInvitationCountHint = Utils.findRequiredViewAsType(source, R.id.tv_invitation_count_hint, "field 'mTvInvitationCountHint'", TextView.class);
        target.mBtnInvitation = Utils.findRequiredViewAsType(source, R.id.btn_invitation, "field 'mBtnInvitation'", TextView.class);
        // This is the last of the 24 lookups. Each one here needs a matching null assignment in
        // unbind.
        target.mLayoutInvitationCount = Utils.findRequiredViewAsType(source, R.id.layout_invitation_count, "field 'mLayoutInvitationCount'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHHH.ViewHolder target = this.target;
        // A second unbind call ends up here and throws, because the first call left the target
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call is rejected by the
        // check above.
        this.target = null;

        // Nulling each view reference stops the holder from keeping the view hierarchy reachable
        // after unbinding.
        target.mTvBalance = null;
        target.mBtnCashWithdrawal = null;
        target.mLayoutBalance = null;
        target.mTvQrCodeTitle = null;
        target.mTvQrCodeBusiness = null;
        target.mLineQrCodeBusiness = null;
        target.mBtnQrCodeBusiness = null;
        target.mTvQrCodePersonal = null;
        target.mLineQrCodePersonal = null;
        target.mBtnQrCodePersonal = null;
        target.mLayoutQrCodeBusiness = null;
        target.mIvQrCode = null;
        target.mTvQrCodeHint = null;
        target.mTvQrCode = null;
        target.mBtnCopyQrCode = null;
        target.mLayoutQeCode = null;
        target.mTvQrCodeRecommendCount = null;
        target.mTvQrCodeRecommend = null;
        target.mLayoutQrCodeRecommendList = null;
        target.mTvInvitationCountTitle = null;
        target.mLayoutProgress = null;
        target.mTvInvitationCountHint = null;
        target.mBtnInvitation = null;
        target.mLayoutInvitationCount = null;
    }
}
