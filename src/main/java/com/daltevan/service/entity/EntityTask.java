/*
 * Holds the state of one task entry: a type, a title, a progress count capped by totalCount, an
 * integral value, and a set of id strings, counters, flags and response fields that are only
 * stored and returned. Progress is clamped only through setCount, which reads totalCount at call
 * time, so callers must set totalCount first. The five-argument constructor sets type, title,
 * count, totalCount and integral without clamping. The one-argument form leaves every other field
 * at its Java default.
 */
package com.daltevan.service.entity;

public class EntityTask {
    public boolean isTotaskSuccess() {
        return totaskSuccess;
    }

    public void setTotaskSuccess(boolean totaskSuccess) {
        this.totaskSuccess = totaskSuccess;
    }

    /**
     * Builds a debug string of the task fields. It leaves out code, message, taskid, infoid and
     * url, so two tasks that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "EntityTask{" +
                "carrots=" + carrots +
                ", totaskSuccess=" + totaskSuccess +
                ", daySininState=" + daySininState +
                ", articleSeeCount=" + articleSeeCount +
                ", videoSeeCount=" + videoSeeCount +
                ", position=" + position +
                ", daySeeCalculatorIds='" + daySeeCalculatorIds + '\'' +
                ", daySharerTaskIds='" + daySharerTaskIds + '\'' +
                ", daySeeAdvertIds='" + daySeeAdvertIds + '\'' +
                ", daySeeArticleIds='" + daySeeArticleIds + '\'' +
                ", daySeeVideoIds='" + daySeeVideoIds + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", count=" + count +
                ", type=" + type +
                ", totalCount=" + totalCount +
                ", integral=" + integral +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    /**
     * The fields from here through url have package access, so code in the same package can read
     * or write them directly without going through the accessors.
     */
    int code;
    String message;
    String taskid;
    String infoid;
    String daySeeAdvertIds;
    String url;

    public String getDaySeeAdvertIds() {
        return daySeeAdvertIds;
    }

    public void setDaySeeAdvertIds(String daySeeAdvertIds) {
        this.daySeeAdvertIds = daySeeAdvertIds;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Like the fields above, these have package access. Writing count directly skips the
     * totalCount cap that setCount applies.
     */
    String id;
    String title;
    int count;
    int carrots;
    int daySininState;
    int articleSeeCount;
    int videoSeeCount;
    int position;
    String daySeeCalculatorIds;
    String daySharerTaskIds;
    String daySeeArticleIds;
    String daySeeVideoIds;
    boolean totaskSuccess;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCarrots() {
        return carrots;
    }

    public void setCarrots(int carrots) {
        this.carrots = carrots;
    }

    public int getDaySininState() {
        return daySininState;
    }

    public void setDaySininState(int daySininState) {
        this.daySininState = daySininState;
    }

    public int getArticleSeeCount() {
        return articleSeeCount;
    }

    public void setArticleSeeCount(int articleSeeCount) {
        this.articleSeeCount = articleSeeCount;
    }

    public int getVideoSeeCount() {
        return videoSeeCount;
    }

    public void setVideoSeeCount(int videoSeeCount) {
        this.videoSeeCount = videoSeeCount;
    }

    public String getDaySeeCalculatorIds() {
        return daySeeCalculatorIds;
    }

    public void setDaySeeCalculatorIds(String daySeeCalculatorIds) {
        this.daySeeCalculatorIds = daySeeCalculatorIds;
    }

    public String getDaySharerTaskIds() {
        return daySharerTaskIds;
    }

    public void setDaySharerTaskIds(String daySharerTaskIds) {
        this.daySharerTaskIds = daySharerTaskIds;
    }

    public String getDaySeeArticleIds() {
        return daySeeArticleIds;
    }

    public void setDaySeeArticleIds(String daySeeArticleIds) {
        this.daySeeArticleIds = daySeeArticleIds;
    }

    public String getDaySeeVideoIds() {
        return daySeeVideoIds;
    }

    public void setDaySeeVideoIds(String daySeeVideoIds) {
        this.daySeeVideoIds = daySeeVideoIds;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * totalCount is the cap that setCount compares against. It defaults to 0, so after the
     * one-argument constructor any positive setCount stores 0 until totalCount is set.
     */
    int totalCount;
    int integral;
    int type;

    /**
     * Assigns count as given, with no clamp: new EntityTask(1, t, 7, 5, 10) keeps count 7 even
     * though totalCount is 5.
     */
    public EntityTask(int type, String title, int count, int totalCount, int integral) {
        this.type = type;
        this.title = title;
        this.count = count;
        this.totalCount = totalCount;
        this.integral = integral;
    }

    /**
     * Sets only type. title and the id strings stay null, and every numeric field, totalCount
     * included, stays 0.
     */
    public EntityTask(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // Caps count at totalCount: with totalCount 5, setCount(8) stores 5 and setCount(3) stores
        // 3. Values below zero are not raised, so setCount(-2) stores -2.
        this.count = count > totalCount ? totalCount : count;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
