/*
 * Holds one user's profile as a mutable bean that can travel through an Android Parcel and be
 * copied with clone. writeToParcel and the Parcel constructor are a matched pair: they write and
 * read the same fields in the same order, starting with the nested ECOUserInfo, and CREATOR hands
 * each incoming Parcel to that constructor. clone makes a shallow copy, so the nested ECOUserInfo
 * and lawTypeIdList are shared with the original. getName and isLaw are the only accessors that
 * compute a result rather than return a field.
 */
package com.daltevan.service.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class EuserInfo2 implements Parcelable, Cloneable {
    /**
     * Delegates to Object.clone, which copies each field's value, so the strings, the nested
     * ECOUserInfo and lawTypeIdList are shared references rather than copies. Editing the list
     * through the clone also changes it in the original. Because the class implements Cloneable,
     * super.clone does not throw here, and the null return on the catch path is not reached.
     */
    @Override
    public EuserInfo2 clone() {
        EuserInfo2 o = null;
        try {
            o = (EuserInfo2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Lists every stored field except mECOUserInfo, under the label EUserInfo. It reads name
     * directly, so an empty name prints as empty instead of falling back to nickname as getName
     * does.
     */
    @Override
    public String toString() {
        return "EUserInfo{" +
                "academicCity='" + academicCity + '\'' +
                ", academicProvince='" + academicProvince + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birthCity='" + birthCity + '\'' +
                ", birthProvince='" + birthProvince + '\'' +
                ", birthTime=" + birthTime +
                ", certificateId='" + certificateId + '\'' +
                ", idcard='" + idcard + '\'' +
                ", coins=" + coins +
                ", carrots=" + carrots +
                ", createTime=" + createTime +
                ", dayLatestTaskIds='" + dayLatestTaskIds + '\'' +
                ", daySeeAdvertIds='" + daySeeAdvertIds + '\'' +
                ", daySeeArticleIds='" + daySeeArticleIds + '\'' +
                ", daySeeCalculatorIds='" + daySeeCalculatorIds + '\'' +
                ", daySeeVideoIds='" + daySeeVideoIds + '\'' +
                ", daySharerTaskIds='" + daySharerTaskIds + '\'' +
                ", daySininState=" + daySininState +
                ", firm='" + firm + '\'' +
                ", imRegisterState=" + imRegisterState +
                ", lawTypeIds='" + lawTypeIds + '\'' +
                ", lawTypeIdList=" + lawTypeIdList +
                ", lawyerPraisecCount=" + lawyerPraisecCount +
                ", lawyerServeCount=" + lawyerServeCount +
                ", lawyerState=" + lawyerState +
                ", loginState=" + loginState +
                ", managerRole=" + managerRole +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", payPwdState=" + payPwdState +
                ", practiceCity='" + practiceCity + '\'' +
                ", practiceProvince='" + practiceProvince + '\'' +
                ", qqOpenid='" + qqOpenid + '\'' +
                ", role=" + role +
                ", sex=" + sex +
                ", uid='" + uid + '\'' +
                ", urlToken='" + urlToken + '\'' +
                ", userInfoState=" + userInfoState +
                ", vxOpenid='" + vxOpenid + '\'' +
                ", workTime=" + workTime +
                ", workTimeText='" + workTimeText + '\'' +
                ", zone='" + zone + '\'' +
                '}';
    }

    private String idcard;

    /**
     * Nested object that is written first to the Parcel and read back with ECOUserInfo's class
     * loader. It is left out of toString, and clone shares it rather than copying it.
     */
    private ECOUserInfo mECOUserInfo;

    /**
     * Returns the nested object by reference, so changes made to it also show in any clone of this
     * instance.
     */
    public ECOUserInfo getECOUserInfo() {
        return mECOUserInfo;
    }

    public void setECOUserInfo(ECOUserInfo ECOUserInfo) {
        mECOUserInfo = ECOUserInfo;
    }

    /**
     * Compares role with 2 only. Any other value, including the default 0 of a fresh instance,
     * gives false.
     */
    public boolean isLaw() {
        return role == 2;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String nickname;
    private String academicCity;//学历城市
    private String academicProvince;//学历学校省份
    private String avatar;//用户头像
    private String birthCity;
    private String birthProvince;
    private long birthTime;
    private String certificateId;//律师证
    private int coins;//游币
    private int carrots;//胡萝卜
    private long createTime;
    /**
     * The day id fields below hold plain strings, and nothing in this class splits or parses them.
     */
    private String dayLatestTaskIds;
    private String daySeeAdvertIds;
    private String daySeeArticleIds;
    private String daySeeCalculatorIds;
    private String daySeeVideoIds;
    private String daySharerTaskIds;
    private int daySininState;
    private String firm;
    private int imRegisterState;
    /**
     * lawTypeIds and lawTypeIdList are stored and parceled separately. No method here builds one
     * from the other, so setting one leaves the other unchanged.
     */
    private String lawTypeIds;
    private List<String> lawTypeIdList;
    private int lawyerPraisecCount;
    private int lawyerServeCount;
    private int lawyerState;
    private int loginState;
    private int managerRole;
    private String mobile;
    private String name;
    private int payPwdState;
    private String practiceCity;
    private String practiceProvince;
    private String qqOpenid;
    /**
     * role drives isLaw. It is parceled as a plain int, and setRole accepts any value.
     */
    private int role;
    private int sex;
    private String uid;
    private String urlToken;
    private int userInfoState;
    private String vxOpenid;
    /**
     * workTime and workTimeText are independent fields: setWorkTime does not update workTimeText.
     */
    private long workTime;
    private String workTimeText;
    private String zone;

    /**
     * Equals 0, the same value lawyerState holds in a new instance before any setter call or
     * Parcel read.
     */
    public static final int lawyer_State_USER = 0;

    public int getCarrots() {
        return carrots;
    }

    public void setCarrots(int carrots) {
        this.carrots = carrots;
    }

    public String getAcademicCity() {
        return academicCity;
    }

    public void setAcademicCity(String academicCity) {
        this.academicCity = academicCity;
    }

    public String getAcademicProvince() {
        return academicProvince;
    }

    public void setAcademicProvince(String academicProvince) {
        this.academicProvince = academicProvince;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public void setBirthCity(String birthCity) {
        this.birthCity = birthCity;
    }

    public String getBirthProvince() {
        return birthProvince;
    }

    public void setBirthProvince(String birthProvince) {
        this.birthProvince = birthProvince;
    }

    public long getBirthTime() {
        return birthTime;
    }

    public void setBirthTime(long birthTime) {
        this.birthTime = birthTime;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDayLatestTaskIds() {
        return dayLatestTaskIds;
    }

    public void setDayLatestTaskIds(String dayLatestTaskIds) {
        this.dayLatestTaskIds = dayLatestTaskIds;
    }

    public String getDaySeeAdvertIds() {
        return daySeeAdvertIds;
    }

    public void setDaySeeAdvertIds(String daySeeAdvertIds) {
        this.daySeeAdvertIds = daySeeAdvertIds;
    }

    public String getDaySeeArticleIds() {
        return daySeeArticleIds;
    }

    public void setDaySeeArticleIds(String daySeeArticleIds) {
        this.daySeeArticleIds = daySeeArticleIds;
    }

    public String getDaySeeCalculatorIds() {
        return daySeeCalculatorIds;
    }

    public void setDaySeeCalculatorIds(String daySeeCalculatorIds) {
        this.daySeeCalculatorIds = daySeeCalculatorIds;
    }

    public String getDaySeeVideoIds() {
        return daySeeVideoIds;
    }

    public void setDaySeeVideoIds(String daySeeVideoIds) {
        this.daySeeVideoIds = daySeeVideoIds;
    }

    public String getDaySharerTaskIds() {
        return daySharerTaskIds;
    }

    public void setDaySharerTaskIds(String daySharerTaskIds) {
        this.daySharerTaskIds = daySharerTaskIds;
    }

    public int getDaySininState() {
        return daySininState;
    }

    public void setDaySininState(int daySininState) {
        this.daySininState = daySininState;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public int getImRegisterState() {
        return imRegisterState;
    }

    public void setImRegisterState(int imRegisterState) {
        this.imRegisterState = imRegisterState;
    }

    public String getLawTypeIds() {
        return lawTypeIds;
    }

    public void setLawTypeIds(String lawTypeIds) {
        this.lawTypeIds = lawTypeIds;
    }

    public int getLawyerPraisecCount() {
        return lawyerPraisecCount;
    }

    public void setLawyerPraisecCount(int lawyerPraisecCount) {
        this.lawyerPraisecCount = lawyerPraisecCount;
    }

    public int getLawyerServeCount() {
        return lawyerServeCount;
    }

    public void setLawyerServeCount(int lawyerServeCount) {
        this.lawyerServeCount = lawyerServeCount;
    }

    public int getLawyerState() {
        return lawyerState;
    }

    public void setLawyerState(int lawyerState) {
        this.lawyerState = lawyerState;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public int getManagerRole() {
        return managerRole;
    }

    public void setManagerRole(int managerRole) {
        this.managerRole = managerRole;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        // TextUtils.isEmpty treats both null and the empty string as empty, so a name of null or
        // "" with nickname "abc" returns "abc". When both are empty, the nickname value comes back
        // as is, null or "".
        if (TextUtils.isEmpty(name)) return nickname;
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayPwdState() {
        return payPwdState;
    }

    public void setPayPwdState(int payPwdState) {
        this.payPwdState = payPwdState;
    }

    public String getPracticeCity() {
        return practiceCity;
    }

    public void setPracticeCity(String practiceCity) {
        this.practiceCity = practiceCity;
    }

    public String getPracticeProvince() {
        return practiceProvince;
    }

    public void setPracticeProvince(String practiceProvince) {
        this.practiceProvince = practiceProvince;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrlToken() {
        return urlToken;
    }

    public void setUrlToken(String urlToken) {
        this.urlToken = urlToken;
    }

    public int getUserInfoState() {
        return userInfoState;
    }

    public void setUserInfoState(int userInfoState) {
        this.userInfoState = userInfoState;
    }

    public String getVxOpenid() {
        return vxOpenid;
    }

    public void setVxOpenid(String vxOpenid) {
        this.vxOpenid = vxOpenid;
    }

    public long getWorkTime() {
        return workTime;
    }

    public List<String> getLawTypeIdList() {
        return lawTypeIdList;
    }

    /**
     * Stores the caller's list reference as given. Later edits to that list show through
     * getLawTypeIdList and are written by writeToParcel.
     */
    public void setLawTypeIdList(List<String> lawTypeIdList) {
        this.lawTypeIdList = lawTypeIdList;
    }

    public String getWorkTimeText() {
        return workTimeText;
    }

    public void setWorkTimeText(String workTimeText) {
        this.workTimeText = workTimeText;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Leaves every field at its Java default: null strings and list, zero numbers. So isLaw is
     * false and getName returns null until setters run.
     */
    public EuserInfo2() {
    }

    /**
     * Returns 0 to tell the framework that the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must read back in the same
     * order. Adding, removing or reordering a write without the matching read shifts every later
     * value; for example, an int would then be read from where a string was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the object, or a null marker when
        // mECOUserInfo is null, so a null nested object comes back as null.
        dest.writeParcelable(this.mECOUserInfo, flags);
        dest.writeString(this.academicCity);
        dest.writeString(this.academicProvince);
        dest.writeString(this.avatar);
        dest.writeString(this.birthCity);
        dest.writeString(this.birthProvince);
        dest.writeLong(this.birthTime);
        dest.writeString(this.certificateId);
        // idcard is declared apart from the other fields but is written here, right after
        // certificateId. The constructor reads it at the same point.
        dest.writeString(this.idcard);
        dest.writeInt(this.coins);
        dest.writeInt(this.carrots);
        dest.writeLong(this.createTime);
        dest.writeString(this.dayLatestTaskIds);
        dest.writeString(this.daySeeAdvertIds);
        dest.writeString(this.daySeeArticleIds);
        dest.writeString(this.daySeeCalculatorIds);
        dest.writeString(this.daySeeVideoIds);
        dest.writeString(this.daySharerTaskIds);
        dest.writeInt(this.daySininState);
        dest.writeString(this.firm);
        dest.writeInt(this.imRegisterState);
        dest.writeString(this.lawTypeIds);
        // writeStringList writes a length and then each element. A null list is marked so that
        // createStringArrayList returns null rather than an empty list.
        dest.writeStringList(this.lawTypeIdList);
        dest.writeInt(this.lawyerPraisecCount);
        dest.writeInt(this.lawyerServeCount);
        dest.writeInt(this.lawyerState);
        dest.writeInt(this.loginState);
        dest.writeInt(this.managerRole);
        dest.writeString(this.mobile);
        // Writes the raw name field, not getName, so an empty name stays empty after unparcelling
        // instead of being replaced by nickname.
        dest.writeString(this.name);
        dest.writeString(this.nickname);
        dest.writeInt(this.payPwdState);
        dest.writeString(this.practiceCity);
        dest.writeString(this.practiceProvince);
        dest.writeString(this.qqOpenid);
        dest.writeInt(this.role);
        dest.writeInt(this.sex);
        dest.writeString(this.uid);
        dest.writeString(this.urlToken);
        dest.writeInt(this.userInfoState);
        dest.writeString(this.vxOpenid);
        dest.writeLong(this.workTime);
        dest.writeString(this.workTimeText);
        // zone is the last value written, so the constructor must also end by reading it, or the
        // read position falls out of step.
        dest.writeString(this.zone);
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, reading each value in write
     * order. It is protected, so code outside the package and its subclasses reaches it through
     * CREATOR.
     */
    protected EuserInfo2(Parcel in) {
        // Uses ECOUserInfo's class loader so the class name written by writeParcelable resolves to
        // that type when the object is recreated.
        this.mECOUserInfo = in.readParcelable(ECOUserInfo.class.getClassLoader());
        this.academicCity = in.readString();
        this.academicProvince = in.readString();
        this.avatar = in.readString();
        this.birthCity = in.readString();
        this.birthProvince = in.readString();
        this.birthTime = in.readLong();
        this.certificateId = in.readString();
        this.idcard = in.readString();
        this.coins = in.readInt();
        this.carrots = in.readInt();
        this.createTime = in.readLong();
        this.dayLatestTaskIds = in.readString();
        this.daySeeAdvertIds = in.readString();
        this.daySeeArticleIds = in.readString();
        this.daySeeCalculatorIds = in.readString();
        this.daySeeVideoIds = in.readString();
        this.daySharerTaskIds = in.readString();
        this.daySininState = in.readInt();
        this.firm = in.readString();
        this.imRegisterState = in.readInt();
        this.lawTypeIds = in.readString();
        // Yields an ArrayList whatever List type was written, or null when a null list was
        // written.
        this.lawTypeIdList = in.createStringArrayList();
        this.lawyerPraisecCount = in.readInt();
        this.lawyerServeCount = in.readInt();
        this.lawyerState = in.readInt();
        this.loginState = in.readInt();
        this.managerRole = in.readInt();
        this.mobile = in.readString();
        this.name = in.readString();
        this.nickname = in.readString();
        this.payPwdState = in.readInt();
        this.practiceCity = in.readString();
        this.practiceProvince = in.readString();
        this.qqOpenid = in.readString();
        this.role = in.readInt();
        this.sex = in.readInt();
        this.uid = in.readString();
        this.urlToken = in.readString();
        this.userInfoState = in.readInt();
        this.vxOpenid = in.readString();
        // workTime is read with readLong to match writeLong. Reading it as an int would consume
        // only part of the value and misalign every later field.
        this.workTime = in.readLong();
        this.workTimeText = in.readString();
        this.zone = in.readString();
    }

    /**
     * The framework looks up a static field with this name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<EuserInfo2> CREATOR = new Parcelable.Creator<EuserInfo2>() {
        // Receives a Parcel positioned at the start of this object's data, which the constructor
        // then reads through to zone.
        @Override
        public EuserInfo2 createFromParcel(Parcel source) {
            return new EuserInfo2(source);
        }

        // Returns an array of the given size whose slots are all null, for the framework to fill.
        @Override
        public EuserInfo2[] newArray(int size) {
            return new EuserInfo2[size];
        }
    };
}
