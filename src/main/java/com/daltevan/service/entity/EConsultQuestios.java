/*
 * Holds one consultation item as text, ids, avatars, times and flags, and nests further
 * EConsultQuestios objects through three lists (replys, replysList and newReplys) and a single
 * questios reference, so one instance can carry related entries of its own type. Every field has a
 * plain getter and setter; addNewReplys is the one method that creates state, building newReplys
 * on first use. toString joins the fields and, through the nested reference and two of the lists,
 * prints nested objects recursively, so the object graph must be free of cycles.
 */
package com.daltevan.service.entity;

import java.util.ArrayList;
import java.util.List;

public class EConsultQuestios {
    private String id;
    private String content;
    private String q_content;
    private String lawyeravatar;
    private long replyTime;
    private String solve;
    private String useravatar;
    private int statue;
    private String r_content;
       private String   account;
       private   String    casename;
       private   String    nickname;
       private String       rid;
       private String       lawyername;
       private String        adoptId;
       /**
        * quesionTime, replyTime and updateTime are longs that start at 0; no method here reads a
        * clock or orders them.
        */
       private long      quesionTime;
       private String       lawyerid;
       private String        qid;
        private long   updateTime;
       /**
        * No access modifier on isContentAll, caseType, questios, replysList, alreadyAnswered,
        * formatTime and newReplys: they are package-private, so code in the same package can
        * change them without the setters.
        */
       boolean  isContentAll;
        String caseType;
        /**
         * replys, replysList and newReplys are three independent lists of the same element type;
         * setting one or adding to one never touches the others.
         */
        private List<EConsultQuestios> replys;

       private String replyId;
        /**
         * Held by reference: setQuestios stores the given object itself, so later changes made to
         * that object are seen through getQuestios.
         */
        EConsultQuestios questios;

    List<EConsultQuestios> replysList;
    boolean alreadyAnswered;
    /**
     * A String that no method here computes from replyTime, quesionTime or updateTime; it holds
     * whatever setFormatTime last received and is null until then.
     */
    String formatTime;


    List<EConsultQuestios> newReplys;

    /**
     * Returns the live list, or null while neither setNewReplys nor addNewReplys has assigned one.
     */
    public List<EConsultQuestios> getNewReplys() {
        return newReplys;
    }

    /**
     * Stores the caller's list itself, not a copy: later addNewReplys calls append into that same
     * list, passing null makes the next addNewReplys start a fresh ArrayList, and an unmodifiable
     * list such as Collections.emptyList() makes addNewReplys throw UnsupportedOperationException.
     */
    public void setNewReplys(List<EConsultQuestios> newReplys) {
        this.newReplys = newReplys;
    }

    /**
     * Lazily creates the list so callers need no null check: on a fresh object the first call
     * builds an empty ArrayList and adds, giving size 1, and a second call gives size 2.
     * Duplicates and null elements are appended as given because ArrayList accepts both.
     */
    public void addNewReplys(EConsultQuestios newReply) {
        if (newReplys == null) {
            newReplys= new ArrayList<>();
        }
        newReplys.add(newReply);
    }

    public boolean isAlreadyAnswered() {
        return alreadyAnswered;
    }

    public void setAlreadyAnswered(boolean alreadyAnswered) {
        this.alreadyAnswered = alreadyAnswered;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public List<EConsultQuestios> getReplysList() {
        return replysList;
    }

    public void setReplysList(List<EConsultQuestios> replysList) {
        this.replysList = replysList;
    }

    public EConsultQuestios getQuestios() {
        return questios;
    }

    public void setQuestios(EConsultQuestios questios) {
        this.questios = questios;
    }

    /**
     * The field isContentAll is exposed as isContentAll() and setContentAll(boolean), which
     * bean-style tools read as a property named contentAll; it defaults to false.
     */
    public boolean isContentAll() {
        return isContentAll;
    }

    public void setContentAll(boolean contentAll) {
        isContentAll = contentAll;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public List<EConsultQuestios> getReplys() {
        return replys;
    }

    public void setReplys(List<EConsultQuestios> replys) {
        this.replys = replys;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getQ_content() {
        return q_content;
    }

    public void setQ_content(String q_content) {
        this.q_content = q_content;
    }

    public String getLawyeravatar() {
        return lawyeravatar;
    }

    public void setLawyeravatar(String lawyeravatar) {
        this.lawyeravatar = lawyeravatar;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public String getSolve() {
        return solve;
    }

    public void setSolve(String solve) {
        this.solve = solve;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public String getR_content() {
        return r_content;
    }

    public void setR_content(String r_content) {
        this.r_content = r_content;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCasename() {
        return casename;
    }

    public void setCasename(String casename) {
        this.casename = casename;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLawyername() {
        return lawyername;
    }

    public void setLawyername(String lawyername) {
        this.lawyername = lawyername;
    }

    public String getAdoptId() {
        return adoptId;
    }

    public void setAdoptId(String adoptId) {
        this.adoptId = adoptId;
    }

    public long getQuesionTime() {
        return quesionTime;
    }

    public void setQuesionTime(long quesionTime) {
        this.quesionTime = quesionTime;
    }

    public String getLawyerid() {
        return lawyerid;
    }

    public void setLawyerid(String lawyerid) {
        this.lawyerid = lawyerid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Concatenation calls toString on questios, replysList and replys, and a list's toString
        // calls each element's toString, so the output descends through every nested entry. A
        // cycle, such as a reply whose questios is the parent that lists it, makes this recurse
        // until a StackOverflowError, while null references and null lists simply print as null.
        return "EConsultQuestios{" +
                "isContentAll=" + isContentAll +
                ", alreadyAnswered=" + alreadyAnswered +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", updateTime=" + updateTime +
                ", formatTime='" + formatTime + '\'' +
                ", questios=" + questios +
                ", replysList=" + replysList +
                ", replys=" + replys +
                ", caseType='" + caseType + '\'' +
                ", replyId='" + replyId + '\'' +
                ", q_content='" + q_content + '\'' +
                ", lawyeravatar='" + lawyeravatar + '\'' +
                ", replyTime=" + replyTime +
                ", solve='" + solve + '\'' +
                ", useravatar='" + useravatar + '\'' +
                ", statue=" + statue +
                ", r_content='" + r_content + '\'' +
                ", account='" + account + '\'' +
                ", casename='" + casename + '\'' +
                ", nickname='" + nickname + '\'' +
                ", rid='" + rid + '\'' +
                ", lawyername='" + lawyername + '\'' +
                ", adoptId='" + adoptId + '\'' +
                ", quesionTime=" + quesionTime +
                ", lawyerid='" + lawyerid + '\'' +
                ", qid='" + qid + '\'' +
                '}';
    }
}
