/*
 * Holds one case-source entry as mostly String fields plus three long times, together with three
 * package-private fields, caseType, timeText and isShowAll, that classes in the same package can
 * reach directly as well as through accessors. Every field has a plain getter and setter, and
 * toString joins field values into a single debug string. No method derives, converts or validates
 * any value.
 */
package com.daltevan.service.entity;

public class ECaseSources {
    /**
     * statue and state are separate String fields with separate accessors; writing one leaves the
     * other unchanged.
     */
    private String statue;
    private String city;
    /**
     * Kept as a String, so it is never parsed to a number here and any text, including null, is
     * accepted.
     */
    private String price;
    private String state;
    private String info_itemid;
    private String nikename;
    /**
     * bale_time, detriment_time and update_time are longs that start at 0 and are never compared
     * or computed here.
     */
    private long bale_time;
    private String reply;
    private String lawyerid;
    private long detriment_time;
    private String problem;
    private String nike_phone;
    private String item_itemid;
    private String caseid;
    private String province;
    private String casename;
    private String itemid;
    private long update_time;
     /**
      * No access modifier: these three fields are package-private, so code in
      * com.daltevan.service.entity can change them without going through the setters.
      */
     String caseType;
     String timeText;
     /**
      * Defaults to false; its accessors are isShowAll() and setShowAll(boolean), a pairing that
      * bean-style tools read as a property named showAll rather than isShowAll.
      */
     boolean isShowAll;

    @Override
    public String toString() {
        // Built with + concatenation: Strings are wrapped in single quotes while the longs and the
        // boolean print bare, and a null String prints as the word null inside the quotes, for
        // example city='null'.
        return "ECaseSources{" +
                "caseType='" + caseType + '\'' +
                ", timeText='" + timeText + '\'' +
                ", isShowAll=" + isShowAll +
                ", city='" + city + '\'' +
                ", price='" + price + '\'' +
                ", state='" + state + '\'' +
                ", info_itemid='" + info_itemid + '\'' +
                ", nikename='" + nikename + '\'' +
                ", bale_time=" + bale_time +
                ", reply='" + reply + '\'' +
                ", lawyerid='" + lawyerid + '\'' +
                ", detriment_time=" + detriment_time +
                ", problem='" + problem + '\'' +
                ", nike_phone='" + nike_phone + '\'' +
                ", item_itemid='" + item_itemid + '\'' +
                ", caseid='" + caseid + '\'' +
                ", province='" + province + '\'' +
                ", casename='" + casename + '\'' +
                ", itemid='" + itemid + '\'' +
                ", update_time=" + update_time +
                '}';
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInfo_itemid() {
        return info_itemid;
    }

    public void setInfo_itemid(String info_itemid) {
        this.info_itemid = info_itemid;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public long getBale_time() {
        return bale_time;
    }

    public void setBale_time(long bale_time) {
        this.bale_time = bale_time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getLawyerid() {
        return lawyerid;
    }

    public void setLawyerid(String lawyerid) {
        this.lawyerid = lawyerid;
    }

    public long getDetriment_time() {
        return detriment_time;
    }

    public void setDetriment_time(long detriment_time) {
        this.detriment_time = detriment_time;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getNike_phone() {
        return nike_phone;
    }

    public void setNike_phone(String nike_phone) {
        this.nike_phone = nike_phone;
    }

    public String getItem_itemid() {
        return item_itemid;
    }

    public void setItem_itemid(String item_itemid) {
        this.item_itemid = item_itemid;
    }

    public String getCaseid() {
        return caseid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCasename() {
        return casename;
    }

    public void setCasename(String casename) {
        this.casename = casename;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
