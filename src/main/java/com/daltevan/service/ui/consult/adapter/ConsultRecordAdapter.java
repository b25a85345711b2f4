/*
 * Binds rows of the user's own consultations: question text, time, tag, reply count or a new-reply
 * notice, and a nested list of lawyer replies. On each bind a fresh inner adapter is built over
 * the row's reply list. Each reply in it can be adopted while the question has no adoptId, or can
 * open a chat with its lawyer. The see and close buttons flip the question's isContentAll flag and
 * switch the title's single-line mode and the reply list. Seeing a row that has new replies
 * removes those messages through the repository given to setRepository. Once an answer is adopted
 * and the status is not 1, a pack button asks the listener to make a case source.
 */
package com.daltevan.service.ui.consult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.consult.repository.ConsultRecordRepository;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;

public class ConsultRecordAdapter extends CommonAdapter<ConsultRecordRepository> {
    OnItemAdoptAnswerListener mOnItemAdoptAnswerListener;
    /**
     * Used only to remove new-reply messages; when it is null, opening a row leaves the new
     * replies and their notice as they are.
     */
    ConsultRecordRepository mRepository;

    public void setRepository(ConsultRecordRepository repository) {
        mRepository = repository;
    }

    public ConsultRecordAdapter(Context context) {
        super(context, R.layout.item_record_consult);
    }

