/*
 * Collects feedback text of up to maxLength characters, typed or dictated, plus one picked image,
 * and hands both to FeedbackPresenter. Speech-recognition callbacks from BaseAsrActivity are
 * forwarded to the voice input view, which writes the recognized text into the edit field. The
 * picker result arrives in onActivityResult, and onSelectSuccess picks each item's upload path and
 * stores the list in mSelectMedia. The submit click refuses to go on until both text and at least
 * one image exist, and returnSubmitSuccess clears the form once the presenter reports success.
 */
package com.daltevan.service.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.base.asr.BaseAsrActivity;
import com.daltevan.service.ui.feedback.adapter.GridImageAdapter;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.recycler.FullyGridLayoutManager;
import com.daltevan.service.view.voice.VoiceiInputView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseAsrActivity<FeedbackPresenter, FeedbackModel> implements FeedbackContract.View {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.layout_voicei_input_view)
    VoiceiInputView mVoiceiInputView;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.submit)
    TextView mSubmit;

    /**
     * Upper bound on the feedback length, used both by the input filter and by the counter text,
     * which reads like "37/500".
     */
    private int maxLength = 500;
    private GridImageAdapter mAdapter;
    /**
     * Holds the picked items; onSelectSuccess replaces it as a whole, tile deletion removes from
     * it, and the submit click reads upload paths from it.
     */
    private List<LocalMedia> mSelectMedia = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitle.setText("意见反馈");
        mSubmit.setVisibility(View.VISIBLE);

        // The filter cuts input beyond maxLength, so the counter cannot go past 500/500.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                Editable editable = mEtContent.getText();
                // Reads the field itself rather than s, so the counter shows the full current
                // length after each change.
                mTvLength.setText(editable.length() + "/" + maxLength);
            }
        });

        // Gives the voice view the edit field and a text view so recognized text can be written
        // into them.
        mVoiceiInputView.setEtContentVoice(mEtContent, mTvContent);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(mContext, onAddPicClickListener);
        // One image at most, matching maxSelectNum(1) in openPhoto.
        mAdapter.setSelectMax(1);
        mRecyclerView.setAdapter(mAdapter);

        mVoiceiInputView.setOnVoiceiInputListener(new VoiceiInputView.OnVoiceiInputListener() {
            @Override
            public void onStartVoicei(VoiceiInputView voiceiInputView, int status) {
                // mStatus is inherited from BaseAsrActivity; the status from the voice view is
                // stored before recognition is started or stopped in the base class.
                mStatus = status;
                start();
            }

            @Override
            public void onStopVoicei(VoiceiInputView voiceiInputView, int status) {
                mStatus = status;
                stop();
            }
        });
    }

    @Override
    protected void onAsrReady() {
        mVoiceiInputView.onAsrReady();
    }

    @Override
    protected void onAsrPartialResult(int status, String newText) {
        mVoiceiInputView.onAsrPartialResult(status, newText);
    }

    @Override
    protected void onAsrResult(int status, String stringResult) {
        mVoiceiInputView.onAsrResult(status, stringResult);
    }

    @Override
    protected void onAsrError(int status, int errorCode, String descMessage) {
        // Only the code and description are logged; the voice view receives just the status.
        Logger.d(errorCode + "--" + descMessage);
        mVoiceiInputView.onAsrError(status);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d();
    }

    private void openPhoto() {
        int chooseMode = PictureMimeType.ofImage();
        // Passing the current list to selectionMedia opens the picker with those items already
        // selected.
        List<LocalMedia> selectList = mAdapter.getList();

        // Single-image gallery pick with a camera option and compression on, so returned items may
        // carry a compressed path that onSelectSuccess prefers.
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(R.style.picture_Sina_style)
                .maxSelectNum(1)
                .maxVideoSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(0, 0)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 is the add tile and opens the picker; type 1 deletes the item at position
            // from mSelectMedia and animates its removal in the grid.
            switch (type) {
                case 0:
                    openPhoto();
                    break;
                case 1:
                    mSelectMedia.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked; openPhoto is the only request started here, with
        // CHOOSE_REQUEST.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            onSelectSuccess(selectList);
        }
    }

    /**
     * Chooses the file to upload for each picked item and stores it with setUploadPath: a cropped
     * but uncompressed item uses the crop path, any compressed item uses the compressed path,
     * otherwise the original path is used. Example: isCut true and isCompressed true skip the
     * first branch and upload the compressed file.
     */
    public void onSelectSuccess(List<LocalMedia> resultList) {
        mSelectMedia = resultList;
        String filePath;

        Logger.d("callBack_result", "" + mSelectMedia.size());
        for (LocalMedia media : resultList) {
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                filePath = media.getCutPath();
                Logger.d("callBack_result 裁剪过 " + filePath);
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                filePath = media.getCompressPath();
                Logger.d("callBack_result 压缩过 " + filePath);
            } else {
                filePath = media.getPath();
                Logger.d("callBack_result 原图地址 " + filePath);
            }
            media.setUploadPath(filePath);
        }
        if (mSelectMedia != null) {
            mAdapter.setList(mSelectMedia);
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit: {
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showErrorTip("请输入内容");
                    return;
                }

                // An image is required here before anything reaches the presenter.
                if (mSelectMedia == null || mSelectMedia.isEmpty()) {
                    showErrorTip("请上传图片");
                    return;
                }

                // Upload paths are collected in selection order and passed with a fresh read of
                // the text.
                ArrayList<String> list = new ArrayList<>();
                for (LocalMedia media : mSelectMedia) {
                    list.add(media.getUploadPath());
                }
                mPresenter.submit(mEtContent.getText().toString(), list);
            }
            break;
        }
    }

    @Override
    public void returnSubmitSuccess() {
        ToastUtils.showSuccess("提交成功,谢谢您的宝贵意见反馈!");
        mEtContent.setText("");
        // Clears the picked items and refreshes the grid so the next feedback starts empty.
        mSelectMedia.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String content) {
        // The content text is not shown; only the shared progress dialog appears.
        startProgressDialog();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Stopping the loading first means an error never leaves the progress dialog open.
        stopLoading();
        ToastUtils.showError(msg);
    }
}
