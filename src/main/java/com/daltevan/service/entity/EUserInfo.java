/*
 * Holds one user's profile, account, lawyer and firm data as plain fields with getters and
 * setters, and moves a whole record between Android components through the Parcelable contract.
 * writeToParcel and the protected Parcel constructor must visit the parcelled fields in exactly
 * the same order and with matching types, and CREATOR connects the two when the platform rebuilds
 * an object. The Identity string drives the isLawUser and isCompanyUser checks, and firmInfo nests
 * a second record of the same type. Copies come from clone, which is shallow, and toString dumps
 * most fields for logging.
 */
package com.daltevan.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Mutable record; reference fields start null and numeric fields start 0 until setters or the
 * Parcel constructor fill them, and a related firm record can be nested through firmInfo.
 */
public class EUserInfo implements Cloneable,Parcelable {

	/**
	 * These values are what setIdentity is expected to receive; isLawUser and isCompanyUser
	 * compare against the literals "1" and "2" instead of these constants, so the two must be kept
	 * equal by hand.
	 */
	public static final String IDENTITY_USER = "0";//个人用户
	public static final String IDENTITY_LAW = "1";//律师
	public static final String IDENTITY_COMPANY = "2";//公司法务

	/**
	 * Held only in memory: icon is neither parcelled nor printed by toString, so a copy rebuilt
	 * from a parcel has icon 0.
	 */
	private int icon;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * There is no separate current-location field; this returns the same province value as
	 * getProvince.
	 */
	public String getCurrentProvince() {
		return getProvince();
	}

	/**
	 * Same value as getCity, there is no separate current city field.
	 */
	public String getCurrentCity() {
		return getCity();
	}

	/**
	 * Package-private and set on its own; it is not derived from Identity, not parcelled and not
	 * in toString, so a parcelled copy always has false.
	 */
	boolean legalCounsel;//是否是法务

	public boolean isLegalCounsel() {
		return legalCounsel;
	}

	public void setLegalCounsel(boolean legalCounsel) {
		this.legalCounsel = legalCounsel;
	}


	/**
	 * Like legalCounsel, this flag is not written to the parcel, so it resets to false when the
	 * record crosses a parcel boundary.
	 */
	private boolean lawyerCheckedToBeFriends;//加为好友该律师是否通过验证

	public boolean isLawyerCheckedToBeFriends() {
		return lawyerCheckedToBeFriends;
	}

	public void setLawyerCheckedToBeFriends(boolean lawyerCheckedToBeFriends) {
		this.lawyerCheckedToBeFriends = lawyerCheckedToBeFriends;
	}

	/**
	 * A nested record of the same type; it is parcelled recursively through writeParcelable and
	 * printed through its own toString, so a deep chain of firm records is serialized and printed
	 * in full.
	 */
	private EUserInfo firmInfo;

	public EUserInfo getFirmInfo() {
		return firmInfo;
	}

	public void setFirmInfo(EUserInfo firmInfo) {
		this.firmInfo = firmInfo;
	}

