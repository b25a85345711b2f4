/*
 * Runs the screen where a user applies to become a partner store: a form of store fields, one
 * store photo and an optional referrer code. On start it fetches any earlier application and fills
 * the form from it. If that application was rejected the form stays editable; otherwise it is
 * locked and submit is hidden. mImagePath and mImageUrl are shared by the photo picker, delete,
 * submit and upload paths. Submit uploads the photo only while mImageUrl is null, then posts the
 * form with the returned address. Picking a new photo clears mImageUrl so it is uploaded again.
 */
package com.daltevan.service.ui.popularize.apply_store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EStore;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.utils.UploadFileUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请服务站合伙人
 */
public class AmbassadorApplyStoreActivity extends BaseActivity implements BaseView {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.et_store_name)
    EditText mEtStoreName;
    @BindView(R.id.et_store_address)
    EditText mEtStoreAddress;
    @BindView(R.id.et_store_boss)
    EditText mEtStoreBoss;
    @BindView(R.id.et_store_card)
    EditText mEtStoreCard;
    @BindView(R.id.et_store_phone)
    EditText mEtStorePhone;
    @BindView(R.id.et_referrer_code)
    EditText mEtReferrerCode;
    @BindView(R.id.layout_store_photo)
    FrameLayout mLayoutStorePhoto;
    @BindView(R.id.iv_store_photo)
    ImageView mIvStorePhoto;
    @BindView(R.id.btn_store_photo_delete)
    ImageView mBtnStorePhotoDelete;
    @BindView(R.id.btn_add_store_photo)
    ImageView mBtnAddStorePhoto;

    /**
     * 本地选中的图片，或已提交申请里的图片地址
     */
    private String mImagePath;
    /**
     * 上传后的图片地址，null 表示还没上传
     */
    private String mImageUrl;

    /**
     * Starts the screen with a plain startActivity, so the caller gets no result back.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AmbassadorApplyStoreActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ambassador_apply_store;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("申请服务站合伙人");
        mSubmit.setVisibility(View.VISIBLE);
        // Submit stays disabled until updateSubmitBtn finds every required field filled. The phone
        // is set on the next line, before any watcher is attached, so prefilling it does not
        // enable the button.
        mSubmit.setEnabled(false);
        mEtStorePhone.setText(UserManage.getInstance().getPhone());

        // One watcher is shared by the five required fields. The referrer code gets no watcher
        // because updateSubmitBtn does not check it.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitBtn();
            }
        };
        mEtStoreName.addTextChangedListener(watcher);
        mEtStoreAddress.addTextChangedListener(watcher);
        mEtStoreBoss.addTextChangedListener(watcher);
        mEtStoreCard.addTextChangedListener(watcher);
        mEtStorePhone.addTextChangedListener(watcher);

        // Called after the watchers are attached, so the setText calls in setStoreUI re-run
        // updateSubmitBtn.
        getAmbassadorStore();
    }

    /**
     * 已提交过申请时显示申请内容和审核状态
     */
    private void getAmbassadorStore() {
        Api.getService()
                .getAmbassadorStore(UserManage.getInstance().getUserId())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<EStore>(mContext) {
                    @Override
                    public void onStart() {
                        showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EStore> entity) {
                        stopLoading();
                        // With no earlier application or a non-OK code, the form is left as the
                        // user sees it. Request errors are only logged.
                        if (entity.code == Api.CODE_OK && entity.data != null) {
                            setStoreUI(entity.data);
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        stopLoading();
                        Logger.e(msg);
                    }
                });
    }

    /**
     * Copies a fetched application into the form and picks editable or locked mode from its status
     * string.
     */
    private void setStoreUI(EStore store) {
        mEtStoreName.setText(store.getStore_name());
        mEtStoreAddress.setText(store.getStore_address());
        mEtStoreBoss.setText(store.getStore_boss());
        mEtStoreCard.setText(store.getStore_card());
        mEtStorePhone.setText(store.getStore_phone());
        mEtReferrerCode.setText(store.getReferrer_code());
        // The stored photo address is used as both the local path and the uploaded URL.
        // updateSubmitBtn then counts the photo as present, and submit skips the upload.
        if (!TextUtils.isEmpty(store.getStore_photo())) {
            mImagePath = store.getStore_photo();
            mImageUrl = store.getStore_photo();
            ImageUtils.display(mIvStorePhoto, mImagePath);
            mLayoutStorePhoto.setVisibility(View.VISIBLE);
            mBtnAddStorePhoto.setVisibility(View.GONE);
        }
        // 审核状态 0:审核中 1:审核通过 2:审核失败(可重新提交)
        if ("2".equals(store.getStatue())) {
            mTitle.setText("服务站合伙人审核失败");
            // Needed here because the setText calls above ran the watcher while mImagePath could
            // still be null. Only now does the photo count.
            updateSubmitBtn();
        } else {
            mTitle.setText("1".equals(store.getStatue()) ? "服务站合伙人审核通过" : "服务站合伙人审核中...");
            // Any status other than "2", including an unknown one, locks the form the same way as
            // "under review".
            setEdit(false);
            mSubmit.setVisibility(View.GONE);
        }
    }

    private void setEdit(boolean isSet) {
        mEtStoreName.setEnabled(isSet);
        mEtStoreAddress.setEnabled(isSet);
        mEtStoreBoss.setEnabled(isSet);
        mEtStoreCard.setEnabled(isSet);
        mEtStorePhone.setEnabled(isSet);
        mEtReferrerCode.setEnabled(isSet);
        // Hiding the delete button keeps a locked application's photo from being removed.
        mBtnStorePhotoDelete.setVisibility(isSet ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.back, R.id.submit, R.id.btn_add_store_photo, R.id.btn_store_photo_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_add_store_photo:
                addPhoto();
                break;
            case R.id.btn_store_photo_delete:
                // Resets the preview to the placeholder drawable before hiding it, so no stale
                // image shows if a new photo is added.
                mIvStorePhoto.setImageResource(R.drawable.shape_loading);
                mLayoutStorePhoto.setVisibility(View.GONE);
                mBtnAddStorePhoto.setVisibility(View.VISIBLE);
                // Clearing both fields disables submit through updateSubmitBtn and forces an
                // upload for the next photo.
                mImagePath = null;
                mImageUrl = null;
                updateSubmitBtn();
                break;
            case R.id.submit:
                // mImageUrl is non-null after an earlier successful upload or when the photo came
                // from a loaded application. A retry after a failed post therefore reuses that
                // address instead of uploading again.
                if (mImageUrl == null) {
                    uploadStoreimage();
                } else {
                    addAmbassadorStore();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传资质图片，成功后提交申请
     */
    private void uploadStoreimage() {
        // The dialog opened here is closed by stopLoading in both callbacks. Because it is closed
        // before addAmbassadorStore starts, that step can show its own "submitting" dialog.
        showLoading("上传图片...");
        // Sends mImagePath as a local file in a multipart body under the current user's key. This
        // is a plain Retrofit Call, not the Rx chain used by the other requests.
        Api.getService().uploadStoreimage(UploadFileUtils.getUserKey(), UploadFileUtils.filesToMultipartBody(mImagePath).build())
                .enqueue(new Callback<BaseEntity<String>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<String>> call, Response<BaseEntity<String>> response) {
                        stopLoading();
                        BaseEntity<String> body = response.body();
                        // body() is null when the HTTP response is not successful, so that case
                        // gets the generic failure toast.
                        if (body == null) {
                            showErrorTip("上传图片失败");
                        } else if (body.code == Api.CODE_OK) {
                            // Keeping the returned address means a failed post can be retried
                            // without uploading again.
                            mImageUrl = body.data;
                            addAmbassadorStore();
                        } else {
                            // A non-OK code shows the server's own message.
                            showErrorTip(body.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<String>> call, Throwable t) {
                        stopLoading();
                        showErrorTip("上传图片失败");
                        Logger.e(t);
                    }
                });
    }

    /**
     * Posts the trimmed form fields and the uploaded photo address. An empty referrer code is sent
     * as an empty string.
     */
    private void addAmbassadorStore() {
        HttpBody body = HttpBody.newInstance()
                .add("store_name", mEtStoreName.getText().toString().trim())
                .add("store_address", mEtStoreAddress.getText().toString().trim())
                .add("store_boss", mEtStoreBoss.getText().toString().trim())
                .add("store_card", mEtStoreCard.getText().toString().trim())
                .add("store_phone", mEtStorePhone.getText().toString().trim())
                .add("store_photo", mImageUrl)
                .add("referrer_code", mEtReferrerCode.getText().toString().trim());
        // RxMVPSubscriber receives this screen as its view along with the loading text. Only the
        // success path is overridden here.
        Api.getService()
                .addAmbassadorStore(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber(mContext, this, "提交中...") {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastUtils.showSuccess(entity.message);
                        // 审核直接通过时身份会变，刷新用户数据
                        RxBus.getInstance().post("消息通知更新更新用户数据");
                        // Closing the screen means the next visit fetches the new application and
                        // shows its review state.
                        finish();
                    }
                });
    }

    /**
     * Enables submit only when the five trimmed text fields and the photo path are all non-empty.
     * For example, a store name of "   " trims to "" and keeps the button disabled. The referrer
     * code is not checked.
     */
    private void updateSubmitBtn() {
        mSubmit.setEnabled(!TextUtils.isEmpty(mEtStoreName.getText().toString().trim())
                && !TextUtils.isEmpty(mEtStoreAddress.getText().toString().trim())
                && !TextUtils.isEmpty(mEtStoreBoss.getText().toString().trim())
                && !TextUtils.isEmpty(mEtStoreCard.getText().toString().trim())
                && !TextUtils.isEmpty(mEtStorePhone.getText().toString().trim())
                && !TextUtils.isEmpty(mImagePath));
    }

    private void addPhoto() {
        // Opens the picker for a single image, with the camera allowed and compression on. The
        // result comes back through onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_Sina_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .compress(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code is ignored, and the current photo stays.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            onSelectSuccess(PictureSelector.obtainMultipleResult(data));
        }
    }

    /**
     * Only the first selected item is used; an empty or null list changes nothing.
     */
    private void onSelectSuccess(List<LocalMedia> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        LocalMedia media = result.get(0);
        // Uses the compressed copy when the picker made one, otherwise the original file.
        mImagePath = media.isCompressed() ? media.getCompressPath() : media.getPath();
        // A new local file must be uploaded again, so the old address is dropped.
        mImageUrl = null;
        ImageUtils.display(mIvStorePhoto, mImagePath);
        mLayoutStorePhoto.setVisibility(View.VISIBLE);
        mBtnAddStorePhoto.setVisibility(View.GONE);
        updateSubmitBtn();
    }

    @Override
    public void showLoading(String title) {
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Closes any open progress dialog before the toast, so an error never leaves the spinner
        // on screen.
        stopLoading();
        ToastUtils.showError(msg);
    }
}
