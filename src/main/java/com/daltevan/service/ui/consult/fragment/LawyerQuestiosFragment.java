/*
 * Shows a paged list of legal questions through ConsultLawRepository and CaseAdapter, and lets the
 * lawyer answer a question by typing or speaking. initLazyView reads the type, sets the province
 * and city parameters, adds a lawyer id for TYPE_MY and a header for TYPE_ALL, then fetches. For
 * speech, the adapter's voice listener stores the active VoiceiInputView and status and calls
 * start or stop from BaseAsrFragment. The onAsr callbacks forward to that stored view, so only the
 * input that started or stopped most recently gets results. An answer passes a confirmation dialog
 * and a ten-character minimum. On CODE_OK the returned record is reshaped into a reply, appended
 * to the question and the row is redrawn.
 */
package com.daltevan.service.ui.consult.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.asr.BaseAsrFragment;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.ui.consult.activity.LawyerAnswerRecordActivity;
import com.daltevan.service.ui.consult.adapter.CaseAdapter;
import com.daltevan.service.ui.consult.repository.ConsultLawRepository;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.daltevan.service.view.voice.VoiceiInputView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 描述：律师问答
 */

public class LawyerQuestiosFragment extends BaseAsrFragment {
    /**
     * TYPE_ALL is the default both in the no-argument factory and when the "type" argument is
     * absent.
     */
    public static final int TYPE_ALL = 0, TYPE_MY = 1;
    private TRecyclerView mTRecyclerView;
    private CaseAdapter mAdapter;
    private ConsultLawRepository mRepository;
    private View mHeadView;
    private ELocation mELocation;
    private int mType;
    private VoiceiInputView mVoiceiInputView;

    public static LawyerQuestiosFragment newInstance() {
        return newInstance(TYPE_ALL);
    }

