/*
 * Hosts a set of feature checks behind buttons: voice dictation into a text field, two
 * server-backed payment flows, a hand-built update prompt and QR scanning. Speech events reach
 * this class through the BaseAsrActivity callbacks and are forwarded to VoiceiInputLayout. That
 * layout's listener then calls back into the base class's start() and stop(), after storing its
 * status in mStatus. The payment buttons first request an order from Api, and only a response
 * whose code equals Api.CODE_OK goes on to payAli or payWechat. The scan button starts
 * CaptureActivity with request code 233, which onActivityResult matches to report the decoded
 * text.
 */
package com.daltevan.service.ui.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.base.asr.BaseAsrActivity;
import com.daltevan.service.entity.EWechatOrder;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.utils.hx.EaseImageCache;
import com.daltevan.service.utils.pay.AliPayReq3;
import com.daltevan.service.view.voice.VoiceiInputLayout;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.update.UpdateInfo;
import com.pelvolix.library_common.update.UpdateManager;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.github.mayubao.pay_library.PayAPI;
import io.github.mayubao.pay_library.WechatPayReq;

public class TestActivity extends BaseAsrActivity {

    @BindView(R.id.et_content)
    EditText mEtContent;

    @BindView(R.id.layout_voicei_input)
    VoiceiInputLayout mVoiceiInputLayout;
    @BindView(R.id.btn_voice)
    ImageView mBtnVoice;

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, TestActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_ss;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs the BaseAsrActivity setup first, since the listener below relies on the inherited
        // start(), stop() and mStatus.
        super.initView(savedInstanceState);
        ImageView imageView = findViewById(R.id.image_num);
        // Looks up a bitmap in EaseImageCache by a fixed path key. The toast shows "true" when
        // nothing is cached for that key, and setImageBitmap then receives null, leaving the view
        // empty.
        Bitmap bitmapFromDiskCache = EaseImageCache.getInstance().get("/storage/emulated/0/Android/data/com.daltevan.service/" +
                "YOUR_ORG#YOUR_APP/files/831c517039d6ca38/e0136027619730b3/a55ed0d0-b43d-11e9-9dc3-bbc2b0cf471d");
        ToastUtils.show(String.valueOf(bitmapFromDiskCache == null));
        imageView.setImageBitmap(bitmapFromDiskCache);

        //语音输入
        mVoiceiInputLayout.setOnVoiceiInputListener(new VoiceiInputLayout.OnVoiceiInputListener() {
            @Override
            public void onStartVoicei(int status) {
                // Stores the status supplied by the layout in the inherited mStatus before calling
                // start(); onStopVoicei does the same before stop().
                mStatus = status;
                start();
            }

            @Override
            public void onStopVoicei(int status) {
                mStatus = status;
                stop();
            }

            @Override
            public void onCloseVoiceiInput(VoiceiInputLayout layout) {
                layout.show(false);
            }

            @Override
            public void onVoiceiConfirm(VoiceiInputLayout layout, String result) {
                // Appends the confirmed text to what the field already holds instead of replacing
                // it, so "abc" plus "def" gives "abcdef". The panel is then hidden.
                mEtContent.setText(mEtContent.getText() + result);
                layout.show(false);
            }
        });

