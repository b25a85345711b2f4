/*
 * Serializable profile of another user, carrying identity, social counters, follow state and
 * display details. Nearly all members are plain getter/setter pairs. The derived ones are
 * getSex/setSex, which translate the numeric Gender to and from a text label, and the getIsFollow
 * family, which collapses the three-valued FocusStatus into a 0/1 flag cached in isFollow. Because
 * getIsFollow() recomputes that flag from FocusStatus on each call, setFocusStatus must run first
 * for the flag to be current.
 */
package com.daltevan.service.entity.hx;

import java.io.Serializable;
import java.util.List;

/**
 * Describ:附近的人
 */
public class ENearbyUser implements Serializable {
    /**
     * Role code. Only the values 1 and 2 are documented, and no code here checks the range.
     */
    private int type;//1证明是律师，2是代表机构
    private String UsrId;
    private String WechatId;//微信用户ID;
    private String unionid;
    private String Name;//机构名称（律所名称）
    private String Nick;//昵称
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * its getter and setter.
     */
    public String loginType;// 第三方账号的APP登录类型，不是"" 则有免密登录
    private String Avatar;
    private int IsAnchor;//是否是主播，0普通用户 1主播
    /**
     * Package-private, so classes in this package can read it without the getter. It is still
     * serialized with the private fields.
     */
    int EnableMoments;//0不允许1允许发布朋友圈
    /**
     * Same access and 0/1 convention as EnableMoments.
     */
    int EnableMsg;//0不允许1允许发送和接收消息,
    /**
     * A primitive long, so an unset value reads back as 0 rather than null.
     */
    private long BeUsrId;//缺省为空，通过BeUsrId查询与此用户间的关注状态，关联是否是好友，关联关注或者被关注状态，关联备注信息

    /**
     * Held as a String, so any numeric use or unit formatting is left to the caller.
     */
    private String Distance;//距离 单位m
    private int Gender;//性别，0女1男
    private String CTime;//创建时间，成为好友的时间，不是微信登录也没有此字段
    private String Remark;//备注信息
    private String Content;
    private String Mobile;//电话号码

    /**
     * Value 2 has no documented meaning. setIsFollow treats any value other than 1 or 3 as not
     * following.
     */
    private int FocusStatus; //关注状态：0不关注，1关注，3互相关注
    private int FocusCount;//关注数
    private int AlbumCount;//集赞数
    private int Age;
    private String Address;
    private String Birth;//排序是生日的月份和日
    private String Constellation;//星座
    private int IsFriend;//0:陌生人 1:好友
    private int Popularity;
    private int FansCount;
    private int DynamicCount;
    /**
     * Stored and returned by reference, because the setter keeps the caller's list as it is.
     */
    private List<String> DynamicAvatars;//动态前三头像
    private String Author;//红人名人作者
    private String AuthorImg;//红人名人作者头像

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWechatId() {
        return WechatId;
    }

    public void setWechatId(String wechatId) {
        WechatId = wechatId;
    }

    public String getAuthorImg() {
        return AuthorImg;
    }

    public void setAuthorImg(String authorImg) {
        AuthorImg = authorImg;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        // Includes Id, which is declared further down. Java allows that forward reference inside a
        // method.
        return "ENearbyUser{" +
                "unionid='" + unionid + '\'' +
                ", WechatId='" + WechatId + '\'' +
                ", Name='" + Name + '\'' +
                ", UsrId=" + UsrId +
                ", loginType='" + loginType + '\'' +
                ", DynamicAvatars=" + DynamicAvatars +
                ", BeUsrId=" + BeUsrId +
                ", Nick='" + Nick + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Gender=" + Gender +
                ", CTime='" + CTime + '\'' +
                ", Remark='" + Remark + '\'' +
                ", Content='" + Content + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", FocusStatus=" + FocusStatus +
                ", FocusCount=" + FocusCount +
                ", AlbumCount=" + AlbumCount +
                ", Age=" + Age +
                ", Address='" + Address + '\'' +
                ", Birth='" + Birth + '\'' +
                ", Constellation='" + Constellation + '\'' +
                ", IsFriend=" + IsFriend +
                ", Popularity=" + Popularity +
                ", FansCount=" + FansCount +
                ", DynamicCount=" + DynamicCount +
                ", Id=" + Id +
                '}';
    }

