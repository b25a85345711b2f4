/*
 * Holds one record of ids, uids, sender details, contents, times and counts, plus showAll and
 * sendTimeText, which are declared after toString but are ordinary instance fields like the rest.
 * Every field has a plain getter and setter with no checks or conversions, and toString joins the
 * values into one debug string. Numeric fields start at 0, the boolean at false and Strings at
 * null until a setter runs.
 */
package com.daltevan.service.entity;

public class ECaseSources2 {
    private String caseType;
    private int id;
    private int state;
    /**
     * sendTime and createTime are longs, whereas receiveTime below is an int; nothing in this
     * class relates or converts the three.
     */
    private long sendTime;
    private String senderUid;
    private String buyerUid;
    /**
     * Being an int, receiveTime cannot hold a value above 2,147,483,647, and setReceiveTime
     * accepts only an int, so a long has to be narrowed by the caller before it can be stored
     * here.
     */
    private int receiveTime;
    private String sendCity;
    private String sendNickname;
    /**
     * userCarrots and carrots are separate int counts; nothing here adds them, compares them or
     * checks either against the other, and negative values are stored as given.
     */
    private int userCarrots;
    private int cid;
    private int carrots;
    private String receiveContent;
    private long createTime;
    private String sendMobile;
    /**
     * questionId and questionSingleId are independent int ids with separate accessors; setting one
     * never updates the other.
     */
    private int questionId;
    private String sendContent;
    private String sendProvince;
    private int questionSingleId;
    private String receiverUid;

    @Override
    public String toString() {
        // Uses + concatenation: int and long fields print bare, Strings print inside single
        // quotes, and a null String prints as null inside the quotes, so an unset sender prints
        // senderUid='null'.
        return "ECaseSources{" +
                "id=" + id +
                ", state=" + state +
                ", sendTime=" + sendTime +
                ", showAll=" + showAll +
                ", sendTimeText='" + sendTimeText + '\'' +
                ", caseType='" + caseType + '\'' +
                ", senderUid='" + senderUid + '\'' +
                ", buyerUid='" + buyerUid + '\'' +
                ", receiveTime=" + receiveTime +
                ", sendCity='" + sendCity + '\'' +
                ", sendNickname='" + sendNickname + '\'' +
                ", userCarrots=" + userCarrots +
                ", cid=" + cid +
                ", carrots=" + carrots +
                ", receiveContent='" + receiveContent + '\'' +
                ", createTime=" + createTime +
                ", sendMobile='" + sendMobile + '\'' +
                ", questionId=" + questionId +
                ", sendContent='" + sendContent + '\'' +
                ", sendProvince='" + sendProvince + '\'' +
                ", questionSingleId=" + questionSingleId +
                ", receiverUid='" + receiverUid + '\'' +
                '}';
    }

    /**
     * Although declared below toString, these are initialised with the other fields when the
     * object is created: showAll is false and sendTimeText null until set, and toString reads
     * their current values on each call.
     */
    private boolean showAll;
    private String sendTimeText;

    public String getCaseType() {
        return caseType;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getSendTimeText() {
        return sendTimeText;
    }

    /**
     * Stores the text as given; nothing here derives it from sendTime, so the two can disagree
     * unless the caller keeps them in step.
     */
    public void setSendTimeText(String sendTimeText) {
        this.sendTimeText = sendTimeText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getBuyerUid() {
        return buyerUid;
    }

    public void setBuyerUid(String buyerUid) {
        this.buyerUid = buyerUid;
    }

    public int getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getSendCity() {
        return sendCity;
    }

    public void setSendCity(String sendCity) {
        this.sendCity = sendCity;
    }

    public String getSendNickname() {
        return sendNickname;
    }

    public void setSendNickname(String sendNickname) {
        this.sendNickname = sendNickname;
    }

    public int getUserCarrots() {
        return userCarrots;
    }

    public void setUserCarrots(int userCarrots) {
        this.userCarrots = userCarrots;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCarrots() {
        return carrots;
    }

    public void setCarrots(int carrots) {
        this.carrots = carrots;
    }

    public String getReceiveContent() {
        return receiveContent;
    }

    public void setReceiveContent(String receiveContent) {
        this.receiveContent = receiveContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSendMobile() {
        return sendMobile;
    }

    public void setSendMobile(String sendMobile) {
        this.sendMobile = sendMobile;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public String getSendProvince() {
        return sendProvince;
    }

    public void setSendProvince(String sendProvince) {
        this.sendProvince = sendProvince;
    }

    public int getQuestionSingleId() {
        return questionSingleId;
    }

    public void setQuestionSingleId(int questionSingleId) {
        this.questionSingleId = questionSingleId;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }
}