        //初始化二维码工具
        ZXingLibrary.initDisplayOpinion(this);

    }

    /**
     * The four ASR callbacks only forward recognizer events to VoiceiInputLayout, which updates
     * its own display. onAsrError also logs the code and message joined as "code--message".
     */
    @Override
    protected void onAsrReady() {
        mVoiceiInputLayout.onAsrReady();
    }

    @Override
    protected void onAsrPartialResult(int status, String result) {
        mVoiceiInputLayout.onAsrPartialResult(status, result);
    }

    @Override
    protected void onAsrResult(int status, String result) {
        mVoiceiInputLayout.onAsrResult(status, result);
    }

    @Override
    protected void onAsrError(int status, int errorCode, String error) {
        Logger.d(errorCode + "--" + error);
        mVoiceiInputLayout.onAsrError(status);
    }

    /**
     * Fallback package URL for the update check; the system property service.testApkUrl, when set,
     * is used instead.
     */
    private static final String download_url = "http://203.0.113.30/imtt.dd.qq.com/16891/FBD49BA1C09644E59A3E85F7647C2F64.apk";

    /**
     * A single handler serves all five bound buttons, dispatched on the clicked view's id.
     */
    @OnClick({R.id.btn_voice, R.id.btn_pay_alipay, R.id.btn_pay_wechat, R.id.btn_confirm, R.id.btn_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_voice:
                mVoiceiInputLayout.show(true);
                break;

            case R.id.btn_pay_alipay:
                // Requests an order with balance "1000". Only a response whose code equals
                // Api.CODE_OK has its string data passed to payAli; any other code is only logged,
                // and request errors are toasted and logged.
                Api.getService()
                        .payAli(HttpBody.newInstance().add("balance", "1000"))
                        .compose(RxSchedulers.io_main())
                        .subscribe(new RxEntitySubscriber<String>(mContext) {
                            @Override
                            protected void _onNext(BaseEntity<String> obj) {
                                Logger.d(obj);
                                if (obj.code == Api.CODE_OK)
                                    payAli(obj.data);
                            }

                            @Override
                            protected void _onError(String message) {
                                ToastUtils.showError(message);
                                Logger.e(message);
                            }
                        });
                break;

            case R.id.btn_pay_wechat:
                // Follows the same flow as the button above, but with balance "1" and an
                // EWechatOrder result whose fields feed payWechat.
                Api.getService()
                        .payWechat(HttpBody.newInstance().add("balance", "1"))
                        .compose(RxSchedulers.io_main())
                        .subscribe(new RxEntitySubscriber<EWechatOrder>(mContext) {
                            @Override
                            protected void _onNext(BaseEntity<EWechatOrder> obj) {
                                Logger.d(obj);
                                if (obj.code == Api.CODE_OK)
                                    payWechat(obj.data);
                            }

                            @Override
                            protected void _onError(String message) {
                                ToastUtils.showError(message);
                                Logger.e(message);
                            }
                        });
                break;

            case R.id.btn_confirm:
                // Builds the UpdateInfo by hand instead of fetching it. versionName becomes
                // "v1.1.1" and appName "app_v1.1.1", and the flags are set as forced, not
                // ignorable and silent.
                UpdateInfo upgrate = new UpdateInfo();
                upgrate.hasUpdate = true;
                upgrate.updateContent = "更新内容";
                upgrate.versionName = String.format("v%s", "1.1.1");
                // System.getProperty returns download_url whenever service.testApkUrl is not set.
                upgrate.url = System.getProperty("service.testApkUrl", download_url);
                upgrate.appName = "app" + "_" + upgrate.versionName;
                upgrate.isForce = true;
                upgrate.isIgnorable = false;
                upgrate.isSilent = true;

                // Passes the prepared info to UpdateManager with notification id 777.
                UpdateManager.create(mContext)
                        .setNotifyId(777)
                        .check(upgrate);


                break;
            case R.id.btn_scan:
                // scan
                int REQUEST_CODE = 233;
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    /**
     * Copies each field of the server's EWechatOrder unchanged into a WechatPayReq and sends it
     * through PayAPI. Every value of the request therefore comes from the server's order.
     */
    private void payWechat(EWechatOrder obj) {
        String APP_ID = obj.getAppid();            //APP_ID
        String PARNTER_ID = obj.getPartnerid();     //商户号
        String PREPAY_ID = obj.getPrepayid();      //预支付码
        String NONCE_STR = obj.getNoncestr();      //随机加密串
        String TIME_STAMP = obj.getTimestamp();  //时间戳
        String SIGN = obj.getSign();            //签名

        WechatPayReq wechatPayReq =
                new WechatPayReq.Builder()
                        .with(this)                                    //activity实例
                        .setAppId(APP_ID)                              //应用APPID
                        .setPartnerId(PARNTER_ID)                      //商户号
                        .setPrepayId(PREPAY_ID)                        //预支付交易会话ID
                        .setNonceStr(NONCE_STR)                        //随机字符串
                        .setTimeStamp(TIME_STAMP)                      //时间戳
                        .setSign(SIGN)                                 //签名
                        .create();
        PayAPI.getInstance().sendPayRequest(wechatPayReq);
    }

    /**
     * Builds an AliPayReq3 from the order string returned by the server and sends it. Only the
     * success and failure callbacks report back to the user; the other two are left empty.
     */
    private void payAli(String data) {
        AliPayReq3 aliPayReq =
                new AliPayReq3.Builder()
                        .with(((Activity) mContext))
                        .setAliPayOrderInfo(data)
                        .create()
                        .setOnAliPayListener(new AliPayReq3.OnAliPayListener() {
                            @Override
                            public void onPaySuccess(String resultInfo) {
                                Logger.d(resultInfo);
                                ToastUtils.showSuccess("支付成功");
                            }

                            @Override
                            public void onPayFailure(String resultInfo) {
                                Logger.d(resultInfo);
                                ToastUtils.showError("支付失败");
                            }

                            @Override
                            public void onPayConfirmimg(String resultInfo) {
                            }

                            @Override
                            public void onPayCheck(String status) {
                            }
                        });

        // The listener is attached by the builder chain above before send() is called.
        aliPayReq.send();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         *处理扫码结果
         */
        if (requestCode == 233) {
            // Only results for request code 233 are handled. A null intent or an intent without
            // extras leaves the screen unchanged.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // A result_type of 1 carries the decoded text under result_string, and 2 reports a
                // failed decode. Any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    ToastUtils.show("解析结果:" + result);
                    Logger.d("解析结果:" + result);

                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.showError("解析二维码失败");
                    Logger.e("解析二维码失败");
                }
            }
        }
    }


}
