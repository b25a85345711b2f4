/*
 * Holds one record of firm, lawyer and user data as a flat set of fields and moves it between
 * Android components through Parcel. writeToParcel writes every field in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence, so the two must stay aligned field for
 * field. CREATOR is what Android calls to rebuild instances from a Parcel. The record nests a list
 * of further EFirmInfo objects and one InfoBean, and each of those parcels itself through its own
 * CREATOR. Several values appear twice, under a snake_case name and a camelCase name, and the two
 * copies are stored and parceled independently.
 */
package com.daltevan.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 律所实体类
 */
public class EFirmInfo implements Parcelable {
    /**
     * Kept apart from firmStatus below, and nothing copies one into the other, so a reader must
     * know which of the two its source filled.
     */
    private String firm_status;

    /**
     * A String rather than a number, so callers parse it themselves; it is null when never set.
     */
    private String count;
    /**
     * Nested records of this same type, so one record can carry a whole list of others; parceling
     * recurses through each element's writeToParcel.
     */
    private List<EFirmInfo> infos;
    /**
     * Long time fields stay 0 until set, so a 0 here cannot be told apart from an absent time; the
     * same holds for the other long fields.
     */
    private long end_time;
    private String firmname;
    /**
     * Independent of recommendCode below. The same is true of the pairs pay_time and payTime,
     * create_time and createTime, and nickname and nickName.
     */
    private String recommend_code;
    private String companyid;
    private String id;
    private String userid;
    private String recommendCode;
    private String focialCredit;
    private String firmStatus;
    private long createTime;
    private long payTime;
    private String practice_area;
    private String lawyerid;
    private String account;
    private long docke_time;
    private String caseid;
    private long pay_time;
    private String nickname;
    private String f_userid;
    private String referrer_code;
    private long create_time;
    private String g_userid;
    /**
     * firmSum and envoyidSum are the only int fields; they are parceled with writeInt and default
     * to 0.
     */
    private int firmSum;
    private String invitationCode;
    private String nickName;
    private int envoyidSum;
    private String storeId;

    /**
     * Optional nested object that may be null; it is parceled as a whole through InfoBean's own
     * CREATOR.
     */
    private InfoBean info;

