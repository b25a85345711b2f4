/*
 * Lets a user file a payment-problem work order for a company registration or renewal, or follow
 * up on one already filed. On start it loads the user's existing payment feedback orders. If one
 * exists, its status fills the form read-only and sets the submit button's label, which later
 * decides what a submit click does. Otherwise the user types order details, picks a pay type and
 * one image, and submit is enabled only while the required values are non-empty. Submitting first
 * uploads the image to get a URL in mImageUrl and then posts the feedback, while the confirm path
 * posts a payment record to a register or renew endpoint chosen by the launch type.
 */
package com.daltevan.service.ui.company.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EFeedbackInfoPAyOrder;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.UploadFileUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class CompanyPayFeedbackActivity extends BaseActivity {


    /**
     * Launch types passed through the "type" extra; mType keeps one, and it picks the confirm
     * endpoint and is sent as the payTime field of a new feedback.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_RENEW = 2;
    /**
     * Values sent as payType, mapped from dialog index 0 and 1 respectively.
     */
    private static final int TYPE_PAY_ALI = 1;
    private static final int TYPE_PAY_WECHAT = 2;
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_pay_type_hint)
    TextView mTvPayTypeHint;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.btn_pay_type)
    LinearLayout mBtnPayType;
    @BindView(R.id.iv_avatar_photo)
    ImageView mIvAvatarPhoto;
    @BindView(R.id.btn_avatar_detele)
    ImageView mBtnAvatarDetele;
    @BindView(R.id.layout_avatar_photo)
    FrameLayout mLayoutAvatarPhoto;
    @BindView(R.id.btn_add_avatar_photo)
    ImageView mBtnAddAvatarPhoto;
    @BindView(R.id.submit)
    TextView mSubmit;
    /**
     * Current picker selection; passed back to the picker to preselect it and used as the preview
     * list.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    private String mStoreId;
    /**
     * Server URL of the uploaded image; null means the image at mImagePath still has to be
     * uploaded before the feedback is posted.
     */
    private String mImageUrl;
    /**
     * Stays -1 until a pay type is picked in the dialog.
     */
    private int mPayType = -1;
    private int mType;


    /**
     * Local path of the picked image, or the server image of an existing order; it counts as the
     * image field in the submit check.
     */
    private String mImagePath;
    private EFirmInfo mData;
    /**
     * First order returned by the server, or null when none exists; the confirm request reads its
     * pay type, details and id.
     */
    private EFeedbackInfoPAyOrder mEFeedbackInfoPAyOrder;

    /**
     * The two extras written here are read back in initView under the same keys.
     */
    public static void launch(Context mContext, EFirmInfo data, int type) {
        Intent intent = new Intent(mContext, CompanyPayFeedbackActivity.class);
        intent.putExtra("e_data", data);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_company_pay_feedback;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing "type" extra falls back to TYPE_REGISTER.
        mType = getIntent().getIntExtra("type", TYPE_REGISTER);
        mData = (EFirmInfo) getIntent().getParcelableExtra("e_data");
        mTitle.setText("申请服务站合伙人");
        mSubmit.setVisibility(View.VISIBLE);
        // Submit starts disabled; updateSumitBtn turns it on once every checked value is
        // non-empty.
        mSubmit.setEnabled(false);


        // The phone is filled from the logged-in user and locked, so the upload key and the submit
        // check always use that number.
        mEtPhone.setText(UserManage.getInstance().getPhone());
        mEtPhone.setEnabled(false);
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSumitBtn();
            }
        });

        // Runs last so the views set above are in place when an existing order overwrites them.
        getFeedbackInfoPAyOrderList();
    }

    /**
     * Locks or unlocks the inputs an existing order must not change; the phone field is left alone
     * because it is always disabled.
     */
    private void setEdit(boolean isSet) {
        mEtContent.setEnabled(isSet);
        mBtnPayType.setEnabled(isSet);
        mBtnAddAvatarPhoto.setEnabled(isSet);
        mBtnAvatarDetele.setEnabled(isSet);

    }

    /**
     * Loads the user's payment feedback orders and, if any exist, shows the first one and sets the
     * mode from its status.
     */
    private void getFeedbackInfoPAyOrderList() {
        Api.getService().getFeedbackInfoPAyOrderList(HttpBody.newInstance())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<List<EFeedbackInfoPAyOrder>>(mContext) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<List<EFeedbackInfoPAyOrder>> entity) {
                        stopLoading();
                        // An empty list or a non-OK code leaves the form editable for a new entry;
                        // entity.message is logged in every case.
                        if (entity.code == Api.CODE_OK) {
                            if (!MyUtils.listIsEmpty(entity.data)) {
                                mEFeedbackInfoPAyOrder = entity.data.get(0);
                                // The switch compares strings, so the status must be "0", "1" or
                                // "2" exactly; any other value changes nothing on screen.
                                final String statue = mEFeedbackInfoPAyOrder.getStatue();
                                // Setting mImagePath from the order lets the image part of the
                                // submit check pass without a local pick.
                                mImagePath = mEFeedbackInfoPAyOrder.getPay_img();
                                switch (statue) {
                                    case "0":
                                        mTitle.setText("支付问题审查中...");
                                        setEdit(false);
                                        setContentUI(mEFeedbackInfoPAyOrder);
                                        // Status "0": the order is still under review, so submit
                                        // is hidden and the form is read-only.
                                        mSubmit.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        mTitle.setText("支付问题审查通过");
                                        // Status "1": the label "确认" routes the next submit click
                                        // to confirmationOfWorkOrder.
                                        mSubmit.setText("确认");
                                        mSubmit.setEnabled(true);
                                        setEdit(false);
                                        setContentUI(mEFeedbackInfoPAyOrder);
                                        break;
                                    case "2":
                                        mTitle.setText("支付问题工单审查失败");
                                        // Status "2": the label "联系客服" routes the next submit
                                        // click to the chat screen.
                                        mSubmit.setText("联系客服");
                                        mSubmit.setEnabled(true);
                                        setEdit(false);
                                        setContentUI(mEFeedbackInfoPAyOrder);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        Logger.d(entity.message);
                    }

                    @Override
                    protected void _onError(String message) {
                        stopLoading();
                        Logger.e(message);
                    }
                });


    }

    /**
     * Shows an existing order read-only: its details, its pay type label and its image, with the
     * add and delete image buttons hidden.
     */
    private void setContentUI(EFeedbackInfoPAyOrder eFeedbackInfoPAyOrder) {
        mEtContent.setText(eFeedbackInfoPAyOrder.getOrder_details());
        mTvPayType.setVisibility(View.VISIBLE);
        mTvPayTypeHint.setVisibility(View.GONE);
        // Pay type "1" shows the first option's label, and any other value shows the second's.
        mTvPayType.setText(eFeedbackInfoPAyOrder.getPay_type().equals("1") ? "支付宝" : "微信");
        ImageUtils.display(mIvAvatarPhoto, eFeedbackInfoPAyOrder.getPay_img());
        mIvAvatarPhoto.setEnabled(false);
        mLayoutAvatarPhoto.setVisibility(View.VISIBLE);
        mBtnAddAvatarPhoto.setVisibility(View.GONE);
        mBtnAvatarDetele.setVisibility(View.GONE);
        // Re-checks the submit button because the field texts and mImagePath have changed.
        updateSumitBtn();
    }


    /**
     * The single click handler for the back, pay type, image, delete, add and submit views bound
     * through ButterKnife.
     */
    @OnClick({R.id.back, R.id.iv_avatar_photo, R.id.submit, R.id.btn_add_avatar_photo, R.id.btn_avatar_detele, R.id.btn_pay_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_pay_type:
                final String[] items = {"支付宝", "微信"};

                getDialogBuilder("支付类型", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Index 0 maps to TYPE_PAY_ALI and any other index to TYPE_PAY_WECHAT;
                        // items[i] supplies the shown label.
                        mPayType = i == 0 ? TYPE_PAY_ALI : TYPE_PAY_WECHAT;
                        updateSumitBtn();
                        mTvPayTypeHint.setVisibility(View.GONE);
                        mTvPayType.setVisibility(View.VISIBLE);
                        mTvPayType.setText(items[i]);
                    }
                }, items).show();
                break;

            case R.id.btn_avatar_detele:
                // Deleting the image clears mImagePath, which makes the submit check fail until a
                // new image is picked.
                mIvAvatarPhoto.setImageResource(R.drawable.shape_loading);
                mLayoutAvatarPhoto.setVisibility(View.GONE);
                mBtnAddAvatarPhoto.setVisibility(View.VISIBLE);
                mImagePath = null;
                updateSumitBtn();
                break;
            case R.id.btn_add_avatar_photo:
                addPhoto();

                break;

            case R.id.iv_avatar_photo:
                // 预览图片
                PictureSelector.create(this).externalPicturePreview(0, mSelectList);
                break;

            case R.id.submit:

                // The action is chosen by comparing the button's current text, so these literals
                // must match the labels set in getFeedbackInfoPAyOrderList exactly.
                if (mSubmit.getText().equals("联系客服")) {
                    ChatActivity.launch(mContext, null, 9);
                } else if (mSubmit.getText().equals("确认")) {
                    confirmationOfWorkOrder();
                } else {
                    // With no uploaded URL the image is uploaded first and sumitInfo runs from its
                    // callback; once a URL exists a repeated submit posts the feedback again
                    // without uploading again.
                    if (mImageUrl == null) {
                        uploadStoreimage();
                    } else {
                        sumitInfo();
                    }
                }
                break;
        }
    }

    /**
     * 更新/续费 企业
     */
    private void confirmationOfWorkOrder() {



        // The resultStatus value goes both as the endpoint's first argument and as a body field.
        final String resultStatus = "9000";
        // mData comes from the "e_data" launch extra and mEFeedbackInfoPAyOrder from the loaded
        // list; this path is reached only after status "1" set the confirm label, so both are
        // expected to be present.
        final String Companyid = mData.getCompanyid();
        final String Companyname = mData.getFirmname();
        final String Totalprice = "1";
        final String PaymentTypes = mEFeedbackInfoPAyOrder.getPay_type();
        // The existing order's pay type and details are reused as PaymentTypes and PaymentNumber
        // instead of values typed on screen.
        final String PaymentNumber = mEFeedbackInfoPAyOrder.getOrder_details();
        final String Referrercode = mData.getReferrer_code();
        final String FirmReferrercode = mData.getRecommend_code();

        HttpBody httpBody = HttpBody.newInstance()
                .add("resultStatus", resultStatus)
                .add("Companyid", Companyid)
                .add("Companyname", Companyname)
                .add("Totalprice", Totalprice)
                .add("PaymentTypes", PaymentTypes)
                .add("PaymentNumber", PaymentNumber)
                .add("OrderFeedbackInfoid", mEFeedbackInfoPAyOrder.getId())
                .add("Referrercode", Referrercode)
                .add("FirmReferrercode", FirmReferrercode);

        Observable<BaseEntity<String>> observable;

        // TYPE_REGISTER posts to addPayOrderFeedback, and every other launch type posts to
        // renewalPayOrderFeedback.
        if (mType == TYPE_REGISTER) {
            observable = Api.getService().addPayOrderFeedback(resultStatus, httpBody);
        } else {
            observable = Api.getService().renewalPayOrderFeedback(resultStatus, httpBody);
        }

        observable.compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<String>(mContext) {
                    @Override
                    public void onStart() {

                        showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<String> entity) {
                        stopLoading();
                        // Any of these three codes counts as success and closes the screen; every
                        // other code shows the server's message.
                        if (entity.code == 70000 || entity.code == 70001||entity.code == 90000) {
                            ToastUtils.showSuccess("确认成，重新打开法律顾问即可");
                            finish();
                        } else {
                            ToastUtils.showError(entity.message);
                        }


                    }

                    @Override
                    protected void _onError(String message) {
                        stopLoading();
                        ToastUtils.showError(message);
                    }
                });
    }

    /**
     * 上传支付凭证图片，成功后提交反馈
     */
    private void uploadStoreimage() {
        // The upload key is built from the locked phone field, so it always belongs to the
        // logged-in user's number.
        String phone = mEtPhone.getText().toString().trim();
        final String userKey = UploadFileUtils.getUserKey("86", phone);
        String key = userKey;
        String filePath = mImagePath;
        showLoading("上传图片...");
        Api.getService().uploadFeedbackimage(key, UploadFileUtils.filesToMultipartBody(filePath).build())
                .enqueue(new Callback<BaseEntity<String>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                        stopLoading();
                        // The URL is stored and sumitInfo is chained only when the HTTP call
                        // succeeds and the body code equals Api.CODE_OK; a null body falls back to
                        // the HTTP status message.
                        if (response.isSuccessful()) {
                            Logger.e(response.message());
                            BaseEntity<String> body = response.body();
                            if (body != null && body.code == Api.CODE_OK) {
                                mImageUrl = body.data;
                                sumitInfo();
                            } else {
                                String message = body != null ? body.message : response.message();
                                showErrorTip(message);
                                Logger.e(message);
                            }

                        } else {
                            Logger.e(response.message());
                            showErrorTip(response.message());
                        }


                    }

                    @Override
                    public void onFailure(Call<BaseEntity<String>> call, Throwable t) {
                        stopLoading();
                        showErrorTip("上传图片失败");
                        // On network failure mImageUrl stays null, so the next submit tries the
                        // upload again.
                        Logger.e(t);
                    }
                });
    }

    /**
     * Posts the new feedback using the pay type from the dialog, the launch type under the payTime
     * key, the trimmed details and the uploaded image URL, then closes on success.
     */
    private void sumitInfo() {


        String Imgurl = mImageUrl;

        HttpBody body = HttpBody.newInstance()
                .add("payType", String.valueOf(mPayType))
                .add("payTime", String.valueOf(mType))
                .add("orderDetails", mEtContent.getText().toString().trim())
                .add("payImg", Imgurl);
        Api.getService().feedbackInfoPAyAdd(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber(mContext, this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastUtils.showSuccess(entity.message);
                        finish();
                    }

                });
    }

    /**
     * The value named payTime is read from the pay type label, not from mPayType, so the check
     * depends on the label text being non-empty.
     */
    private void updateSumitBtn() {
        String phone = mEtPhone.getText().toString().trim();
        String orderDetails = mEtContent.getText().toString().trim();
        String payTime = mTvPayType.getText().toString().trim();
        String payImg = mImagePath ;
        // Example: a phone of "13800000000", details "x", a shown pay type label and a null
        // mImagePath give false, so submit stays disabled.
        mSubmit.setEnabled(strNotIsEmpty(phone, orderDetails, payTime, payImg));
    }

    /**
     * 是否全不为空
     */
    private boolean strNotIsEmpty(String... strings) {
        // A null array fails, each null or empty string fails at the first one found, and an empty
        // argument list returns true.
        if (strings == null) {
            return false;
        }
        for (String string : strings) {
            Logger.d(string);
            if (TextUtils.isEmpty(string)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the image picker is handled; a cancelled pick leaves the
        // current image and URL as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    onSelectSuccess(result);
                    break;
            }
        }
    }

    /**
     * Opens the gallery picker for a single image with the camera allowed and compression on; the
     * result comes back through onActivityResult under CHOOSE_REQUEST.
     */
    private void addPhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_Sina_style)// 主题样式
                .maxSelectNum(1)// 最大图片选择数量
                .maxVideoSelectNum(1)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(200, 200)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(mSelectList)// 传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    /**
     * Expects at least one item, which the picker's minimum of one ensures on a successful return.
     */
    public void onSelectSuccess(List<LocalMedia> result) {
        mSelectList = result;
        Logger.d("callBack_result", mSelectList.size() + "");
        LocalMedia localMedia = result.get(0);
        String path = "";
        // Path priority: a cropped but uncompressed image uses the crop path, any compressed image
        // uses the compressed path, and an untouched image uses the original path.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
             path = localMedia.getCutPath();
            Logger.d("callBack_result 裁剪过 " + path);
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
             path = localMedia.getCompressPath();
            Logger.d("callBack_result 压缩过 " + path);
        } else {
            // 原图
             path = localMedia.getPath();
            Logger.d("callBack_result 原图地址 " + path);
        }

        if (mSelectList != null) {
            Logger.d(path);
            mImagePath = path;
            // A new image voids any earlier upload, so the next submit uploads this file before
            // posting.
            mImageUrl=null;
            ImageUtils.display(mIvAvatarPhoto, mImagePath);
            mLayoutAvatarPhoto.setVisibility(View.VISIBLE);
            mBtnAddAvatarPhoto.setVisibility(View.GONE);
            updateSumitBtn();
        }

    }


}