    public List<String> getDynamicAvatars() {
        return DynamicAvatars;
    }

    public void setDynamicAvatars(List<String> dynamicAvatars) {
        this.DynamicAvatars = dynamicAvatars;
    }

    public long getBeUsrId() {
        return BeUsrId;
    }

    public void setBeUsrId(long beUsrId) {
        BeUsrId = beUsrId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getIsAnchor() {
        return IsAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        IsAnchor = isAnchor;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getConstellation() {
        return Constellation;
    }

    public void setConstellation(String constellation) {
        Constellation = constellation;
    }

    public String getBirth() {
        return Birth;
    }

    public void setBirth(String birth) {
        Birth = birth;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getIsFriend() {
        return IsFriend;
    }

    public void setIsFriend(int isFriend) {
        IsFriend = isFriend;
    }

    public int getPopularity() {
        return Popularity;
    }

    public void setPopularity(int popularity) {
        Popularity = popularity;
    }

    public int getAlbumCount() {
        return AlbumCount;
    }

    public void setAlbumCount(int albumCount) {
        AlbumCount = albumCount;
    }

    /**
     * Declared mid-class but an ordinary field, which reads 0 until setId runs.
     */
    private long Id;


    /**
     * Derived from Gender rather than stored. 0 gives the female label, and every other value,
     * including an unexpected 2, gives the male label.
     */
    public String getSex() {
        return getGender() == 0 ? "女" : "男";
    }

    /**
     * Inverse of getSex. Only an exact match of the female label gives 0. Any other string,
     * including null, sets Gender to 1, so after setSex(null) getSex returns the male label.
     */
    public void setSex(String sex) {
        this.setGender("女".equals(sex) ? 0 : 1);
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public String getUsrId() {
        return UsrId;
    }

    public void setUsrId(String UsrId) {
        this.UsrId = UsrId;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String Nick) {
        this.Nick = Nick;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    /**
     * Cache for the 0/1 follow flag, written only by setIsFollow. It can hold a stale value until
     * one of the getIsFollow methods runs.
     */
    private int isFollow;

    /**
     * Recomputes the flag from the current FocusStatus before returning it, so the result always
     * matches that field. For example, FocusStatus 3 returns 1 and FocusStatus 2 returns 0.
     */
    public int getIsFollow() {
        setIsFollow(this.FocusStatus);
        return isFollow;
    }

    /**
     * Computes the flag from the given status rather than FocusStatus and overwrites the cached
     * value. FocusStatus itself is unchanged.
     */
    public int getIsFollow(int focusStatus) {
        setIsFollow(focusStatus);
        return isFollow;
    }

    /**
     * Takes a focus status, not a ready flag. Passing 1 or 3 stores 1, and any other input, such
     * as 0, 2 or a flag value, stores 0.
     */
    public void setIsFollow(int focusStatus) {
        if (focusStatus == 1 || focusStatus == 3) this.isFollow = 1;
        else this.isFollow = 0;
    }

    public int getFocusStatus() {
        return FocusStatus;
    }

    public void setFocusStatus(int focusStatus) {
        this.FocusStatus = focusStatus;
    }

    public int getFocusCount() {
        return FocusCount;
    }

    public void setFocusCount(int focusCount) {
        this.FocusCount = focusCount;
    }

    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int fansCount) {
        this.FansCount = fansCount;
    }

    public int getDynamicCount() {
        return DynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.DynamicCount = dynamicCount;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public int getEnableMoments() {
        return EnableMoments;
    }

    public void setEnableMoments(int enableMoments) {
        EnableMoments = enableMoments;
    }

    public int getEnableMsg() {
        return EnableMsg;
    }

    public void setEnableMsg(int enableMsg) {
        EnableMsg = enableMsg;
    }
}
