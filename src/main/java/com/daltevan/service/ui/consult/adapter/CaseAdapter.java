/*
 * Binds each question row of a list: the asker's avatar, name, time, question text and tag, the
 * reply count, and a button labelled and styled by whether the question is already answered. A row
 * switches between collapsed and expanded through showItemReply and hideItemReply. Both flip the
 * question's isContentAll flag and set the same views that convert sets from that flag, so a row
 * bound again keeps its state. An expanded, unanswered row shows an answer box with a length
 * counter, and its confirm button passes the trimmed text to the answer listener. An expanded,
 * answered row lists the replies in a nested view.
 */
package com.daltevan.service.ui.consult.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.ui.consult.repository.ConsultLawRepository;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.NoRecyclerView;
import com.daltevan.service.view.voice.VoiceiInputView;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;

import rx.functions.Action1;

public class CaseAdapter extends CommonAdapter<ConsultLawRepository> {
    /**
     * Passed to each row's VoiceiInputView on every bind; it may be null.
     */
    private VoiceiInputView.OnVoiceiInputListener mOnVoiceiInputListener;
    /**
     * Receives the adapter position of a row each time that row is expanded.
     */
    Callback<Integer> mScrollCallback;
    private int type;
    OnItemAnswerQuestionListener mOnAnswerQuestionListener;
    /**
     * Caps the answer box through a LengthFilter and is the second number of the counter, as in
     * "0/1000".
     */
    private int maxLength = 1000;

