/*
 * Holds one record of user, referral and yearly-fee data, including a nested EUserInfo, and
 * implements Android's Parcelable so it can be flattened into a Parcel and rebuilt from it.
 * writeToParcel writes the sixteen fields in a fixed order and the protected Parcel constructor
 * reads them back in exactly that order. CREATOR is the static entry point the platform uses to
 * run that constructor and to allocate arrays. The getters and setters only read and assign
 * fields.
 */
package com.daltevan.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ECOUserInfo  implements Parcelable {

    private int id;
    private String lawyerUids;
    private int state;
    private String uNickname;
    private String referralName;
    private String uid;
    private int yearFee;
    private String coName;
    private String coReferralCode;
    private long expirationTime;
    private String lawyerUid;
    private long createTime;
    private String uAvatar;
    private int yearCount;
    private long lawyerEngageTime;
    /**
     * Nested user object, parcelled through writeParcelable, which requires EUserInfo itself to
     * implement Parcelable for this class to compile.
     */
    private EUserInfo lawyer;

    public String getReferralName() {
        return referralName;
    }

    public void setReferralName(String referralName) {
        this.referralName = referralName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLawyerUids() {
        return lawyerUids;
    }

    public void setLawyerUids(String lawyerUids) {
        this.lawyerUids = lawyerUids;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUNickname() {
        return uNickname;
    }

    public void setUNickname(String uNickname) {
        this.uNickname = uNickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getYearFee() {
        return yearFee;
    }

    public void setYearFee(int yearFee) {
        this.yearFee = yearFee;
    }

    public String getCoName() {
        return coName;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    public String getCoReferralCode() {
        return coReferralCode;
    }

    public void setCoReferralCode(String coReferralCode) {
        this.coReferralCode = coReferralCode;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getLawyerUid() {
        return lawyerUid;
    }

    public void setLawyerUid(String lawyerUid) {
        this.lawyerUid = lawyerUid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUAvatar() {
        return uAvatar;
    }

    public void setUAvatar(String uAvatar) {
        this.uAvatar = uAvatar;
    }

    public int getYearCount() {
        return yearCount;
    }

    public void setYearCount(int yearCount) {
        this.yearCount = yearCount;
    }

    public long getLawyerEngageTime() {
        return lawyerEngageTime;
    }

    public void setLawyerEngageTime(long lawyerEngageTime) {
        this.lawyerEngageTime = lawyerEngageTime;
    }

    public EUserInfo getLawyer() {
        return lawyer;
    }

    public void setLawyer(EUserInfo lawyer) {
        this.lawyer = lawyer;
    }

    /**
     * Leaves every field at its Java default (0, 0L or null); an instance built this way and then
     * parcelled writes those zeros and nulls.
     */
    public ECOUserInfo(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.lawyerUids);
        dest.writeInt(this.state);
        dest.writeString(this.uNickname);
        dest.writeString(this.referralName);
        dest.writeString(this.uid);
        dest.writeInt(this.yearFee);
        dest.writeString(this.coName);
        dest.writeString(this.coReferralCode);
        dest.writeLong(this.expirationTime);
        dest.writeString(this.lawyerUid);
        dest.writeLong(this.createTime);
        dest.writeString(this.uAvatar);
        dest.writeInt(this.yearCount);
        dest.writeLong(this.lawyerEngageTime);
        // The flags received here are handed on to the nested object's own writeToParcel.
        dest.writeParcelable(this.lawyer, flags);
    }

    /**
     * Mirrors writeToParcel step for step, each read matching the type and position of its write;
     * for example expirationTime is the tenth value, written with writeLong and so read back with
     * readLong.
     */
    protected ECOUserInfo(Parcel in) {
        this.id = in.readInt();
        this.lawyerUids = in.readString();
        this.state = in.readInt();
        this.uNickname = in.readString();
        this.referralName = in.readString();
        this.uid = in.readString();
        this.yearFee = in.readInt();
        this.coName = in.readString();
        this.coReferralCode = in.readString();
        this.expirationTime = in.readLong();
        this.lawyerUid = in.readString();
        this.createTime = in.readLong();
        this.uAvatar = in.readString();
        this.yearCount = in.readInt();
        this.lawyerEngageTime = in.readLong();
        // Supplies EUserInfo's class loader so the nested object's class can be found when it is
        // recreated.
        this.lawyer = in.readParcelable(EUserInfo.class.getClassLoader());
    }

    /**
     * The platform looks up this field by the name CREATOR to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of the given size
     * whose slots are all null.
     */
    public static final Parcelable.Creator<ECOUserInfo> CREATOR = new Parcelable.Creator<ECOUserInfo>() {
        @Override
        public ECOUserInfo createFromParcel(Parcel source) {
            return new ECOUserInfo(source);
        }

        @Override
        public ECOUserInfo[] newArray(int size) {
            return new ECOUserInfo[size];
        }
    };
}