    public static LawyerQuestiosFragment newInstance(int type) {
        LawyerQuestiosFragment fragment = new LawyerQuestiosFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Before initLazyView only the field is kept; afterwards the list parameters are rewritten
     * without a reFetch. A null location sends empty strings.
     */
    public void setELocation(ELocation eLocation) {
        this.mELocation = eLocation;
        if (mTRecyclerView != null) {
            mTRecyclerView.setParam("province", mELocation == null ? "" : mELocation.getProvince())
                    .setParam("city", mELocation == null ? "" : mELocation.getCity());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.v_trecyclerview;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void onShowFragmen() {

    }

    @Override
    public void onHiddenFragmen() {

    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Runs BaseAsrFragment's own initLazyView before this fragment sets up its list.
        super.initLazyView(savedInstanceState);
        mType = getArguments().getInt("type", TYPE_ALL);
        mTRecyclerView = (TRecyclerView) rootView;
        mAdapter = new CaseAdapter(_mActivity);
        mRepository = new ConsultLawRepository();
        // Only the TYPE_MY list sends a lawyer id, taken from the logged-in user; the all-list
        // sends none.
        if (mType == TYPE_MY) {
            mTRecyclerView.setParam("lawyerid", UserManage.getInstance().getLoginUser().getLawyerid());
        }
        mRepository.setType(mType);
        mAdapter.setType(mType);
        String province = mELocation == null ? "" : mELocation.getProvince();
        String city = mELocation == null ? "" : mELocation.getCity();
        // The location parameters are set before the model and adapter, so the first reFetch below
        // already carries them.
        mTRecyclerView.setParam("province", province).setParam("city", city);
        mTRecyclerView.setModel(mRepository).setBtnTopEnabled(true)
                .setAdapter(mAdapter);
        if (mType == TYPE_ALL) {
            mHeadView = initHeadView();
            mTRecyclerView.addHeaderViewFillFather(mHeadView);
        }
        // The adapter asks the list to scroll to a position and redraw it. The position is passed
        // through as given, with no header adjustment.
        mAdapter.setScrollCallback(new Callback<Integer>() {
            @Override
            public void callback(Integer position) {
                mTRecyclerView.scrollToPosition(position);
                mTRecyclerView.upDateItem(position);
            }
        });
        mAdapter.setOnAnswerQuestionListener(new CaseAdapter.OnItemAnswerQuestionListener() {
            @Override
            public void onItemAnswerQuestion(final int position, final ConsultLawRepository repository, final String content) {
                // The confirm button forwards the same position, item repository and typed content
                // to answerQuestion.
                _mActivity.getDialogBuilder("是否抢答法律问题？", "确定抢答", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerQuestion(position, repository, content);
                    }
                }).setMessage("认真回答问题即获赠100萝卜，回答一旦被采纳即可获赠10000萝卜").show();
            }
        });
        mAdapter.setOnVoiceiInputListener(new VoiceiInputView.OnVoiceiInputListener() {
            @Override
            public void onStartVoicei(VoiceiInputView voiceiInputView, int status) {
                mVoiceiInputView = voiceiInputView;
                // mStatus is inherited from BaseAsrFragment and is set before start or stop so the
                // speech session knows which input state it belongs to.
                mStatus = status;
                start();
            }

            @Override
            public void onStopVoicei(VoiceiInputView voiceiInputView, int status) {
                mVoiceiInputView = voiceiInputView;
                mStatus = status;
                stop();
            }
        });
        mTRecyclerView.reFetch();
    }

    @Override
    protected void onAsrReady() {
        // The view is null until the first voice start or stop, so speech events before that are
        // dropped.
        if (mVoiceiInputView != null) {
            mVoiceiInputView.onAsrReady();
        }
    }

    @Override
    protected void onAsrPartialResult(int status, String newText) {
        if (mVoiceiInputView != null) {
            mVoiceiInputView.onAsrPartialResult(status, newText);
        }
    }

    @Override
    protected void onAsrResult(int status, String text) {
        if (mVoiceiInputView != null) {
            mVoiceiInputView.onAsrResult(status, text);
        }
    }

    @Override
    protected void onAsrError(int status, int errorCode, String msg) {
        // Errors are always logged, but they only reach an input view if one has been stored.
        Logger.d(errorCode + "--" + msg);
        if (mVoiceiInputView != null) {
            mVoiceiInputView.onAsrError(status);
        }
    }

    @NonNull
    private View initHeadView() {
        View headView = View.inflate(_mActivity, R.layout.layout_head_consult, null);
        TextView headTextView = (TextView) fv(headView, R.id.tv_title);
        headTextView.setText("抢答记录");
        headTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record screen with the current location and 0, where the case-sources
                // header passes 1.
                LawyerAnswerRecordActivity.launch(_mActivity, mELocation, 0);
            }
        });
        return headView;
    }

    private void answerQuestion(final int position, final ConsultLawRepository repository, String content) {
        // Null, empty or short text is rejected before any request. For example, a 9-character
        // answer only shows a warning, and the length counts UTF-16 chars.
        if (TextUtils.isEmpty(content) || content.length() < 10) {
            ToastUtils.showWarning("回答问题的内容不能少于10个字符");
            return;
        }
        // The request goes through the fragment's repository, while the question id and the later
        // update use the clicked item's repository.
        mRepository.sendLawyerAnswerQuestion(repository.data.getQid(), content).subscribe(new Subscriber<BaseEntity<EConsultQuestios>>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading("提交中...");
            }

            // On success the loading dialog closes here; on a non-OK code showErrorTip also closes
            // it.
            @Override
            public void onCompleted() {
                stopLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Any Throwable shows the same fixed message and closes the loading dialog.
                showErrorTip("回答问题失败，请稍后重试");
            }

            @Override
            public void onNext(BaseEntity<EConsultQuestios> entity) {
                if (entity.code == Api.CODE_OK) {
                    EConsultQuestios replysQuestios = entity.data;
                    // The returned record's case name is replaced by the result of
                    // MyUtils.getCaseType on its string form.
                    replysQuestios.setCasename(MyUtils.getCaseType(String.valueOf(replysQuestios.getCasename())));
                    // Copies id, content and update time into the reply fields so the returned
                    // question record can be shown as a reply.
                    replysQuestios.setRid(replysQuestios.getId());
                    replysQuestios.setR_content(replysQuestios.getContent());
                    replysQuestios.setReplyTime(replysQuestios.getUpdateTime());
                    // The replies list is created only when the question had none, so the add
                    // below never hits a null list.
                    if (repository.data.getReplysList() == null) {
                        repository.data.setReplysList(new ArrayList<>());
                    }
                    // The question is marked as answered before the row is redrawn, so the adapter
                    // can show the answered state.
                    repository.data.getQuestios().setAlreadyAnswered(true);
                    repository.data.getReplysList().add(replysQuestios);
                    // Redraws the row with the changed item repository at the adapter's original
                    // position.
                    mTRecyclerView.upDateItem(position, repository);
                    ToastUtils.showSuccess("抢答成功");
                } else {
                    showErrorTip(entity.message);
                }
            }
        });
    }

    public void showLoading(String title) {
        startProgressDialog(title);
    }

    public void stopLoading() {
        stopProgressDialog();
    }

    /**
     * Logs the message, closes the progress dialog and then shows the error toast, so callers need
     * not close the loading dialog themselves.
     */
    public void showErrorTip(String msg) {
        Logger.d(msg);
        stopLoading();
        ToastUtils.showError(msg);
    }
}
