/*
 * Lists question-and-answer mail items in the chat_row_sent_mail layout, one EQuestios per row. A
 * question counts as replied when its reply_info is non-empty, and that one test decides the text,
 * time and background of each row. Replied rows show the reply and its time on the replied
 * background. Unreplied rows show the question and its time on a background chosen by whether the
 * current user is a lawyer user. A separate timestamp header appears only where a row's time is
 * not close to the previous row's.
 */
package com.daltevan.service.ui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.EUserInfo;
import com.hyphenate.util.DateUtils;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class MailAdapter extends CommonAdapter<EQuestios> {


    public void setUserInfo(EUserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    EUserInfo mUserInfo;
    public MailAdapter(Context context) {
        super(context, R.layout.chat_row_sent_mail);
    }

    @Override
    protected void convert(ViewHolder holder, EQuestios data, int position) {
        String showStr;
        long showTime;

        showStr = getContent(data);
        showTime = getTime(data);

        int bgRes;

        if(isReplied(data)){
            bgRes = R.mipmap.bg_page_ed;
        }else if(UserManage.getInstance().isLawUser()){

            bgRes = R.mipmap.bg_page_un_lawyer;
        }else{
            bgRes = R.mipmap.bg_page_un_user;
        }
        // tv_time always shows the day as a year-month-day date, while setTimeText decides the
        // separate timestamp header.
        holder.setText(R.id.tv_time,DateTimeUtils.formatTime(showTime,"yyyy年MM月dd日"))
                .setText(R.id.tv_chatcontent,showStr)
                .setBackgroundRes(R.id.bubble,bgRes);

        setTimeText(holder, showTime,position);
    }

    private String getContent(EQuestios data) {
        String showStr;
        if(isReplied(data)){
            showStr = data.getReply_info();
        }else{
            showStr = data.getQuestion_info();
        }
        return showStr;
    }

    private long getTime(EQuestios data) {
        long showTime;
        if(isReplied(data)){
            showTime = data.getReply_time();
        }else{
            showTime = data.getQuestion_time();
        }
        return showTime;
    }

    /**
     * Searches the list in order by chat id and returns the first matching index, or -1 when no
     * row matches. With chat ids [a, b, c], id b gives 1.
     */
    public int getDataPositionFormId(String id) {
        int position = -1;

        List<EQuestios> questionsList = getAll();
        for (int i = 0; i < questionsList.size(); i++) {
            EQuestios question = questionsList.get(i);
        if(question.getChatid().equals(id)){
            return i;
        }
        }
        return position;
    }


    private boolean isReplied(EQuestios data) {
        return !TextUtils.isEmpty(data.getReply_info());
    }

    /**
     * Row 0 always shows its timestamp. A later row compares its own display time with the
     * previous row's display time from getTime, so a replied neighbour is compared by its reply
     * time. The header is hidden when DateUtils.isCloseEnough reports the two times as close.
     */
    private void setTimeText(ViewHolder helper, long timestamp,int position) {
        if (position == 0) {
            helper.setText(R.id.timestamp, DateUtils.getTimestampString(new Date(timestamp)));
            helper.setVisible(R.id.timestamp,true);
        } else {
            // show time stamp unless it is close enough to the previous message
            EQuestios prevMessage = get(position - 1);
            if (prevMessage == null || !DateUtils.isCloseEnough(timestamp, getTime(prevMessage))) {
                helper.setText(R.id.timestamp, DateUtils.getTimestampString(new Date(timestamp)));
                helper.setVisible(R.id.timestamp,true);
            } else {
                helper.setVisible(R.id.timestamp,false);
            }
        }
    }

}