    /**
     * Plain list of string ids, parceled with writeStringList rather than as typed objects.
     */
    private List<String> caseIdList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<EFirmInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<EFirmInfo> infos) {
        this.infos = infos;
    }

    public void setCaseIdList(List<String> caseIdList) {
        this.caseIdList = caseIdList;
    }

    public List<String> getCaseIdList() {
        return caseIdList;
    }

    public String getFirm_status() {
        return firm_status;
    }

    public void setFirm_status(String firm_status) {
        this.firm_status = firm_status;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public String getRecommend_code() {
        return recommend_code;
    }

    public void setRecommend_code(String recommend_code) {
        this.recommend_code = recommend_code;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getFocialCredit() {
        return focialCredit;
    }

    public void setFocialCredit(String focialCredit) {
        this.focialCredit = focialCredit;
    }

    public String getFirmStatus() {
        return firmStatus;
    }

    public void setFirmStatus(String firmStatus) {
        this.firmStatus = firmStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    /**
     * Leaves every reference null and every number 0, for code that fills the fields through
     * setters.
     */
    public EFirmInfo() {
    }

    public String getPractice_area() {
        return practice_area;
    }

    public void setPractice_area(String practice_area) {
        this.practice_area = practice_area;
    }

    public String getLawyerid() {
        return lawyerid;
    }

    public void setLawyerid(String lawyerid) {
        this.lawyerid = lawyerid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getDocke_time() {
        return docke_time;
    }

    public void setDocke_time(long docke_time) {
        this.docke_time = docke_time;
    }

    public String getCaseid() {
        return caseid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    /**
     * These four fields are declared here but are written and read last in the parcel, after
     * caseIdList. Their place in writeToParcel, not their place in the class, fixes the parcel
     * order.
     */
    private String avatar_imgurl;
    private String lawer_praisec_count;
    private String lawer_serve_count;
    private String lawyer_name;

    public String getAvatar_imgurl() {
        return avatar_imgurl;
    }

    public void setAvatar_imgurl(String avatar_imgurl) {
        this.avatar_imgurl = avatar_imgurl;
    }

    public String getLawer_praisec_count() {
        return lawer_praisec_count;
    }

    public void setLawer_praisec_count(String lawer_praisec_count) {
        this.lawer_praisec_count = lawer_praisec_count;
    }

    public String getLawer_serve_count() {
        return lawer_serve_count;
    }

    public void setLawer_serve_count(String lawer_serve_count) {
        this.lawer_serve_count = lawer_serve_count;
    }

    public String getLawyer_name() {
        return lawyer_name;
    }

    public void setLawyer_name(String lawyer_name) {
        this.lawyer_name = lawyer_name;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getF_userid() {
        return f_userid;
    }

    public void setF_userid(String f_userid) {
        this.f_userid = f_userid;
    }

    public String getReferrer_code() {
        return referrer_code;
    }

    public void setReferrer_code(String referrer_code) {
        this.referrer_code = referrer_code;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getG_userid() {
        return g_userid;
    }

    public void setG_userid(String g_userid) {
        this.g_userid = g_userid;
    }

    public int getFirmSum() {
        return firmSum;
    }

    public void setFirmSum(int firmSum) {
        this.firmSum = firmSum;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getEnvoyidSum() {
        return envoyidSum;
    }

    public void setEnvoyidSum(int envoyidSum) {
        this.envoyidSum = envoyidSum;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object that Parcel must
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. Parcel stores no
     * field names, so adding, removing or reordering a line here without the same change there
     * shifts every later value. For example, swapping the firmSum and envoyidSum writes would give
     * each int to the other field on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firm_status);
        dest.writeString(this.count);
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null rather than into an empty list.
        dest.writeTypedList(this.infos);
        dest.writeLong(this.end_time);
        dest.writeString(this.firmname);
        dest.writeString(this.recommend_code);
        dest.writeString(this.companyid);
        dest.writeString(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.recommendCode);
        dest.writeString(this.focialCredit);
        dest.writeString(this.firmStatus);
        dest.writeLong(this.createTime);
        dest.writeLong(this.payTime);
        dest.writeString(this.practice_area);
        dest.writeString(this.lawyerid);
        dest.writeString(this.account);
        dest.writeLong(this.docke_time);
        dest.writeString(this.caseid);
        dest.writeLong(this.pay_time);
        dest.writeString(this.nickname);
        dest.writeString(this.f_userid);
        dest.writeString(this.referrer_code);
        dest.writeLong(this.create_time);
        dest.writeString(this.g_userid);
        dest.writeInt(this.firmSum);
        dest.writeString(this.invitationCode);
        dest.writeString(this.nickName);
        dest.writeInt(this.envoyidSum);
        dest.writeString(this.storeId);
        // The flags are passed down so that InfoBean writes in the same context; a null info is
        // recorded as null and read back as null.
        dest.writeParcelable(this.info, flags);
        dest.writeStringList(this.caseIdList);
        dest.writeString(this.avatar_imgurl);
        dest.writeString(this.lawer_praisec_count);
        dest.writeString(this.lawer_serve_count);
        dest.writeString(this.lawyer_name);
    }

    /**
     * Mirrors writeToParcel, and each read must match the type and position of its write. A
     * readString where a writeLong stood would misread those bytes and every field after them.
     */
    protected EFirmInfo(Parcel in) {
        this.firm_status = in.readString();
        this.count = in.readString();
        // Reuses this class's CREATOR to rebuild each nested element, so the recursion stops only
        // where a record's infos is null or empty.
        this.infos = in.createTypedArrayList(EFirmInfo.CREATOR);
        this.end_time = in.readLong();
        this.firmname = in.readString();
        this.recommend_code = in.readString();
        this.companyid = in.readString();
        this.id = in.readString();
        this.userid = in.readString();
        this.recommendCode = in.readString();
        this.focialCredit = in.readString();
        this.firmStatus = in.readString();
        this.createTime = in.readLong();
        this.payTime = in.readLong();
        this.practice_area = in.readString();
        this.lawyerid = in.readString();
        this.account = in.readString();
        this.docke_time = in.readLong();
        this.caseid = in.readString();
        this.pay_time = in.readLong();
        this.nickname = in.readString();
        this.f_userid = in.readString();
        this.referrer_code = in.readString();
        this.create_time = in.readLong();
        this.g_userid = in.readString();
        this.firmSum = in.readInt();
        this.invitationCode = in.readString();
        this.nickName = in.readString();
        this.envoyidSum = in.readInt();
        this.storeId = in.readString();
        // InfoBean's class loader lets readParcelable find InfoBean.CREATOR from the class name
        // stored in the parcel.
        this.info = in.readParcelable(InfoBean.class.getClassLoader());
        this.caseIdList = in.createStringArrayList();
        this.avatar_imgurl = in.readString();
        this.lawer_praisec_count = in.readString();
        this.lawer_serve_count = in.readString();
        this.lawyer_name = in.readString();
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate typed arrays;
     * createTypedArrayList in the constructor above also uses it for nested records.
     */
    public static final Creator<EFirmInfo> CREATOR = new Creator<EFirmInfo>() {
        @Override
        public EFirmInfo createFromParcel(Parcel source) {
            return new EFirmInfo(source);
        }

        @Override
        public EFirmInfo[] newArray(int size) {
            return new EFirmInfo[size];
        }
    };

    /**
     * Small nested record that holds a store name and a nickname and parcels them in the same
     * write-then-read order as the outer class.
     */
    public static class InfoBean implements Parcelable {
        private String store_name;
        /**
         * Gson fills this field from the JSON key nickname, which keeps the Java name nicknameX
         * separate from the outer class's nickname field.
         */
        @SerializedName("nickname")
        private String nicknameX;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        /**
         * Declared to return Object, so callers need a cast to use the value as a String.
         */
        public Object getNicknameX() {
            return nicknameX;
        }

        public void setNicknameX(String nicknameX) {
            this.nicknameX = nicknameX;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * store_name is written before nicknameX, and the Parcel constructor below reads them in
         * that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.store_name);
            dest.writeString(this.nicknameX);
        }

        public InfoBean() {
        }

        protected InfoBean(Parcel in) {
            this.store_name = in.readString();
            this.nicknameX = in.readString();
        }

        /**
         * readParcelable in the outer class reaches this CREATOR to rebuild info.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }
}