    public void setOnVoiceiInputListener(VoiceiInputView.OnVoiceiInputListener onVoiceiInputListener) {
        mOnVoiceiInputListener = onVoiceiInputListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CaseAdapter(Context context) {
        super(context, R.layout.item_case);
    }

    @Override
    protected void convert(ViewHolder holder, final ConsultLawRepository repository, final int position) {
        // item is the wrapper that holds the reply list, and questios is the question inside it;
        // the expanded state lives on questios, but the replies are read from item.
        final EConsultQuestios item = repository.data;
        final EConsultQuestios questios = repository.data.getQuestios();
        Logger.d("isContentAll p:" + position + "        show:" + questios.isContentAll());
        ImageView avatar = holder.getView(R.id.icon_avatar);
        // A null reply list counts as zero replies; with 3 replies both count labels read "3人回答".
        int replySize = 0;
        if (item.getReplysList() != null) {
            replySize = item.getReplysList().size();
        }
        final int finalReplySize = replySize;
        // Captured at bind time, so the click handlers below use the answered state the row had
        // when it was last bound.
        final boolean isRepley = questios.isAlreadyAnswered();
        ImageUtils.displayRound(avatar, questios.getUseravatar());
        // Collapsed rows show the reply button and time info; expanded rows show the close button,
        // the full time and the reply count, and show the answer box only when the question is
        // unanswered.
        holder.setText(R.id.tv_name, questios.getNickname())
                .setText(R.id.tv_time, DateTimeUtils.formatTime(questios.getQuesionTime()))
                .setText(R.id.tv_title, questios.getQ_content())
                .setText(R.id.tv_tag, questios.getCaseType())
                .setText(R.id.tv_reward, "采纳即获10000萝卜币")
                .setText(R.id.tv_reply, String.format("%s人回答", finalReplySize))
                .setText(R.id.tv_reply_all, String.format("%s人回答", finalReplySize))
                .setText(R.id.btn_reply, isRepley ? "详情" : "抢答")
                .setBackgroundRes(R.id.btn_reply, isRepley ? R.drawable.bg_transparent : R.drawable.shape_bg_blue_round)
                .setTextColorRes(R.id.btn_reply, isRepley ? R.color.colorPrimary : R.color.white)
                .setVisible(R.id.btn_reply, !questios.isContentAll())
                .setVisible(R.id.tv_time_all, questios.isContentAll())
                .setVisible(R.id.tv_reply_all, questios.isContentAll())
                .setVisible(R.id.layout_time_info, !questios.isContentAll())
                .setVisible(R.id.btn_close, questios.isContentAll())
                .setVisible(R.id.layout_answer, questios.isContentAll() && !isRepley)
                .setOnClickListener(R.id.btn_reply, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showItemReply(questios, item, holder, isRepley, position);
                    }
                })
                .setOnClickListener(R.id.btn_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideItemReply(questios, holder);
                    }
                }).setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click is ignored; the text is trimmed before it is handed
                // over with the row position and wrapper.
                if (mOnAnswerQuestionListener != null) {
                    String content = ((EditText) holder.getView(R.id.et_content)).getText().toString().trim();
                    mOnAnswerQuestionListener.onItemAnswerQuestion(position, repository, content);
                }
            }
        }).setOnClickListener(R.id.btn_voice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a request to show voice input, then registers a one-time handler for the
                // result that appends it to this row's text box; a null result appends nothing.
                RxBus.getInstance().post("显示语言输入");
                RxBus.getInstance().OnEvent("语言输入", new Action1() {
                    @Override
                    public void call(Object o) {
                        String str = o == null ? "" : String.valueOf(o);
                        EditText editText = holder.getView(R.id.et_content);
                        editText.setText(editText.getText() + str);
                        // The handler removes itself after one result, so a later voice result is
                        // not appended again through this row's handler.
                        RxBus.getInstance().unregister("语言输入");
                    }
                });
            }
        });

        EditText etContent = holder.getView(R.id.et_content);
        // The filter and counter are reset on every bind, so the counter reads "0/1000" until the
        // text next changes, even if a recycled box still holds text.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        holder.setText(R.id.tv_length, String.format("0/%d", maxLength));

        // Holders are reused across rows. The previous watcher is kept as a tag on the text box
        // and removed before the new one is added, so one box never runs watchers bound to several
        // earlier rows.
        Object oldWatcher = etContent.getTag(R.id.et_content);
        if (oldWatcher instanceof SimpleTextWatcher) {
            etContent.removeTextChangedListener((SimpleTextWatcher) oldWatcher);
        }
        SimpleTextWatcher contentWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Confirm is enabled only when the untrimmed text is non-empty; after typing 12
                // characters the counter reads "12/1000".
                holder.getView(R.id.btn_confirm).setEnabled(!TextUtils.isEmpty(s.toString()));
                holder.setText(R.id.tv_length, String.format("%d/%d", s.toString().length(), maxLength));
            }
        };
        etContent.addTextChangedListener(contentWatcher);
        etContent.setTag(R.id.et_content, contentWatcher);
        NoRecyclerView<EConsultQuestios> recyclerView = holder.getView(R.id.recycler);
        recyclerView.setItemRes(R.layout.item_case_questions);
        //是否展开 和 是否已回答
        showReplyListView(questios.isContentAll() && isRepley, item, holder);
        // Links the voice view to this row's text box and content view, and passes on the
        // adapter-wide voice listener.
        VoiceiInputView mVoiceiInputView = holder.getView(R.id.layout_voicei_input_view);
        mVoiceiInputView.setEtContentVoice(holder.getView(R.id.et_content), holder.getView(R.id.tv_content));
        mVoiceiInputView.setOnVoiceiInputListener(mOnVoiceiInputListener);
    }

    /**
     * When b is true, fills the nested list with the wrapper's replies, binding each through
     * setUIReplyItem, and shows it; when false, removes its child views and hides it.
     */
    private void showReplyListView(boolean b, EConsultQuestios item, ViewHolder holder) {
        NoRecyclerView<EConsultQuestios> recyclerView = holder.getView(R.id.recycler);
        if (b) {
            recyclerView.setDatas(item.getReplysList(), new NoRecyclerView.OnItemViewInitListener<EConsultQuestios>() {
                @Override
                public void onItemViewInit(ViewHolder holder, EConsultQuestios data, int position) {
                    setUIReplyItem(holder, data, position);
                }
            });
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.removeAllViews();
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills one reply row with the lawyer's avatar, name, formatted reply time and reply text.
     */
    private void setUIReplyItem(ViewHolder holder, EConsultQuestios data, int position) {
        ImageView avatarAnswer = holder.getView(R.id.icon_avatar_answer);
        ImageUtils.displayRound(avatarAnswer, data.getLawyeravatar());
        holder.setText(R.id.tv_name_answer, data.getLawyername())
                .setText(R.id.tv_time_answer, DateTimeUtils.formatTime(data.getReplyTime()))
                .setText(R.id.tv_content_answer, data.getR_content());
    }


    /**
     * Clearing the flag first makes showReplyListView empty and hide the reply list; the
     * visibilities then match what convert sets for a collapsed row.
     */
    private void hideItemReply(EConsultQuestios item, ViewHolder holder) {
        item.setContentAll(false);
        boolean isOpen = item.isContentAll();
        showReplyListView(isOpen, item, holder);
        holder.setVisible(R.id.layout_answer, false)
                .setVisible(R.id.btn_reply, true)
                .setVisible(R.id.tv_time_all, false)
                .setVisible(R.id.tv_reply_all, false)
                .setVisible(R.id.layout_time_info, true)
                .setVisible(R.id.btn_close, false);

    }

    /**
     * Expands the row in place, with the replies that withReplies carries. The answer box appears
     * only when not yet answered. The position is then reported through the scroll callback, if one
     * is set.
     */
    private void showItemReply(EConsultQuestios item, EConsultQuestios withReplies, ViewHolder holder, boolean isRepley, int position) {
        // Once the flag is set, the reply list is shown exactly when the question is already
        // answered; the captured isRepley decides whether the answer box appears.
        item.setContentAll(true);
        Logger.d("是否打开：" + item.isContentAll() + "      已经回答：:" + isRepley);
        showReplyListView(item.isContentAll() && isRepley, withReplies, holder);
        holder.setVisible(R.id.layout_answer, !isRepley)
                .setVisible(R.id.btn_reply, false)
                .setVisible(R.id.tv_time_all, true)
                .setVisible(R.id.tv_reply_all, true)
                .setVisible(R.id.layout_time_info, false)
                .setVisible(R.id.btn_close, true);
        // Runs after the row's views have been updated, with the position captured when the row
        // was bound.
        if (mScrollCallback != null) {
            mScrollCallback.callback(position);
        }
    }

    public void setScrollCallback(Callback<Integer> scrollCallback) {
        mScrollCallback = scrollCallback;
    }

    public void setOnAnswerQuestionListener(OnItemAnswerQuestionListener onAnswerQuestionListener) {
        mOnAnswerQuestionListener = onAnswerQuestionListener;
    }

    /**
     * Receives the row position, the wrapper and the trimmed answer text.
     */
    public interface OnItemAnswerQuestionListener {
        void onItemAnswerQuestion(int position, ConsultLawRepository item, String content);
    }
}
