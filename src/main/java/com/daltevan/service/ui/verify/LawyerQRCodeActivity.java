/*
 * Shows the logged-in user's referral code both as text and as a QR image. initView reads the code
 * from the login user's phone number, displays it, and then calls showQRCode. showQRCode encrypts
 * the code with EncryptionManage.key_lawyer, puts the result into a download-page URL as key_one,
 * and renders that URL as a QR bitmap with the app logo. The copy button puts the displayed code
 * on the clipboard.
 */
package com.daltevan.service.ui.verify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.utils.EncryptionManage;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.base.BaseActivity;

public class LawyerQRCodeActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.tv_qr_code_title)
    TextView mTvQrCodeTitle;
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
    /**
     * Set in initView from the login user's phone number; showQRCode reads it, so it must be
     * assigned before that call.
     */
    private String mReferrerCode;
    /**
     * Holds the most recently generated QR bitmap, the same one shown in mIvQrCode.
     */
    private Bitmap mCodeImageBitMap;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LawyerQRCodeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_qrcode_lawyer;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("我的律师推荐码");
        // Requires a logged-in user, because getLoginUser() is used without a null check.
        mReferrerCode = UserManage.getInstance().getLoginUser().getPhone();
        mTvQrCode.setText(mReferrerCode);

        showQRCode();
    }

    private void showQRCode() {
        String key = EncryptionManage.key_lawyer;
        int icon = R.mipmap.hito_logo_180;
        // Only the encrypted form of the code goes into the key_one parameter; the plain code is
        // not put in the URL here.
        String encrypt = EncryptionManage.encrypt(key, mReferrerCode);
        String url = String.format("http://www.app-host.example:8898/app-download?key_one=%s", encrypt);
        mCodeImageBitMap = MyUtils.createCodeImage(url, icon);
        mIvQrCode.setImageBitmap(mCodeImageBitMap);
    }


    @OnClick({R.id.back, R.id.btn_copy_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_copy_qr_code:
                // Copies the text currently shown rather than mReferrerCode, with surrounding
                // spaces trimmed.
                MyUtils.copyClipboard(mContext, mTvQrCode.getText().toString().trim());
                break;
        }
    }
}
