/*
 * Loads consultation history page by page, reshapes each entry like the question list does, and
 * attaches chat notices to the questions they refer to. getPageAt fetches a page and runs
 * formatItem on each entry. It then reads the conversation's messages through getUnreadMessageList
 * and calls addNewReplys on each entry whose qid matches a message's qid. The conversation is
 * looked up lazily and cached in mConversation, which removeMessage also uses.
 */
package com.daltevan.service.ui.consult.repository;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.Repository;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.utils.MyUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ConsultRecordRepository extends Repository<EConsultQuestios> {


    /**
     * 将数据处理成问题格式
     */
    @Override
    public Observable<BaseEntity<EList<EConsultQuestios>>> getPageAt() {
        return Api.getService().getConsultingHistoryQuestion(getParamPage(), getParamSize(), param)
                .map(entityList -> {
                    // When the page is empty, nothing is reshaped or matched, and the page is
                    // returned as it came.
                    if (MyUtils.eListNotEmpty(entityList)) {
                        for (EConsultQuestios questios : entityList.data.getContent()) {
                            formatItem(questios);
                        }
                        // Every message is compared against every entry, so a message whose qid
                        // fits several entries is added to each of them.
                        List<EConsultQuestios> messageList = getUnreadMessageList();
                        for (EConsultQuestios msg : messageList) {
                            for (EConsultQuestios consultQuestios : entityList.data) {
                                if (msg.getQid().equals(consultQuestios.getQid())) {
                                    consultQuestios.addNewReplys(msg);
                                }
                            }
                        }
                    }

                    return entityList;
                })
                .compose(RxSchedulers.io_main());
    }


    public EConsultQuestios formatItem(EConsultQuestios itemConsultQuestios) {
        List<EConsultQuestios> replys = itemConsultQuestios.getReplys();

        // Unlike the question-list version, an entry without replies keeps its header unset here.
        if (replys == null || replys.isEmpty()) {
            Logger.e("formatItem \u51fa\u9519\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
            return itemConsultQuestios;
        }

        //问题内容
        EConsultQuestios core = replys.get(0);
        EConsultQuestios questios = new EConsultQuestios();
        questios.setUseravatar(core.getUseravatar());
        questios.setNickname(core.getNickname());
        questios.setQid(core.getQid());
        questios.setQ_content(core.getQ_content());
        questios.setQuesionTime(core.getQuesionTime());
        questios.setCasename(core.getCasename());
        questios.setAdoptId(core.getAdoptId());
        questios.setStatue(core.getStatue());
        itemConsultQuestios.setQuestios(questios);

        Logger.d("提问");
        Logger.d(questios);



        //回复表
        ArrayList<EConsultQuestios> replysList = new ArrayList<>();
        // Only elements with a non-empty replyId go into replysList, while the header is taken
        // from the first element regardless.
        for (EConsultQuestios eConsultQuestios : replys) {
            if (!TextUtils.isEmpty(eConsultQuestios.getReplyId())) {
                replysList.add(eConsultQuestios);
            }
        }
        itemConsultQuestios.setReplysList(replysList);

        //提问部分添加标签
        itemConsultQuestios.getQuestios().setCaseType(MyUtils.getCaseType(String.valueOf(itemConsultQuestios.getQuestios().getCasename())));
        //回复部分添加标签
        if (!replysList.isEmpty()) {
            for (EConsultQuestios comment : replysList) {
                formatItemAlready(questios, comment);
            }
        }
        return itemConsultQuestios;
    }

    /**
     * 判断自己是否已回答了问题
     *
     * @param questios
     * @param comment
     */
    public void formatItemAlready(EConsultQuestios questios, EConsultQuestios comment) {
        comment.setCaseType(MyUtils.getCaseType(String.valueOf(comment.getCasename())));
        // The answered flag needs both a login and a lawyer account, so a logged-in user who is
        // not a lawyer never marks a question answered.
        if (UserManage.getInstance().isLogin() && UserManage.getInstance().isLawUser()) {
            if (UserManage.getInstance().getLoginUser()
                    .getLawyerid().equals(comment.getLawyerid())) {
                questios.setAlreadyAnswered(true);
            }

        }
    }


    // ------未读消息-------------------------------------
    private List<EConsultQuestios> getUnreadMessageList() {
        List<EConsultQuestios> unreadMessageList = new ArrayList<>();

        if (getConversation() == null) {
            Logger.d("没有新通知");
            return unreadMessageList;
        }


        // Every message in the conversation is read, whatever its read state. Each one becomes a
        // bare item holding only the qid attribute and the message id.
        List<EMMessage> allMessages = getConversation().getAllMessages();

        for (EMMessage message : allMessages) {
            try {
                EConsultQuestios questios = new EConsultQuestios();
                questios.setQid(message.getStringAttribute("qid"));
                questios.setId(message.getMsgId());
                unreadMessageList.add(questios);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return unreadMessageList;

    }

    /**
     * 会话管理
     */
    private EMConversation mConversation;

    private EMConversation getConversation() {

        String toChatUsername = "service_notice_001";
        // The lookup is cached once it returns a conversation; while it returns null, each call
        // asks the client again.
        if (mConversation == null) {
            mConversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        }
        return mConversation;
    }

    public void removeMessage(String messageId) {
        // Removes the message by id from the same conversation that getUnreadMessageList reads, so
        // later loads no longer attach it.
        getConversation().removeMessage(messageId);
    }
}