	/**
	 * Shallow copy from Object.clone: primitive and String fields are copied by value, while
	 * firmInfo, mECOUserInfo and lawTypeIdList are the same objects in the original and the copy,
	 * so changing the list through one shows in the other.
	 */
	@Override
	public EUserInfo clone() {
		EUserInfo userInfo = null;
		try {
			// Because the class implements Cloneable, Object.clone does not throw here, so the
			// catch branch and its null result are not reached in practice.
			userInfo = (EUserInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	@Override
	public String toString() {
		// Builds one line from most fields, including nested firmInfo and mECOUserInfo through
		// their own toString; g_userid, city_partner, icon and the two boolean flags are left out.
		// The output includes token, idcard and phone values verbatim.
		return "EUserInfo{" +
				"f_userid='" + f_userid + '\'' +
				", create_time=" + create_time +
				", lawer_praisec_count='" + lawer_praisec_count + '\'' +
				", practice_area='" + practice_area + '\'' +
				", lawer_serve_count='" + lawer_serve_count + '\'' +
				", l_lawyerid='" + l_lawyerid + '\'' +
				", g_lawyerid='" + g_lawyerid + '\'' +
				", caseid='" + caseid + '\'' +
				", firmInfo=" + firmInfo +
				", roles='" + roles + '\'' +
				", token='" + token + '\'' +
				", msgContent='" + msgContent + '\'' +
				", msgCount=" + msgCount +
				", balance=" + balance +
				", phone='" + phone + '\'' +
				", sex=" + sex +
				", statue=" + statue +
				", avatar_imgurl='" + avatar_imgurl + '\'' +
				", nickname='" + nickname + '\'' +
				", lawyer_name='" + lawyer_name + '\'' +
				", academic_area='" + academic_area + '\'' +
				", practice_firm='" + practice_firm + '\'' +
				", practice_time=" + practice_time +
				", userid='" + userid + '\'' +
				", qqid='" + qqid + '\'' +
				", lawyerid='" + lawyerid + '\'' +
				", game_balance=" + game_balance +
				", status=" + status +
				", firmid='" + firmid + '\'' +
				", birthplace='" + birthplace + '\'' +
				", invitation_code='" + invitation_code + '\'' +
				", wechatid='" + wechatid + '\'' +
				", referrer_code='" + referrer_code + '\'' +
				", lawyer_code='" + lawyer_code + '\'' +
				", idcard='" + idcard + '\'' +
				", lawyer_referrer='" + lawyer_referrer + '\'' +
				", zone='" + zone + '\'' +
				", Identity='" + Identity + '\'' +
				", actualname='" + actualname + '\'' +
				", account='" + account + '\'' +
				", resident='" + resident + '\'' +
				", freeze_balance=" + freeze_balance +
				", lawer_state='" + lawer_state + '\'' +
				", dayLatestTaskIds='" + dayLatestTaskIds + '\'' +
				", daySeeAdvertIds='" + daySeeAdvertIds + '\'' +
				", daySeeArticleIds='" + daySeeArticleIds + '\'' +
				", daySeeCalculatorIds='" + daySeeCalculatorIds + '\'' +
				", daySeeVideoIds='" + daySeeVideoIds + '\'' +
				", daySharerTaskIds='" + daySharerTaskIds + '\'' +
				", birthProvince='" + birthProvince + '\'' +
				", certificateId='" + certificateId + '\'' +
				", certificateid='" + certificateid + '\'' +
				", academicCity='" + academicCity + '\'' +
				", academicProvince='" + academicProvince + '\'' +
				", birthCity='" + birthCity + '\'' +
				", daySininState=" + daySininState +
				", payPwdState=" + payPwdState +
				", carrots=" + carrots +
				", userInfoState=" + userInfoState +
				", birthTime=" + birthTime +
				", birthday=" + birthday +
				", vxOpenid='" + vxOpenid + '\'' +
				", qqOpenid='" + qqOpenid + '\'' +
				", workTimeText='" + workTimeText + '\'' +
				", practiceCity='" + practiceCity + '\'' +
				", city='" + city + '\'' +
				", province='" + province + '\'' +
				", practiceProvince='" + practiceProvince + '\'' +
				", lawyerServeCount=" + lawyerServeCount +
				", role=" + role +
				", workTime=" + workTime +
				", mECOUserInfo=" + mECOUserInfo +
				", firm='" + firm + '\'' +
				", firmname='" + firmname + '\'' +
				", imRegisterState=" + imRegisterState +
				", lawTypeIds='" + lawTypeIds + '\'' +
				", lawTypeIdList=" + lawTypeIdList +
				", lawyerPraisecCount=" + lawyerPraisecCount +
				", loginState=" + loginState +
				", managerRole=" + managerRole +
				", mobile='" + mobile + '\'' +
				", name='" + name + '\'' +
				'}';
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * statue is a String and separate from the int status field; neither setter touches the other.
	 */
	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public String getLawyer_name() {
		return lawyer_name;
	}

	public void setLawyer_name(String lawyer_name) {
		this.lawyer_name = lawyer_name;
	}

	public String getAcademic_area() {
		return academic_area;
	}

	public void setAcademic_area(String academic_area) {
		this.academic_area = academic_area;
	}

	public long getPractice_time() {
		return practice_time;
	}

	public void setPractice_time(long practice_time) {
		this.practice_time = practice_time;
	}

	public String getPractice_firm() {
		return practice_firm;
	}

	public void setPractice_firm(String practice_firm) {
		this.practice_firm = practice_firm;
	}

	// defaults to "0" when not set
	public String getCity_partner() {
		// The getter writes the default into the field itself, so after a first call the field is
		// no longer null; a later writeToParcel then sends "0" where it would have sent null, and
		// setCity_partner(null) is undone by the next get.
		if (city_partner == null) {
			city_partner = "0";
		}
		return city_partner;
	}

	public void setCity_partner(String city_partner) {
		this.city_partner = city_partner;
	}

	public String getLawyer_code() {
		return lawyer_code;
	}

	public void setLawyer_code(String lawyer_code) {
		this.lawyer_code = lawyer_code;
	}

	public String getLawyer_referrer() {
		return lawyer_referrer;
	}

	public void setLawyer_referrer(String lawyer_referrer) {
		this.lawyer_referrer = lawyer_referrer;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * equals is called on the literal, so a null Identity gives false without an exception; for
	 * example Identity "1" gives true here and false in isCompanyUser.
	 */
	public boolean isLawUser() {
		return "1".equals(getIdentity());
	}

	/**
	 * Null-safe in the same way; only the exact string "2" matches, so "02" or " 2" gives false.
	 */
	public boolean isCompanyUser() {
		return "2".equals(getIdentity());
	}

	/**
	 * Exact, case-sensitive comparison of account against one fixed literal account name; a null
	 * account gives false.
	 */
	public boolean isCustomerServiceUser() {
		return "daltevan001".equals(account);
	}

	/**
	 * Alias of getAvatar_imgurl; both read the same field, and there is no setter under this name.
	 */
	public String getAvatar() {
		return avatar_imgurl;
	}

	/**
	 * Alias of getUserid returning the same field, with no separate storage.
	 */
	public String getUid() {
		return userid;
	}


	/**
	 * The order in which fields are declared here does not matter for parcelling; only the order
	 * inside writeToParcel and the Parcel constructor does.
	 */
	private String f_userid;
	private long create_time;
	private String g_userid;
	private String lawer_praisec_count;
	private String practice_area;
	private String lawer_serve_count;
	private String l_lawyerid;
	private String g_lawyerid;
	private String caseid;
	private String roles;
	private String token;
	private int msgCount;//未读消息数
	private int balance;
	private String phone;
	private int sex;
	private String statue;
	private String avatar_imgurl;
	private String nickname;
	private String lawyer_name;
	private String academic_area;
	private String practice_firm;
	/**
	 * Stored as a long and parcelled with writeLong, unlike the string-valued practice fields
	 * around it.
	 */
	private long practice_time;
	private String userid;
	private String qqid;
	private String lawyerid;
	/**
	 * Raw storage for the partner flag; getCity_partner replaces null with "0" on read, but
	 * writeToParcel and the Parcel constructor use this field directly.
	 */
	private String city_partner;
	private int game_balance;
	private int status;//0 未認證  1 未激活，但實名 2 已激活，但未實名 3 實名制
	private String firmid;
	private String birthplace;
	private String invitation_code;
	private String wechatid;
	private String referrer_code;
	private String lawyer_code;
	private String idcard;
	private String lawyer_referrer;
	private String zone;
	/**
	 * Capitalised field name; setIdentity assigns it without this. because the parameter is
	 * spelled identity, so the two names never clash.
	 */
	private String Identity;
	private String actualname;
	private String account;
	private String resident;
	private int freeze_balance;
	private String lawer_state;
	private String dayLatestTaskIds;
	private String daySeeAdvertIds;
	private String daySeeArticleIds;
	private String daySeeCalculatorIds;
	private String daySeeVideoIds;
	private String daySharerTaskIds;
	private String msgContent;

	private String birthProvince;
	/**
	 * certificateId and certificateid are two independent fields that differ only by letter case;
	 * each has its own getter and setter and each is parcelled in its own slot.
	 */
	private String certificateId;
	private String certificateid;
	private String academicCity;
	private String academicProvince;
	private String birthCity;
	private int daySininState;
	private int payPwdState;
	private int carrots;
	private int userInfoState;
	/**
	 * birthTime and birthday are separate long fields; nothing here converts or syncs one from the
	 * other.
	 */
	private long birthTime;
	private long birthday;
	private String vxOpenid;
	private String qqOpenid;
	private String workTimeText;

	private String practiceCity;
	private String city;
	private String province;
	private String practiceProvince;
	/**
	 * Independent of the string field lawer_serve_count; setting one does not update the other,
	 * and both are parcelled.
	 */
	private int lawyerServeCount;
	private int role;
	private long workTime;

	/**
	 * A nested record typed ECOUserInfo; because writeParcelable accepts only Parcelable, that
	 * type must implement Parcelable for this class to compile.
	 */
	private ECOUserInfo mECOUserInfo;


	private String firm;
	private String firmname;
	private int imRegisterState;//IM 注册状态  	，0未注册， 1成功
	/**
	 * lawTypeIds and lawTypeIdList are stored separately; no setter splits the string into the
	 * list or joins the list into the string.
	 */
	private String lawTypeIds;
	private List<String> lawTypeIdList;
	/**
	 * Int counterpart of the string lawer_praisec_count; the two are not kept in step.
	 */
	private int lawyerPraisecCount;
	private int loginState;//上次登录状态，0未登录，1登陆

	public int getLawyerServeCount() {
		return lawyerServeCount;
	}

	public void setLawyerServeCount(int lawyerServeCount) {
		this.lawyerServeCount = lawyerServeCount;
	}

	public String getWorkTimeText() {
		return workTimeText;
	}

	public void setWorkTimeText(String workTimeText) {
		this.workTimeText = workTimeText;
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

	public int getPayPwdState() {
		return payPwdState;
	}

	public void setPayPwdState(int payPwdState) {
		this.payPwdState = payPwdState;
	}

	public String getVxOpenid() {
		return vxOpenid;
	}

	public void setVxOpenid(String vxOpenid) {
		this.vxOpenid = vxOpenid;
	}

	public String getQqOpenid() {
		return qqOpenid;
	}

	public void setQqOpenid(String qqOpenid) {
		this.qqOpenid = qqOpenid;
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


	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}


	public String getAvatar_imgurl() {
		return avatar_imgurl;
	}

	public void setAvatar_imgurl(String avatar_imgurl) {
		this.avatar_imgurl = avatar_imgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}



	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getQqid() {
		return qqid;
	}

	public void setQqid(String qqid) {
		this.qqid = qqid;
	}

	public String getLawyerid() {
		return lawyerid;
	}

	public void setLawyerid(String lawyerid) {
		this.lawyerid = lawyerid;
	}

	public int getGame_balance() {
		return game_balance;
	}

	public void setGame_balance(int game_balance) {
		this.game_balance = game_balance;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}


	public String getFirmid() {
		return firmid;
	}

	public void setFirmid(String firmid) {
		this.firmid = firmid;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public String getInvitation_code() {
		return invitation_code;
	}

	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
	}

	public String getWechatid() {
		return wechatid;
	}

	public void setWechatid(String wechatid) {
		this.wechatid = wechatid;
	}

	public String getReferrer_code() {
		return referrer_code;
	}

	public void setReferrer_code(String referrer_code) {
		this.referrer_code = referrer_code;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getIdentity() {
		return Identity;
	}

	/**
	 * Stores the value as given, with no check that it is one of the IDENTITY_ constants; any
	 * other value makes both isLawUser and isCompanyUser return false.
	 */
	public void setIdentity(String identity) {
		Identity = identity;
	}

	public String getActualname() {
		return actualname;
	}

	public void setActualname(String actualname) {
		this.actualname = actualname;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getResident() {
		return resident;
	}

	public void setResident(String resident) {
		this.resident = resident;
	}

	public int getFreeze_balance() {
		return freeze_balance;
	}

	public void setFreeze_balance(int freeze_balance) {
		this.freeze_balance = freeze_balance;
	}

	/**
	 * Leaves every field at its default (null, 0 or false); callers fill the record through
	 * setters afterwards.
	 */
	public EUserInfo() {
	}

	public String getLawer_praisec_count() {
		return lawer_praisec_count;
	}

	public void setLawer_praisec_count(String lawer_praisec_count) {
		this.lawer_praisec_count = lawer_praisec_count;
	}

	public String getPractice_area() {
		return practice_area;
	}

	public void setPractice_area(String practice_area) {
		this.practice_area = practice_area;
	}

	public String getLawer_serve_count() {
		return lawer_serve_count;
	}

	public void setLawer_serve_count(String lawer_serve_count) {
		this.lawer_serve_count = lawer_serve_count;
	}

	public String getL_lawyerid() {
		return l_lawyerid;
	}

	public void setL_lawyerid(String l_lawyerid) {
		this.l_lawyerid = l_lawyerid;
	}

	public String getG_lawyerid() {
		return g_lawyerid;
	}

	public void setG_lawyerid(String g_lawyerid) {
		this.g_lawyerid = g_lawyerid;
	}

	public String getCaseid() {
		return caseid;
	}

	public void setCaseid(String caseid) {
		this.caseid = caseid;
	}

	public String getF_userid() {
		return f_userid;
	}

	public void setF_userid(String f_userid) {
		this.f_userid = f_userid;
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


	/**
	 * Reads the lowercase-d field, which is distinct from the one getCertificateId returns.
	 */
	public String getCertificateid() {
		return certificateid;
	}

	public void setCertificateid(String certificateid) {
		this.certificateid = certificateid;
	}

	/**
	 * Reads the capital-I field; it can hold a different value from getCertificateid.
	 */
	public String getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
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

	public String getBirthProvince() {
		return birthProvince;
	}

	public void setBirthProvince(String birthProvince) {
		this.birthProvince = birthProvince;
	}

	public String getBirthCity() {
		return birthCity;
	}

	public void setBirthCity(String birthCity) {
		this.birthCity = birthCity;
	}

	public long getBirthTime() {
		return birthTime;
	}

	public void setBirthTime(long birthTime) {
		this.birthTime = birthTime;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getCarrots() {
		return carrots;
	}

	public void setCarrots(int carrots) {
		this.carrots = carrots;
	}

	public int getUserInfoState() {
		return userInfoState;
	}

	public void setUserInfoState(int userInfoState) {
		this.userInfoState = userInfoState;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLawer_state() {
		return lawer_state;
	}

	public void setLawer_state(String lawer_state) {
		this.lawer_state = lawer_state;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	/**
	 * The accessor drops the m prefix of the field name but reads and writes the same mECOUserInfo
	 * reference.
	 */
	public ECOUserInfo getECOUserInfo() {
		return mECOUserInfo;
	}

	public void setECOUserInfo(ECOUserInfo ecoUserInfo) {
		mECOUserInfo = ecoUserInfo;
	}

	public long getWorkTime() {
		return workTime;
	}

	public void setWorkTime(long workTime) {
		this.workTime = workTime;
	}

	public String getFirmname() {
		return firmname;
	}

	public void setFirmname(String firmname) {
		this.firmname = firmname;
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

	/**
	 * Returns the held list itself rather than a copy, so edits made by a caller change this
	 * record and any shallow clone that shares the list.
	 */
	public List<String> getLawTypeIdList() {
		return lawTypeIdList;
	}

	/**
	 * Keeps the caller's list reference; later changes the caller makes to that list show up here.
	 */
	public void setLawTypeIdList(List<String> lawTypeIdList) {
		this.lawTypeIdList = lawTypeIdList;
	}

	public int getLawyerPraisecCount() {
		return lawyerPraisecCount;
	}

	public void setLawyerPraisecCount(int lawyerPraisecCount) {
		this.lawyerPraisecCount = lawyerPraisecCount;
	}

	public int getLoginState() {
		return loginState;
	}

	public void setLoginState(int loginState) {
		this.loginState = loginState;
	}

	private int managerRole;//管理员角色
	private String mobile;//企业客户手机号
	private String name;//公司名称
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
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Android locates this public static field by the name CREATOR when rebuilding an EUserInfo
	 * from a parcel, including the nested firmInfo read.
	 */
	public static final Creator<EUserInfo> CREATOR = new Creator<EUserInfo>() {
		@Override
		public EUserInfo createFromParcel(Parcel source) {
			// Delegates to the protected constructor, which consumes the parcel in the same order
			// writeToParcel produced it.
			return new EUserInfo(source);
		}

		@Override
		public EUserInfo[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null; the platform fills
			// them one by one.
			return new EUserInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that no file descriptors are among the written contents.
		return 0;
	}

	/**
	 * The write order below is a contract with the Parcel constructor: if, for example, msgCount
	 * were written before msgContent but still read after it, the int bytes would be read as a
	 * string and every later field would shift.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.f_userid);
		dest.writeLong(this.create_time);
		dest.writeString(this.g_userid);
		dest.writeString(this.lawer_praisec_count);
		dest.writeString(this.practice_area);
		dest.writeString(this.lawer_serve_count);
		dest.writeString(this.l_lawyerid);
		dest.writeString(this.g_lawyerid);
		dest.writeString(this.caseid);
		// writeParcelable records the concrete class name before the contents and writes a null
		// marker when firmInfo is null, so a missing firm record reads back as null.
		dest.writeParcelable(this.firmInfo, flags);
		dest.writeString(this.roles);
		dest.writeString(this.token);
		dest.writeString(this.msgContent);
		dest.writeInt(this.msgCount);
		dest.writeInt(this.balance);
		dest.writeString(this.phone);
		dest.writeInt(this.sex);
		dest.writeString(this.statue);
		dest.writeString(this.avatar_imgurl);
		dest.writeString(this.nickname);
		dest.writeString(this.lawyer_name);
		dest.writeString(this.academic_area);
		dest.writeString(this.practice_firm);
		dest.writeLong(this.practice_time);
		dest.writeString(this.userid);
		dest.writeString(this.qqid);
		dest.writeString(this.lawyerid);
		// Writes the raw field, not getCity_partner, so a value never read through the getter can
		// still go out as null.
		dest.writeString(this.city_partner);
		dest.writeInt(this.game_balance);
		dest.writeInt(this.status);
		dest.writeString(this.firmid);
		dest.writeString(this.birthplace);
		dest.writeString(this.invitation_code);
		dest.writeString(this.wechatid);
		dest.writeString(this.referrer_code);
		dest.writeString(this.lawyer_code);
		dest.writeString(this.idcard);
		dest.writeString(this.lawyer_referrer);
		dest.writeString(this.zone);
		// Identity travels as a plain string, so the receiver sees exactly the value set here,
		// including values outside the IDENTITY_ constants.
		dest.writeString(this.Identity);
		dest.writeString(this.actualname);
		dest.writeString(this.account);
		dest.writeString(this.resident);
		dest.writeInt(this.freeze_balance);
		dest.writeString(this.lawer_state);
		dest.writeString(this.dayLatestTaskIds);
		dest.writeString(this.daySeeAdvertIds);
		dest.writeString(this.daySeeArticleIds);
		dest.writeString(this.daySeeCalculatorIds);
		dest.writeString(this.daySeeVideoIds);
		dest.writeString(this.daySharerTaskIds);
		dest.writeString(this.birthProvince);
		dest.writeString(this.certificateId);
		dest.writeString(this.certificateid);
		dest.writeString(this.academicCity);
		dest.writeString(this.academicProvince);
		dest.writeString(this.birthCity);
		dest.writeInt(this.daySininState);
		dest.writeInt(this.payPwdState);
		dest.writeInt(this.carrots);
		dest.writeInt(this.userInfoState);
		dest.writeLong(this.birthTime);
		dest.writeLong(this.birthday);
		dest.writeString(this.vxOpenid);
		dest.writeString(this.qqOpenid);
		dest.writeString(this.workTimeText);
		dest.writeString(this.practiceCity);
		dest.writeString(this.city);
		dest.writeString(this.province);
		dest.writeString(this.practiceProvince);
		dest.writeInt(this.lawyerServeCount);
		dest.writeInt(this.role);
		dest.writeLong(this.workTime);
		// Same nullable, class-tagged encoding as firmInfo; the receiver reads it with the
		// ECOUserInfo class loader.
		dest.writeParcelable(this.mECOUserInfo, flags);
		dest.writeString(this.firm);
		dest.writeString(this.firmname);
		dest.writeInt(this.imRegisterState);
		dest.writeString(this.lawTypeIds);
		// writeStringList accepts a null list and encodes it so the matching createStringArrayList
		// call gives null back.
		dest.writeStringList(this.lawTypeIdList);
		dest.writeInt(this.lawyerPraisecCount);
		dest.writeInt(this.loginState);
		// These last three fields are written after the list; a new field must be added at the
		// same position here and in the constructor below.
		dest.writeInt(this.managerRole);
		dest.writeString(this.mobile);
		dest.writeString(this.name);
	}

	/**
	 * Reads fields in the exact sequence writeToParcel wrote them; only CREATOR calls it here, and
	 * any change of order or type on one side must be repeated on the other.
	 */
	protected EUserInfo(Parcel in) {
		this.f_userid = in.readString();
		this.create_time = in.readLong();
		this.g_userid = in.readString();
		this.lawer_praisec_count = in.readString();
		this.practice_area = in.readString();
		this.lawer_serve_count = in.readString();
		this.l_lawyerid = in.readString();
		this.g_lawyerid = in.readString();
		this.caseid = in.readString();
		// Uses this class's loader to resolve the class name stored by writeParcelable; a null
		// marker gives a null firmInfo.
		this.firmInfo = in.readParcelable(EUserInfo.class.getClassLoader());
		this.roles = in.readString();
		this.token = in.readString();
		this.msgContent = in.readString();
		this.msgCount = in.readInt();
		this.balance = in.readInt();
		this.phone = in.readString();
		this.sex = in.readInt();
		this.statue = in.readString();
		this.avatar_imgurl = in.readString();
		this.nickname = in.readString();
		this.lawyer_name = in.readString();
		this.academic_area = in.readString();
		this.practice_firm = in.readString();
		this.practice_time = in.readLong();
		this.userid = in.readString();
		this.qqid = in.readString();
		this.lawyerid = in.readString();
		// Restores whatever was written, so city_partner may be null again until getCity_partner
		// is called.
		this.city_partner = in.readString();
		this.game_balance = in.readInt();
		this.status = in.readInt();
		this.firmid = in.readString();
		this.birthplace = in.readString();
		this.invitation_code = in.readString();
		this.wechatid = in.readString();
		this.referrer_code = in.readString();
		this.lawyer_code = in.readString();
		this.idcard = in.readString();
		this.lawyer_referrer = in.readString();
		this.zone = in.readString();
		// Restores Identity as written, so isLawUser and isCompanyUser give the same answers on
		// both sides of the parcel.
		this.Identity = in.readString();
		this.actualname = in.readString();
		this.account = in.readString();
		this.resident = in.readString();
		this.freeze_balance = in.readInt();
		this.lawer_state = in.readString();
		this.dayLatestTaskIds = in.readString();
		this.daySeeAdvertIds = in.readString();
		this.daySeeArticleIds = in.readString();
		this.daySeeCalculatorIds = in.readString();
		this.daySeeVideoIds = in.readString();
		this.daySharerTaskIds = in.readString();
		this.birthProvince = in.readString();
		this.certificateId = in.readString();
		this.certificateid = in.readString();
		this.academicCity = in.readString();
		this.academicProvince = in.readString();
		this.birthCity = in.readString();
		this.daySininState = in.readInt();
		this.payPwdState = in.readInt();
		this.carrots = in.readInt();
		this.userInfoState = in.readInt();
		this.birthTime = in.readLong();
		this.birthday = in.readLong();
		this.vxOpenid = in.readString();
		this.qqOpenid = in.readString();
		this.workTimeText = in.readString();
		this.practiceCity = in.readString();
		this.city = in.readString();
		this.province = in.readString();
		this.practiceProvince = in.readString();
		this.lawyerServeCount = in.readInt();
		this.role = in.readInt();
		this.workTime = in.readLong();
		// Resolved with ECOUserInfo's class loader, matching the writeParcelable call on the
		// writing side.
		this.mECOUserInfo = in.readParcelable(ECOUserInfo.class.getClassLoader());
		this.firm = in.readString();
		this.firmname = in.readString();
		this.imRegisterState = in.readInt();
		this.lawTypeIds = in.readString();
		// createStringArrayList gives null when a null list was written, and otherwise a new list
		// that is not shared with the sender's.
		this.lawTypeIdList = in.createStringArrayList();
		this.lawyerPraisecCount = in.readInt();
		this.loginState = in.readInt();
		this.managerRole = in.readInt();
		this.mobile = in.readString();
		// The last read; reading more or fewer values than writeToParcel wrote would misalign
		// every field that comes after the mismatch.
		this.name = in.readString();
	}
}
