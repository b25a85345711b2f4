/*
 * Loads paged consultation questions from one of two endpoints and reshapes each entry so that a
 * question header and its replies are kept apart. getPageAt picks the endpoint by type, then
 * inside map it normalises an empty or malformed page and calls formatItem on each entry.
 * formatItem builds the header from the first element of replys and calls formatItemAlready for
 * each reply to flag whether the logged-in lawyer has answered. sendLawyerAnswerQuestion is a
 * separate call that posts a lawyer's reply.
 */
package com.daltevan.service.ui.consult.repository;

import android.text.TextUtils;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.Repository;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ConsultLawRepository extends Repository<EConsultQuestios> {

    /**
     * Selects the endpoint in getPageAt; it starts at 0, and any value other than 0 takes the
     * replied-questions path.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 将数据处理成问题格式
     */
    @Override
    public Observable<BaseEntity<EList<EConsultQuestios>>> getPageAt() {

        Observable<BaseEntity<EList<EConsultQuestios>>> observable;
        if (type == 0) {//type: 0全部问题，1已回复问题
            observable = Api.getService().getQuestionList(getParamPage(), getParamSize());
        } else {
            // Only this endpoint receives the base class's param.
            observable = Api.getService().getReplyHislawyerQuestion(getParamPage(), getParamSize(), param);
        }

        return observable
                .map(entityList -> {
                    // A null page becomes an empty BaseEntity, so the rest of the lambda and the
                    // subscriber get a non-null value.
                    if (entityList == null) {
                        entityList = new BaseEntity<>();
                    }
                    // If the content is missing or empty, or the first entry lacks a qid or
                    // replys, the whole page's data is replaced by an empty EList. So a bad first
                    // entry drops every entry on that page, even valid ones behind it.
                    if (entityList == null
                            || entityList.data == null
                            || entityList.data.getContent() == null
                            || entityList.data.getContent().isEmpty()
                            || entityList.data.get(0).getQid() == null
                            || entityList.data.get(0).getReplys() == null) {
                        entityList.data = new EList<>();
                    } else if (MyUtils.eListNotEmpty(entityList)) {
                        for (EConsultQuestios eConsultQuestios : entityList.data.getContent()) {
                            formatItem(eConsultQuestios);
                            Logger.d(eConsultQuestios);
                        }
                    }
                    return entityList;
                })
                .compose(RxSchedulers.io_main());
    }

    public EConsultQuestios formatItem(EConsultQuestios itemConsultQuestios) {
        List<EConsultQuestios> replys = itemConsultQuestios.getReplys();

        // An entry with no replies gets an empty EConsultQuestios as its header, so getQuestios is
        // non-null afterwards.
        if (replys == null || replys.isEmpty()) {
            Logger.e("formatItem \u51fa\u9519\u4e86\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
            itemConsultQuestios.setQuestios(new EConsultQuestios());
            return itemConsultQuestios;
        }

        //问题内容
        EConsultQuestios core = replys.get(0);
        // The first element of replys carries the question itself; its fields are copied into a
        // new object that becomes the entry's header.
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

        //回复表
        ArrayList<EConsultQuestios> replysList = new ArrayList<>();
        // Only elements with a non-empty replyId count as replies, so a first element that holds
        // just the question is left out of replysList.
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
                // Each reply gets its case type, and the shared header is flagged answered if any
                // reply's lawyerid matches the logged-in user's; nothing here resets the flag to
                // false.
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
        // The login check comes first, so getLoginUser is only read when a user is logged in.
        if (UserManage.getInstance().isLogin() && UserManage.getInstance().getLoginUser()
                .getLawyerid().equals(comment.getLawyerid())) {
            questios.setAlreadyAnswered(true);
        }
    }


    /**
     * 律师回复问题
     *
     * @param qId
     * @param content
     */
    public Observable<BaseEntity<EConsultQuestios>> sendLawyerAnswerQuestion(String qId, String content) {
        Logger.d(UserManage.getInstance().getLoginUser());
        // Attributes the reply to the logged-in user's lawyer id, real name, avatar and account,
        // with the question identified by qId.
        HttpBody body = HttpBody.newInstance()
                .add("lawyerid", UserManage.getInstance().getLoginUser().getLawyerid())
                .add("lawyername", UserManage.getInstance().getLoginUser().getActualname())
                .add("lawyeravatar", UserManage.getInstance().getAvatar())
                .add("account", UserManage.getInstance().getLoginUser().getAccount())
                .add("qid", qId)
                .add("content", content);
        return Api.getService().lawyerReplyQuestion(body).compose(RxSchedulers.io_main());

    }
}
