/*
 * Shows a scannable code image for the app's download address, built once in initView from that
 * address and a logo resource, and offers two actions on it. A long press on the image opens a
 * confirm dialog whose positive button writes the same bitmap to storage, asks the media scanner
 * to index it and toasts the resulting path. The copy button puts the address text on the
 * clipboard, and the back item closes the screen.
 */
package com.daltevan.service.ui.download;

import android.content.Context;
import android.content.DialogInterface;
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
import com.daltevan.service.utils.FileUtils;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.ToastUtils;

/**
 * description: 下载页
 */
public class DownloadActivity extends BaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.btn_copy_qr_code)
    TextView btnCopyQrCode;
    @BindView(R.id.submit)
    TextView submit;

    /**
     * Kept after initView so the save action writes exactly the bitmap on screen instead of
     * building a new one.
     */
    private Bitmap mCodeImageBitMap;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_download;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("示例APP下载二维码");

        // The same address literal is copied by the copy button in onViewClicked, so both places
        // must change together.
        mCodeImageBitMap = MyUtils.createCodeImage("http://www.app-download.example/donw.html", R.mipmap.hito_logo_180);

        ivQrCode.setImageBitmap(mCodeImageBitMap);

        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getDialogBuilder("保存相册", "保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The name is the app name from resources plus a fixed suffix, so every
                        // save uses the same file name.
                        String fileName = getResources().getString(R.string.app_name) + "APP下载二维码";
                        String path = FileUtils.saveBitmap(fileName, mCodeImageBitMap);
                        // The path returned by the scan helper replaces the saved path, and that
                        // returned path is the one shown in the toast.
                        path = FileUtils.sendBroadcastMediaScannerScanImage(mContext, path, true);
                        ToastUtils.showSuccess("保存成功: " + path);
                    }
                }).show();
                // Returning true consumes the long press, so it does not also count as a plain
                // click.
                return true;
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_copy_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_copy_qr_code:
                MyUtils.copyClipboard(mContext, "http://www.app-download.example/donw.html");
                break;
        }
    }
}
