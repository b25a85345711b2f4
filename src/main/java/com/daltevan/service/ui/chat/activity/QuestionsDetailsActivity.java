/*
 * Shows one question, and its reply if there is one, as a short two-row list, and lets a lawyer
 * reply to an unanswered question by typing or by voice. launch passes the question and the other
 * party's EUserInfo. initView uses isReplied and the user's role to decide whether the input area
 * shows, fills the list through initData, and forwards the inherited speech-recognition callbacks
 * to VoiceiInputView. A reply is sent through ChatPresenter. returnIMLawToUserQuestion then
 * appends it locally, hides the input and sets RESULT_OK for the caller. A common user viewing a
 * replied question gets a footer button that submits the exchange as a case request.
 */
package com.daltevan.service.ui.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.daltevan.service.base.asr.BaseAsrActivity;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.chat.contract.ChatContract;
import com.daltevan.service.ui.chat.model.ChatModel;
import com.daltevan.service.ui.chat.presenter.ChatPresenter;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.voice.VoiceiInputView;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.recycler.HRecyclerView;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionsDetailsActivity extends
        BaseAsrActivity<ChatPresenter, ChatModel> implements ChatContract.View {

    /**
     * Started for a result with request code 535; the caller gets RESULT_OK only after a reply has
     * been sent.
     */
    public static void launch(Activity activity, EUserInfo userInfo, EQuestios questios) {
        Intent intent = new Intent(activity, QuestionsDetailsActivity.class);
        intent.putExtra("e_data", questios);
        intent.putExtra("user", userInfo);
        activity.startActivityForResult(intent, 535);
    }

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.tv_length)
    TextView mTvLength;
    @BindView(R.id.btn_mould)
    TextView mBtnMould;
    @BindView(R.id.recycler)
    HRecyclerView mRecyclerView;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.layout_voicei_input_view)
    VoiceiInputView mVoiceiInputView;
    @BindView(R.id.layout_question_input)
    View mLayoutQuestionInput;
    private CommonAdapter<EQuestios> mAdapter;
    private EQuestios mData;
    private ViewHolder mSendViewHolder;
    private ViewHolder mReplyViewHolder;
    /**
     * True when the logged-in user asked the question; it decides whose avatar and name go on the
     * question row and whose on the reply row.
     */
    private boolean mIsMeSend;
    /**
     * Together with mReceiveTime, a snapshot taken at confirmation, so the row added after sending
     * shows exactly what was sent and when.
     */
    private String mReceiveContent;
    private long mReceiveTime;
    /**
     * Also works as a guard: once the footer is inflated, addFootView does nothing more, so the
     * calls from initView and from the send callback add at most one footer.
     */
    private View mFootView;
    private View mFootPackView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_questions_details;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitle.setText("问答详情");
        mData = getIntent().getParcelableExtra("e_data");
        EUserInfo userInfo = getIntent().getParcelableExtra("user");
        // Input is offered only while the question is unreplied and the user is a lawyer;
        // otherwise submit and the input area keep their layout defaults.
        if (!mData.isReplied() && UserManage.getInstance().isLawUser()) {
            mSubmit.setText("发送");
            mSubmit.setVisibility(View.VISIBLE);
            mLayoutQuestionInput.setVisibility(View.VISIBLE);
            mBtnMould.setVisibility(View.GONE);
            // Caps the reply at 500 characters, the same figure shown in the counter.
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            mEtContent.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    Editable editable = mEtContent.getText();
                    // Typing 12 characters shows "12/500" and enables submit; clearing the field
                    // disables it. Sending still needs at least 10 trimmed characters, as checked
                    // in onViewClicked.
                    mTvLength.setText(editable.length() + "/500");
                    mSubmit.setEnabled(editable.length() > 0);
                }
            });
        }

        mVoiceiInputView.setEtContentVoice(mEtContent, mTvContent);

        mAdapter = new CommonAdapter<EQuestios>(mContext, R.layout.item_questions_details) {

            @Override
            protected void convert(ViewHolder holder, EQuestios data, int position) {
                Logger.d(data);
                ImageView avatarView = holder.getView(R.id.icon_avatar);
                ImageUtils.displayRound(mContext, avatarView, data.getAvatar());

                holder.setText(R.id.tv_name, data.getNickname())
                        .setText(R.id.tv_time, data.getCreateTimeText())
                        .setText(R.id.tv_content, data.getContent());
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        // Must be set before initData below, which reads it to place avatars and names.
        mIsMeSend = UserManage.getInstance().getUserId().equals(mData.getUserid());
        mVoiceiInputView.setOnVoiceiInputListener(new VoiceiInputView.OnVoiceiInputListener() {
            @Override
            public void onStartVoicei(VoiceiInputView voiceiInputView, int status) {
                // The status is stored in mStatus before start or stop is called, so it is already
                // set when recognition begins or ends.
                mStatus = status;
                QuestionsDetailsActivity.this.start();
            }

            @Override
            public void onStopVoicei(VoiceiInputView voiceiInputView, int status) {
                mStatus = status;
                QuestionsDetailsActivity.this.stop();
            }
        });

        initData(mData, userInfo, mAdapter);

        // For an already replied question the footer is tried here; for an unreplied one it is
        // tried after a reply is sent.
        if (mData.isReplied()) {
            addFootView();
        }
    }

    private void addFootView() {
        // Only common users get the pack button.
        if (mFootView == null && UserManage.getInstance().isCommonUser()) {
            mFootView = LayoutInflater.from(mContext).inflate(R.layout.footer_layout_pack, null);
            mFootPackView = mFootView.findViewById(R.id.btn_pack);

            mFootPackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMakeCaseSource();
                }
            });
            mRecyclerView.addFootView(mFootView);
        }
    }

    private void showMakeCaseSource() {
        // Only the positive button goes on to makeCaseSource; the negative one just closes the
        // dialog.
        getDialogBuilder("是否需要专业的律师服务？")
                .setPositiveButton("需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        makeCaseSource();
                    }
                })
                .setNegativeButton("不需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void makeCaseSource() {
        // Built from the question (chat id, question and reply text) and the current user's phone,
        // nickname, province and city; the chat id is also passed to chatInformationPacke as a
        // separate argument.
        HttpBody body = HttpBody.newInstance()
                .add("chatid", mData.getChatid())
                .add("casename", "12")
                .add("nikePhone", UserManage.getInstance().getPhone())
                .add("nikename", UserManage.getInstance().getLoginUser().getNickname())
                .add("reply", mData.getReply_info())
                .add("problem", mData.getQuestion_info())
                .add("province", UserManage.getInstance().getLoginUser().getCurrentProvince())
                .add("city", UserManage.getInstance().getLoginUser().getCurrentCity());

        Api.getService().chatInformationPacke(mData.getChatid(), body)
                .compose(RxSchedulers.<BaseEntity>io_main())
                .subscribe(new RxEntitySubscriber(mContext) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Progress is shown on subscribe; _onNext and showErrorTip both call
                        // stopLoading, so the dialog closes on each outcome handled here.
                        showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity entity) {
                        stopLoading();
                        // Only CODE_OK hides the pack button, so the same exchange can't be
                        // submitted twice from this screen; other codes show the server message
                        // and leave the button in place.
                        if (entity.code == Api.CODE_OK) {

                            if (mFootPackView != null) {
                                mFootPackView.setVisibility(View.GONE);
                            }

                            ToastUtils.showSuccess(entity.message);

                        } else {
                            showErrorTip(entity.message);
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        showErrorTip(message);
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
    protected void onAsrResult(int status, String text) {
        mVoiceiInputView.onAsrResult(status, text);
    }

    @Override
    protected void onAsrError(int status, int errorCode, String msg) {
        // The error code and message are only logged; the voice view gets the status alone.
        Logger.d(errorCode + "--" + msg);
        mVoiceiInputView.onAsrError(status);
    }

    /**
     * Builds the list: the question row always, the reply row only when replied. If the current
     * user asked, the question row gets their avatar and name and the reply row the other party's;
     * otherwise the two are swapped. The current user's name is their actual name for a lawyer,
     * otherwise getName. The other party's name is lawyer_name for a lawyer, otherwise nickname.
     */
    private void initData(EQuestios data, EUserInfo userInfo, CommonAdapter<EQuestios> adapter) {
        List<EQuestios> list = new ArrayList<>();
        EQuestios sendQuestions = new EQuestios();

        String meAvatar = UserManage.getInstance().getAvatar();
        String meName;
        if (UserManage.getInstance().isLawUser()) {
            meName = UserManage.getInstance().getLoginUser().getActualname();
        } else {
            meName = UserManage.getInstance().getName();
        }

        Logger.d(userInfo);
        String othersAvatar = userInfo.getAvatar();
        String othersName;
        if (userInfo.isLawUser()) {
            othersName = userInfo.getLawyer_name();
        } else {
            othersName = userInfo.getNickname();
        }

        sendQuestions.setAvatar(mIsMeSend ? meAvatar : othersAvatar);
        sendQuestions.setNickname(mIsMeSend ? meName : othersName);
        sendQuestions.setCreateTimeText(DateTimeUtils.formatTime(data.getQuestion_time()));
        sendQuestions.setContent(data.getQuestion_info());
        list.add(sendQuestions);

        if (data.isReplied()) {
            EQuestios replyQuestions = new EQuestios();
            replyQuestions.setAvatar(mIsMeSend ? othersAvatar : meAvatar);
            replyQuestions.setNickname(mIsMeSend ? othersName : meName);
            replyQuestions.setCreateTimeText(DateTimeUtils.formatTime(data.getReply_time()));
            replyQuestions.setContent(data.getReply_info());
            list.add(replyQuestions);
        }

        // Replaces whatever the adapter held before.
        adapter.setDatas(list);
    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                final String content = mEtContent.getText().toString().trim();
                // The trimmed text must be at least 10 characters; for example "  hello  " trims
                // to 5 and is rejected with a warning.
                if (TextUtils.isEmpty(content) || content.length() < 10) {
                    ToastUtils.showWarning("问题内容不能少于10个字符");
                    return;
                }
                // Hides the keyboard before the confirmation dialog opens.
                MyUtils.hideKey(mEtContent);
                getDialogBuilder("回复", "发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // These are recorded only on confirmation, just before the presenter call,
                        // so a cancelled dialog leaves them unchanged.
                        mReceiveTime = System.currentTimeMillis();
                        mReceiveContent = content;
                        mPresenter.sendIMLawToUserQuestion(mData.getLawyerid(), mData.getChatid(), content);
                    }
                })
                        .setMessage("回复解答内容即可获得10000萝卜")
                        .show();



                break;
        }
    }

    @Override
    public void returnUserData(EUserInfo user) {

    }

    @Override
    public void returnLawUserInfo(EUserInfo user) {

    }

    @Override
    public void returnCustomerData(EUserInfo user) {

    }

    @Override
    public void returnIMUserToLawQuestion(EQuestios eMessage) {

    }

    @Override
    public void returnIMLawToUserQuestion(EQuestios eMessage) {
        // The empty e_data extra and RESULT_OK are what tell the caller a reply was sent.
        Intent data = new Intent();
        data.putExtra("e_data", "");
        setResult(RESULT_OK, data);
        mSubmit.setVisibility(View.GONE);
        // Hiding submit and the input area prevents sending a second reply.
        mLayoutQuestionInput.setVisibility(View.GONE);
        EQuestios replyQuestions = new EQuestios();
        // Uses the current user's avatar and actual name, since only a lawyer reaches this path.
        replyQuestions.setAvatar(UserManage.getInstance().getAvatar());
        replyQuestions.setNickname(UserManage.getInstance().getLoginUser().getActualname());
        replyQuestions.setCreateTimeText(DateTimeUtils.formatTime(mReceiveTime));
        replyQuestions.setContent(mReceiveContent);

        mAdapter.add(replyQuestions);
        // addFootView still applies its own check for a common user and a missing footer.
        addFootView();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void returnIMLawQuestionRecords(String page, BaseEntity<EList<EQuestios>> entity) {

    }

    @Override
    public void returnImAddFriend() {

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
        // Closes any progress dialog first so it is not left over the error toast.
        stopLoading();
        ToastUtils.showError(msg);
    }


}