    @Override
    protected void convert(ViewHolder holder, final ConsultRecordRepository consultRecordRepository, final int position) {
        final EConsultQuestios data = consultRecordRepository.data.getQuestios();
        // A null reply list is replaced on the entity with an empty one, so the inner adapter has
        // a list to hold and the count reads 0.
        if (consultRecordRepository.data.getReplysList() == null) {
            consultRecordRepository.data.setReplysList(new ArrayList<EConsultQuestios>());
        }
        int replySize = consultRecordRepository.data.getReplysList().size();
        RecyclerView recyclerView = holder.getView(R.id.recycler);
        // A new inner adapter is built on every bind; it captures this row's question and position
        // for its click handlers.
        CommonAdapter<EConsultQuestios> adapterAll = new CommonAdapter<EConsultQuestios>(mContext, R.layout.item_record_consult_all, consultRecordRepository.data.getReplysList()) {
            @Override
            protected void convert(ViewHolder holder, final EConsultQuestios dataComment, final int p) {
                Logger.d(position + "   d:" + data.getAdoptId() + "   c:" + dataComment.getAdoptId());
                ImageView avatarAnswer = holder.getView(R.id.icon_avatar_answer);
                ImageUtils.displayRound(avatarAnswer, dataComment.getLawyeravatar());
                holder.setText(R.id.tv_name_answer, dataComment.getLawyername())
                        .setText(R.id.tv_time_answer, DateTimeUtils.formatTime(dataComment.getReplyTime()))
                        .setText(R.id.tv_content_answer, dataComment.getR_content())
                        .setOnClickListener(R.id.btn_adopt, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Adoption is offered only while the question has no adoptId, so
                                // once an answer is adopted, further clicks on adopt do nothing.
                                if (TextUtils.isEmpty(data.getAdoptId()) && mOnItemAdoptAnswerListener != null) {
                                    // Passes the outer row position, the reply's inner position
                                    // and the reply.
                                    mOnItemAdoptAnswerListener.onItemAdoptAnswer(position, p, dataComment);
                                }
                            }
                        })
                        .setOnClickListener(R.id.btn_consult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatActivity.launch(mContext, 0, dataComment.getLawyerid());
                            }
                        });
                // A reply counts as adopted when the question's adoptId equals its replyId. With
                // adoptId "7", the reply whose replyId is "7" shows "已采纳" and keeps its buttons
                // while the other replies hide them. With no adoptId, every reply shows "采纳".
                boolean isAdopt = !TextUtils.isEmpty(data.getAdoptId()) && data.getAdoptId().equals(dataComment.getReplyId());
                holder.setText(R.id.btn_adopt_tv, isAdopt ? "已采纳" : "采纳")
                        .setVisible(R.id.layout_btn, isAdopt || TextUtils.isEmpty(data.getAdoptId()));
            }
        };
        recyclerView.setAdapter(adapterAll);
        final TextView tvTitle = holder.getView(R.id.tv_title);
        View.OnClickListener seeListener;
        // With two new replies the notice reads "你有2条新回复" and is shown; with none it is hidden.
        holder.setText(R.id.tv_time, DateTimeUtils.formatTime(data.getQuesionTime()))
                .setText(R.id.tv_title, data.getQ_content())
                .setText(R.id.tv_tag, data.getCaseType(), data.getCaseType() != null)
                .setText(R.id.tv_reply, (replySize + "人回答"), MyUtils.listIsEmpty(consultRecordRepository.data.getNewReplys()))
                .setText(R.id.tv_reply_new, String.format("你有%d条新回复", MyUtils.listIsEmpty(consultRecordRepository.data.getNewReplys()) ? 0 : consultRecordRepository.data.getNewReplys().size()))
                .setVisible(R.id.tv_reply_new, !MyUtils.listIsEmpty(consultRecordRepository.data.getNewReplys()))
                .setVisible(R.id.btn_pack, !(1 == data.getStatue()) && !TextUtils.isEmpty(data.getAdoptId()))
                .setVisible(R.id.btn_see, !data.isContentAll())
                .setVisible(R.id.btn_close, data.isContentAll())
                .setVisible(R.id.recycler, data.isContentAll())
                .setOnClickListener(R.id.btn_see, seeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("点击了查看");
                        data.setContentAll(true);
                        // While open the title wraps onto several lines; close sets it back to a
                        // single line.
                        tvTitle.setSingleLine(false);
                        holder.setVisible(R.id.btn_see, false)
                                .setVisible(R.id.btn_close, true)
                                .setVisible(R.id.recycler, true);
                        // Each new reply is removed by its id through the repository, and then the
                        // row's list is cleared. This runs only when new replies exist and a
                        // repository is set.
                        if (!MyUtils.listIsEmpty(consultRecordRepository.data.getNewReplys())) {
                            if (mRepository != null) {
                                for (EConsultQuestios msg : consultRecordRepository.data.getNewReplys()) {
                                    mRepository.removeMessage(msg.getId());
                                }
                                consultRecordRepository.data.getNewReplys().clear();
                                // After the clear the list is empty, so the reply count is shown
                                // again and the new-reply notice is hidden.
                                holder.setVisible(R.id.tv_reply, MyUtils.listIsEmpty(consultRecordRepository.data.getNewReplys()))
                                        .setVisible(R.id.tv_reply_new, !MyUtils.listIsEmpty(consultRecordRepository.data.getNewReplys()));
                            }
                        }

                    }
                }).setOnClickListener(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("点击了收起");
                data.setContentAll(false);
                tvTitle.setSingleLine(true);
                holder.setVisible(R.id.btn_see, true)
                        .setVisible(R.id.btn_close, false)
                        .setVisible(R.id.recycler, false);
            }
        }).
                setOnClickListener(R.id.btn_pack, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the row position is passed; the listener has to look up the row
                        // itself.
                        if (mOnItemAdoptAnswerListener != null) {
                            mOnItemAdoptAnswerListener.makeCaseSource(position);
                        }

                    }
                });
    }


    public void setOnItemAdoptAnswerListener(OnItemAdoptAnswerListener onItemAdoptAnswerListener) {
        mOnItemAdoptAnswerListener = onItemAdoptAnswerListener;
    }

    /**
     * onItemAdoptAnswer receives the outer row position, the reply's position in the inner list
     * and the reply. makeCaseSource receives the row position.
     */
    public interface OnItemAdoptAnswerListener {

        void onItemAdoptAnswer(int ps, int px, EConsultQuestios comment);

        void makeCaseSource(int position);
    }
}
