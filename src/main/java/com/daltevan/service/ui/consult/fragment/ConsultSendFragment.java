/*
 * Screen for writing and submitting a new legal consultation. It has a 500-character text box with
 * a live counter, a case-type picker, a reply template panel, and voice input driven by the speech
 * callbacks inherited from BaseAsrFragment. Submitting checks login, shows a confirmation dialog,
 * and then calls the presenter with the case type id, the text, and province and city. The
 * presenter answers through returnLocation, returnAskQuestion or showErrorTip. A successful submit
 * resets the form and posts a bus event.
 */
package com.daltevan.service.ui.consult.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.base.asr.BaseAsrFragment;
import com.daltevan.service.entity.ECaseType;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.ui.consult.fragment.contract.ConsultSendContract;
import com.daltevan.service.ui.consult.fragment.model.ConsultSendModel;
import com.daltevan.service.ui.consult.fragment.presenter.ConsultSendPresenter;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.dialog.CaseTypeDialog;
import com.daltevan.service.view.voice.VoiceiInputView;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.List;

/**
 * 法律咨询-发布
 */
public class ConsultSendFragment extends BaseAsrFragment<ConsultSendPresenter, ConsultSendModel> implements ConsultSendContract.View {
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.btn_mould)
    TextView mBtnMould;
    @BindView(R.id.btn_type)
    TextView mBtnType;
    @BindView(R.id.btn_voice)
    ImageView mBtnVoice;
    @BindView(R.id.btn_submit)
    View mBtnSubmit;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.layout_reply_template)
    View mLayoutReplyTemplate;
    @BindView(R.id.layout_voicei_input_view)
    VoiceiInputView mVoiceiInputView;

    //案件类型实体类
    private ECaseType mECaseType;
    //案件的类型 对话框
    private CaseTypeDialog mCaseTypeDialog;
    //案件类型id
    private String mTypeId;
    /**
     * Set through setELocation; if it is still null when the user confirms, nothing is submitted
     * and only a log line is written.
     */
    private ELocation mELocation;

    public static ConsultSendFragment newInstance() {

        ConsultSendFragment fragment = new ConsultSendFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_consult_send;
    }

    @Override
    public void initPresenter() {
        // Hands the presenter this view and the model; this must happen before any presenter call.
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void onShowFragmen() {

    }

    @Override
    public void onHiddenFragmen() {

    }

    /**
     * 设置位置信息
     *
     * @param eLocation
     */
    public void setELocation(ELocation eLocation) {
        mELocation = eLocation;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        super.initLazyView(savedInstanceState);
        //设置最大输入字数 500
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        //设置内容监听
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Counts the editor's full text, so pasting 12 characters shows "12/500". Submit
                // is enabled only while the text is non-empty, and the length filter keeps the
                // count at 500 or below.
                Editable text = mEtContent.getText();

                mTvLength.setText(text.length() + "/" + 500);
                mBtnSubmit.setEnabled(text.length() > 0);
            }
        });

        //注册语音监听
        mVoiceiInputView.setEtContentVoice(mEtContent, mTvContent);
        // Each voice event stores its status in the inherited mStatus before calling the base
        // start or stop, so the recognizer callbacks below receive a matching status.
        mVoiceiInputView.setOnVoiceiInputListener(new VoiceiInputView.OnVoiceiInputListener() {
            @Override
            public void onStartVoicei(VoiceiInputView voiceiInputView, int status) {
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

    /**
     * The recognizer callbacks are forwarded to the voice view, which writes into the editor and
     * text view given to setEtContentVoice.
     */
    @Override
    protected void onAsrReady() {
        mVoiceiInputView.onAsrReady();
    }

    @Override
    protected void onAsrPartialResult(int status, String newText) {
        mVoiceiInputView.onAsrPartialResult(status, newText);
    }

    @Override
    protected void onAsrResult(int status, String text) {
        mVoiceiInputView.onAsrResult(status, text);
    }

    @Override
    protected void onAsrError(int status, int errorCode, String msg) {
        Logger.d(errorCode+ "--" +msg);
        mVoiceiInputView.onAsrError(status);
    }

    @OnClick({R.id.btn_mould, R.id.btn_submit, R.id.btn_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_type:
                //弹出 案件类型对话框
                showCaseTypeDialog();
                break;
            case R.id.btn_submit:
                //确认后发布
                if (MyUtils.notLogin(_mActivity)) return;

                // Only the positive button is wired; it submits with the current type id, which is
                // still null if no case type was chosen.
                _mActivity.getDialogBuilder("咨询法律问题使用1万萝卜", "确认发布", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mELocation != null) {
                            mPresenter.submitAskQuestion(mTypeId,
                                    mEtContent.getText().toString(),
                                    mELocation.getProvince(),
                                    mELocation.getCity());
                        }else {
                            Logger.e("mELocation == null");
                        }
                    }
                }).show();

                break;

            case R.id.btn_mould:
                // Shows the template panel; nothing in this class hides it again.
                mLayoutReplyTemplate.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * 弹出 案件类型对话框
     */
    private void showCaseTypeDialog() {
        // The dialog is created once and reused, so its callback is registered only once.
        if (mCaseTypeDialog == null) {
            mCaseTypeDialog = new CaseTypeDialog(_mActivity, 1);
            mCaseTypeDialog.setCaseTypeCallback(new Callback<List<ECaseType>>() {
                @Override
                public void callback(List<ECaseType> result) {
                    // Only the first selected type is used, and its id is what goes to
                    // submitAskQuestion.
                    ECaseType eCaseType = result.get(0);
                    mECaseType = eCaseType;
                    mTypeId = eCaseType.getId();

                    mBtnType.setText(mECaseType.getName());
                    mBtnType.setTextColor(Color.BLACK);
                }

            });
        }
        mCaseTypeDialog.show();

    }

    @Override
    public void returnLocation(ELocation eLocation) {
        // A null location gives a warning about location permission and no submission.
        if (eLocation != null) {
            mPresenter.submitAskQuestion(mTypeId,
                    mEtContent.getText().toString(),
                    eLocation.getProvince(),
                    eLocation.getCity());
        } else {
            ToastUtils.showWarning("开启定位权限才能使用此功能！！！");
        }
    }

    @Override
    public void returnAskQuestion(EQuestios data) {
        // Clearing the editor triggers the text watcher, so the counter resets to "0/500" and
        // submit is disabled.
        ToastUtils.showSuccess("发布成功，请耐心等候专心律师为您解答咨询");
        //清空数据
        mEtContent.setText("");
        mTypeId = null;
        mBtnType.setText("请选择案件类型");
        // The bus event posted next carries 1 as its payload.
        mBtnType.setTextColor(getResources().getColor(R.color.text_content));

        //跳转到我的咨询页面
        RxBus.getInstance().post("法律咨询切换页面", 1);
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
        // Closes the progress dialog first, so an error never leaves it on screen.
        stopLoading();
        ToastUtils.showError(msg);
    }

}
