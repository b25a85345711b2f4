/*
 * Describes backend HTTP endpoints as a Retrofit interface: each method ties a verb and a relative
 * path to a request shape and to a reply type wrapped in BaseEntity. Retrofit builds an
 * implementation of the interface. Calling a method fills path placeholders, form fields or a
 * serialized body into a request, and the registered converter parses the reply into the declared
 * generic type. Most methods return rx Observables, which need an RxJava 1 call adapter on the
 * Retrofit builder. The five multipart upload methods return plain Calls instead. The methods keep
 * no shared state, so each call stands alone.
 */
package com.daltevan.service.api;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EAppInfo;
import com.daltevan.service.entity.EBanner;
import com.daltevan.service.entity.EBill;
import com.daltevan.service.entity.EBillAmbassador;
import com.daltevan.service.entity.ECOUserInfo;
import com.daltevan.service.entity.ECaseSources;
import com.daltevan.service.entity.EConsultQuestios;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.EFeedbackInfoPAyOrder;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EGame;
import com.daltevan.service.entity.EHome;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.ELawyerFriend;
import com.daltevan.service.entity.EOSS;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.ESocial;
import com.daltevan.service.entity.EStore;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.EWechatOrder;
import com.daltevan.service.entity.EntityMerchantInfo;
import com.daltevan.service.entity.EntityMerchantPermission;
import com.daltevan.service.entity.EntityMerchantStatis;
import com.daltevan.service.entity.EntityNewTask;
import com.daltevan.service.entity.EntityTask;
import com.daltevan.service.entity.EntityTransaction;
import com.daltevan.service.entity.EntityTransactionCard;
import com.daltevan.service.entity.EntityUser;
import com.daltevan.service.entity.EntityVideo;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL and keeps any
 * path segment the base URL ends with. Overloads that share a name are told apart by Java's
 * parameter lists. Each overload carries its own verb, path and encoding annotations, so one
 * overload can send a form while another sends a body. With the usual RxJava adapter, the HTTP
 * request runs only when an Observable is subscribed, and each new subscription sends a new
 * request.
 */
public interface ApiService {

    /* app升级 */
    @POST("versionControl/findbydevice")
    Observable<BaseEntity<EAppInfo>> checkForNewVersions(@Body HttpBody body);

    /* app广告图 */
    @GET("merchantAdvert/all")
    Observable<BaseEntity<List<EBanner>>> getAdvert();

    /*用户登录*/
    @POST("admin/merchant/user/login")
    Observable<BaseEntity<EntityUser>> login(@Body HttpBody body);

    @POST("admin/merchant/user/login")
    Observable<BaseEntity<List<EntityVideo>>> getVideoList(@Body HttpBody body);

    /*获取商务个人信息*/
    @GET("admin/merchant/user/info/personal")
    Observable<BaseEntity<EntityMerchantInfo>> getMerchantInfo();

    /*获取商务个人权限*/
    @GET("admin/merchant/user/permission")
    Observable<BaseEntity<EntityMerchantPermission>> getMerchantPermission();

    /* 获取交易列表*/
    @POST("admin/pay/merchant/list")
    Observable<BaseEntity<EntityTransaction>> getListTransaction(@Body Map map);

    /*获取交易列表2*/
    @POST("admin/app/member/card/list")
    Observable<BaseEntity<EntityTransactionCard>> getListTransactionCard(@Body Map map);

    /* 查询交易统计*/
    @GET("admin/pay/merchant/statis")
    Observable<BaseEntity<EntityMerchantStatis>> statis();

    /* 获取新闻列表*/
    @FormUrlEncoded
    @POST("news/article")
    Observable<BaseEntity<EList<EHome>>> getNewsArticleList(@Field("userId") String userId, @Field("page") String page, @Field("limit") String limit);

    /* 获取新闻列表*/
    @POST("news/articles")
    Observable<BaseEntity<EList<EHome>>> getNewsArticleList(@Body HttpBody body);

    /* 获取视频*/
    @FormUrlEncoded
    @POST("news/video")
    Observable<BaseEntity<EList<EHome>>> getNewsVideoList(@Field("userId") String userId, @Field("page") String page, @Field("limit") String limit);

    /* 获取视频*/
    @POST("news/videos")
    Observable<BaseEntity<EList<EHome>>> getNewsVideoList(@Body HttpBody body);

    /**
     * The reply's data is parsed as a plain String rather than an entity, so any structure the
     * server returns there must fit that type.
     */
    @POST("generalUser/updatecity")
    Observable<BaseEntity<String>> activateAmbassador(@Body HttpBody body);

    /**
     * BaseEntity has no type argument here, so callers can rely only on the envelope and not on a
     * typed data field.
     */
    @POST("storeInfo/storeadd")
    Observable<BaseEntity> addAmbassadorStore(@Body HttpBody body);

    @POST("firmInfo/add")
    Observable<BaseEntity<EFirmInfo>> addFirmInfo(@Body HttpBody body);

    /**
     * resultStatus is inserted as a path segment and URL-encoded by Retrofit. A null value throws
     * before the request is made. addPayOrderFeedback below uses the same scheme under a different
     * path.
     */
    @POST("firmOrderInfo/add/{resultStatus}")
    Observable<BaseEntity<String>> addPayOrder(@Path("resultStatus") String resultStatus, @Body HttpBody body);

    @POST("firmOrderInfo/abnormaladd/{resultStatus}")
    Observable<BaseEntity<String>> addPayOrderFeedback(@Path("resultStatus") String resultStatus, @Body HttpBody body);

    @POST("lawquestion/adoptAnswer")
    Observable<BaseEntity<EQuestios>> adoptAnswer(@Body HttpBody body);

    @POST("lawquestion/buyerCaseSource")
    Observable<BaseEntity<ECaseSources>> buyerCaseSources(@Body HttpBody body);

    @POST("chatInformation/add")
    Observable<BaseEntity<EQuestios>> chatInformationAdd(@Body HttpBody body);

    /**
     * chatId fills the {chatid} placeholder. The Java parameter name and the placeholder name
     * differ, and only the annotation value has to match the path.
     */
    @POST("chatInformation/packe/{chatid}")
    Observable<BaseEntity> chatInformationPacke(@Path("chatid") String chatId, @Body HttpBody body);

    @POST("chatInformation/findrecord")
    Observable<BaseEntity<EList<EQuestios>>> chatInformationRecord(@Body HttpBody body);

    @POST("chatInformation/updateReplyInfo")
    Observable<BaseEntity> chatInformationReply(@Body HttpBody body);

    @POST("generalUser/checkcode")
    Observable<BaseEntity> checkPayPassword(@Body HttpBody body);

    @POST("ut/dailytask")
    Observable<BaseEntity<EntityTask>> doDailyTask(@Body HttpBody body);

    @POST("lawCounsel/engageLawyer")
    Observable<BaseEntity<ECOUserInfo>> engageLawyer(@Body HttpBody body);

    @POST("feedbackInfo/add")
    Observable<BaseEntity> feedbackInfoAdd(@Body HttpBody body);

    @POST("oderFeedback/addfeedback")
    Observable<BaseEntity> feedbackInfoPAyAdd(@Body HttpBody body);

    @POST("user/findCustomerInfo")
    Observable<BaseEntity<EUserInfo>> findCustomerInfo(@Body HttpBody body);

    @POST("user/findUserInfo")
    Observable<BaseEntity<EUserInfo>> findUserInfo(@Body HttpBody body);

    @POST("game/webGames")
    Observable<BaseEntity> gameWegGames(@Body HttpBody body);

    /**
     * Posts a body and also puts userId in the path. getFirmInfo further down uses the same path
     * template as a GET with no body.
     */
    @POST("firmInfo/findAllFirm/{userId}")
    Observable<BaseEntity<EFirmInfo>> getAllFirm(@Path("userId") String userId, @Body HttpBody body);

    /**
     * Page and size are path segments, so a call with "1" and "10" requests gameInfo/findall/1/10.
     * The reply is a plain list rather than an EList.
     */
    @GET("gameInfo/findall/{page}/{size}")
    Observable<BaseEntity<List<EGame>>> getAllGameList(@Path("page") String page, @Path("size") String size);

    @POST("giftfeeInfo/findall/{page}/{size}")
    Observable<BaseEntity<EList<EBillAmbassador>>> getAmbassadorBillRecordList(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    /**
     * The three path values fill the template in order: referral code, then page, then size.
     */
    @GET("generalUser/recommendfirm/{referrer_code}/{page}/{size}")
    Observable<BaseEntity<EFirmInfo>> getAmbassadorRecommendFirmList(@Path("referrer_code") String referrerCode, @Path("page") String page, @Path("size") String size);

    @GET("storeInfo/findstoreinfo/{userid}")
    Observable<BaseEntity<EStore>> getAmbassadorStore(@Path("userid") String userId);

    @POST("bill/records")
    Observable<BaseEntity<EList<EBill>>> getBillRecords(@Body HttpBody body);

    /**
     * GET keyed only by the user id in the path. The balance comes back inside an EUserInfo.
     */
    @GET("generalUser/findblance/{userid}")
    Observable<BaseEntity<EUserInfo>> getBlance(@Path("userid") String userId);

    @POST("lawquestion/buyerCaseSources")
    Observable<BaseEntity<EList<ECaseSources>>> getBuyerCaseSources(@Body HttpBody body);

    @POST("orderItem/findprovince/{page}/{size}")
    Observable<BaseEntity<EList<ECaseSources>>> getCaseList(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    @POST("balanceInfo/finduseridinfo/{page}/{size}")
    Observable<BaseEntity<EList<EBillAmbassador>>> getCashWithdrawalBillRecordList(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    @POST("storeInfo/findreferrer/{page}/{size}")
    Observable<BaseEntity<EFirmInfo>> getCityLordRecommendAmbassadorList(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    @POST("lawCounsel/getCompanyInfos")
    Observable<BaseEntity<List<ECOUserInfo>>> getCompanyInfos(@Body HttpBody body);

    @POST("question/hisquesion/{page}/{size}")
    Observable<BaseEntity<EList<EConsultQuestios>>> getConsultingHistoryQuestion(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    @POST("lawCounsel/counselLawyers")
    Observable<BaseEntity<List<EUserInfo>>> getCounselLawyers(@Body HttpBody body);

    @POST("oderFeedback/findinfotouserid/1/1")
    Observable<BaseEntity<List<EFeedbackInfoPAyOrder>>> getFeedbackInfoPAyOrderList(@Body HttpBody body);

    @GET("firmInfo/findAllFirm/{userId}")
    Observable<BaseEntity<EFirmInfo>> getFirmInfo(@Path("userId") String userId);

    @POST("gameInfo/findbygamemode/{page}/{size}")
    Observable<BaseEntity<EList<EGame>>> getGameListFormMode(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    /**
     * The GET and POST overloads share this path template. Java selects between them by argument
     * count: two strings call the GET, and an added body calls the POST.
     */
    @GET("newsArticle/media/{page}/{size}")
    Observable<BaseEntity<EList<EHome>>> getHomeArticle(@Path("page") String page, @Path("size") String size);

    @POST("newsArticle/media/{page}/{size}")
    Observable<BaseEntity<EList<EHome>>> getHomeArticle(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    /**
     * The same two-overload split as getHomeArticle: the two-argument call sends a GET, and
     * passing a body sends a POST to the same template.
     */
    @GET("videos/media/{page}/{size}")
    Observable<BaseEntity<EList<EHome>>> getHomeVideos(@Path("page") String page, @Path("size") String size);

    @POST("videos/media/{page}/{size}")
    Observable<BaseEntity<EList<EHome>>> getHomeVideos(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    @POST("lawquestion/lawQuestionSingles")
    Observable<BaseEntity<EList<EQuestios>>> getIMLawQuestionRecords(@Body HttpBody body);

    @GET("lawyerUser/findinfo/{lawyerid}")
    Observable<BaseEntity<EUserInfo>> getLawUserInfo(@Path("lawyerid") String lawyerId);

    @POST("lawquestion/userQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawquestionUserQuestion(@Body HttpBody body);

    @POST("lawquestion/lawyerCaseSources")
    Observable<BaseEntity<EList<ECaseSources>>> getLawyerCaseSources(@Body HttpBody body);

    @POST("lawCounsel/getLawyerCompanyInfos")
    Observable<BaseEntity<List<ECOUserInfo>>> getLawyerCompanyInfos(@Body HttpBody body);

    @POST("lawyer/familiarityLawyers")
    Observable<BaseEntity<List<EUserInfo>>> getLawyerFamiliaritys(@Body HttpBody body);

    @POST("lawquestion/lawyerHistoryQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawyerHistoryQuestios(@Body HttpBody body);

    @POST("lawquestion/lawyerQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawyerQuestios(@Body HttpBody body);

    /**
     * Verb, path and types match getLawyerQuestios exactly, so the two methods send identical
     * requests.
     */
    @POST("lawquestion/lawyerQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawyerRes(@Body HttpBody body);

    @POST("lawyerUser/searchreview")
    Observable<BaseEntity<EUserInfo>> getLawyerVerifyInfo(@Body HttpBody body);

    @POST("orderInfo/purchased/{page}/{size}")
    Observable<BaseEntity<EList<ECaseSources>>> getPaidCaseList(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    @GET("question/findquersion/{page}/{size}")
    Observable<BaseEntity<EList<EConsultQuestios>>> getQuestionList(@Path("page") String page, @Path("size") String size);

    /**
     * Only the referral code goes out, as a path segment. The reply's data is parsed as a String.
     */
    @GET("generalUser/recommend/{referrer_code}")
    Observable<BaseEntity<String>> getRecommendUserList(@Path("referrer_code") String referrerCode);

    @POST("question/hislawyer/{page}/{size}")
    Observable<BaseEntity<EList<EConsultQuestios>>> getReplyHislawyerQuestion(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    @POST("security/osssts")
    Observable<BaseEntity<EOSS>> getSecurityOssts(@Body HttpBody body);

    @POST("storeInfo/findstoresreferrer/{page}/{size}")
    Observable<BaseEntity<EFirmInfo>> getStoresRecommendAmbassadorList(@Path("page") String page, @Path("size") String size, @Body HttpBody body);

    /**
     * The task schedule comes back as a plain list of EntityTask, while the task* methods below
     * each return a single EntityTask.
     */
    @GET("ut/findSchedule/{userid}")
    Observable<BaseEntity<List<EntityTask>>> getTaskSchedule(@Path("userid") String userId);

    @POST("generalUser/findinfo")
    Observable<BaseEntity<EUserInfo>> getUserInfo(@Body HttpBody body);

    @POST("uy/addfriend")
    Observable<BaseEntity> imAddFriend(@Body HttpBody body);

    @POST("ll/add")
    Observable<BaseEntity> imAddFriendLawToLaw(@Body HttpBody body);

    @POST("ll/findrelationship")
    Observable<BaseEntity> imCheckFriendLawToLaw(@Body HttpBody body);

    @GET("uy/finduserfirend/{lawyerid}")
    Observable<BaseEntity<List<EUserInfo>>> imFinduserFirend(@Path("lawyerid") String lawyerId);

    @GET("uy/findlaywerfirend/{userid}")
    Observable<BaseEntity<List<EUserInfo>>> imFinduserLawFirend(@Path("userid") String userId);

    @POST("firmInfo/findAllFirm/{userid}")
    Observable<BaseEntity<EUserInfo>> imFirmGetLawFirend(@Path("userid") String userId, @Body HttpBody body);

    @POST("ll/findinfos/1/100")
    Observable<BaseEntity<List<ELawyerFriend>>> imLawGetLawFirend(@Body HttpBody body);

    @POST("fl/findfirm/1/100")
    Observable<BaseEntity<List<EUserInfo>>> imLawGetLawFirmFirend(@Body HttpBody body);

    @POST("ll/relieve")
    Observable<BaseEntity> imRelieveFriendLawToLaw(@Body HttpBody body);

    @POST("lawquestion/askQuestion")
    Observable<BaseEntity<EQuestios>> lawquestionAskQuestion(@Body HttpBody body);

    @POST("reply/add")
    Observable<BaseEntity<EConsultQuestios>> lawyerReplyQuestion(@Body HttpBody body);

    @POST("lawyerUser/acquaintance")
    Observable<BaseEntity<List<EUserInfo>>> lawyerUserAcquaintance(@Body HttpBody body);

    @POST("lawyerUser/add")
    Observable<BaseEntity> lawyerUserAdd(@Body HttpBody body);

    @POST("lawyerUser/locallawyer")
    Observable<BaseEntity<List<EUserInfo>>> lawyerUserRecommendList(@Body HttpBody body);

    /**
     * The code goes into the path and the body carries the rest. loginPwd below posts only a body,
     * and loginWechat uses the same code-in-path form. All three parse an ERolesUser.
     */
    @POST("generalUser/secretLogin/{code}")
    Observable<BaseEntity<ERolesUser>> loginCode(@Path("code") String code, @Body HttpBody body);

    @POST("generalUser/login")
    Observable<BaseEntity<ERolesUser>> loginPwd(@Body HttpBody body);

    @POST("generalUser/wechatlogin/{code}")
    Observable<BaseEntity<ERolesUser>> loginWechat(@Path("code") String code, @Body HttpBody body);

    @POST("lawquestion/makeCaseSource")
    Observable<BaseEntity> makeCaseSource(@Body HttpBody body);

    @POST("lawyerUser/findfirmname")
    Observable<BaseEntity<String>> matchingFirm(@Body HttpBody body);

    /**
     * The payment reply is parsed as a String. payWechat below instead parses a structured
     * EWechatOrder.
     */
    @POST("pay/goAlipay")
    Observable<BaseEntity<String>> payAli(@Body HttpBody body);

    @POST("orderInfo/play")
    Observable<BaseEntity> payCase(@Body HttpBody body);

    @POST("wxpay/goPay")
    Observable<BaseEntity<EWechatOrder>> payWechat(@Body HttpBody body);

    @POST("question/add/{phone}")
    Observable<BaseEntity<EQuestios>> questionAdd(@Path("phone") String phone, @Body HttpBody body);

    @POST("question/package/{qid}")
    Observable<BaseEntity> questionPackage(@Path("qid") String qid, @Body HttpBody body);

    @POST("question/salve/{lawyerid}")
    Observable<BaseEntity> questionSalve(@Path("lawyerid") String lawyerId, @Body HttpBody body);

    @POST("question/salve/{qid}/{rid}")
    Observable<BaseEntity> questionSalve(@Path("qid") String qid, @Path("rid") String rid);

    @POST("generalUser/register/{code}")
    Observable<BaseEntity<ERolesUser>> register(@Path("code") String code, @Body HttpBody body);

    @POST("lawCounsel/registerCompany")
    Observable<BaseEntity<ECOUserInfo>> registerCompany(@Body HttpBody body);

    @POST("fl/relation ")
    Observable<BaseEntity<EFirmInfo>> relationFirmEngageLawyer(@Body HttpBody body);

    /**
     * Same verb and path template as renewalPayOrderFeedback below. The two differ only by name,
     * so both issue the same request for the same arguments.
     */
    @POST("firmOrderInfo/renewal/{resultStatus}")
    Observable<BaseEntity<String>> renewalPayOrder(@Path("resultStatus") String resultStatus, @Body HttpBody body);

    @POST("firmOrderInfo/renewal/{resultStatus}")
    Observable<BaseEntity<String>> renewalPayOrderFeedback(@Path("resultStatus") String resultStatus, @Body HttpBody body);

    @POST("lawyer/searchLawyerInfo")
    Observable<BaseEntity<EUserInfo>> searchLawyerInfo(@Body HttpBody body);

    @POST("lawyerUser/judge")
    Observable<BaseEntity<List<EUserInfo>>> searchLawyerUser(@Body HttpBody body);

    @POST("security/resetPayPwd")
    Observable<BaseEntity> securityResetPayPwd(@Body HttpBody body);

    @POST("security/sendsms")
    Observable<BaseEntity> securitySendSms(@Body HttpBody body);

    @POST("security/setPayPwd")
    Observable<BaseEntity> securitySetPayPwd(@Body HttpBody body);

    @POST("security/verifyPayPwd")
    Observable<BaseEntity> securityVerifyPayPwd(@Body HttpBody body);

    @POST("lawquestion/answerLawQuestionSingle")
    Observable<BaseEntity<EQuestios>> sendIMLawToUserQuestion(@Body HttpBody body);

    @POST("lawquestion/askLawQuestionSingle")
    Observable<BaseEntity<EQuestios>> sendIMUserToLawQuestion(@Body HttpBody body);

    @POST("lawquestion/answerQuestion")
    Observable<BaseEntity<EQuestios>> sendLawyerAnswerQuestion(@Body HttpBody body);

    /**
     * The mobile number is the only input and goes into the path, URL-encoded, so a leading "+" is
     * escaped. The four sendsms-style methods below follow the same pattern with different paths,
     * and each returns EData.
     */
    @POST("generalUser/sendsms/{mobile}")
    Observable<BaseEntity<EData>> sendRegisterSms(@Path("mobile") String mobile);

    @POST("generalUser/sendsmsregist/{mobile}")
    Observable<BaseEntity<EData>> sendResetSms(@Path("mobile") String mobile);

    @POST("generalUser/sendsmsbinding/{mobile}")
    Observable<BaseEntity<EData>> sendSmsBinding(@Path("mobile") String mobile);

    @POST("generalUser/sendsmsLogin/{mobile}")
    Observable<BaseEntity<EData>> sendsmsLogin(@Path("mobile") String mobile);

    @POST("generalUser/sendsmsregistPlay/{mobile}")
    Observable<BaseEntity<EData>> sendsmsregistPlay(@Path("mobile") String mobile);

    @POST("generalUser/updateidcard")
    Observable<BaseEntity> setIdecard(@Body HttpBody body);

    @POST("generalUser/set")
    Observable<BaseEntity> setPayPassword(@Body HttpBody body);

    @POST("feedback/commit")
    Observable<BaseEntity> submitFeedback(@Body HttpBody body);

    @POST("lawyer/updateLawyerInfo")
    Observable<BaseEntity<EUserInfo>> submitLawyerInfo(@Body HttpBody body);

    @POST("task/playVideo")
    Observable<BaseEntity<EntityTask>> taskPlayVideo(@Body HttpBody body);

    @POST("task/readAdvert")
    Observable<BaseEntity<EntityTask>> taskReadAdvert(@Body HttpBody body);

    @POST("task/readArticle")
    Observable<BaseEntity<EntityTask>> taskReadArticle(@Body HttpBody body);

    @POST("task/sharerTask")
    Observable<BaseEntity<EntityTask>> taskSharerTask(@Body HttpBody body);

    @POST("task/sininState")
    Observable<BaseEntity<EntityTask>> taskSininState(@Body HttpBody body);

    @POST("task/useCalculator")
    Observable<BaseEntity<EntityTask>> taskUseCalculator(@Body HttpBody body);

    @POST("task/webTasks")
    Observable<BaseEntity<List<EntityNewTask>>> taskWebTasks(@Body HttpBody body);

    @POST("firmInfo/updaterec")
    Observable<BaseEntity<EFirmInfo>> updateFirmInfo(@Body HttpBody body);

    /**
     * The code travels in the path and the new credentials in the body. updatePycadeFromCode below
     * follows the same split.
     */
    @POST("generalUser/updatepass/{code}")
    Observable<BaseEntity> updatePassoword(@Path("code") String code, @Body HttpBody body);

    @POST("generalUser/updatepycade/{code}")
    Observable<BaseEntity> updatePycadeFromCode(@Path("code") String code, @Body HttpBody body);

    /**
     * Both phone and lastPayCode are placed in the URL path rather than the body, one segment
     * each, in template order.
     */
    @POST("generalUser/updatelastpycade/{phone}/{lastpaycode}")
    Observable<BaseEntity> updatelastPycade(@Path("phone") String phone, @Path("lastpaycode") String lastPayCode, @Body HttpBody body);

    /**
     * Returns a Call, so no call adapter is involved. A Call runs once, through execute or
     * enqueue, and must be cloned to send again. MultipartBody is an OkHttp RequestBody, so
     * Retrofit sends it as given without passing it through the converter.
     */
    @POST("upload/OssUserAvatarimage/{userkey}")
    Call<BaseEntity<String>> uploadAvatarRegister(@Path("userkey") String userKey, @Body MultipartBody body);

    /**
     * Same path template and signature as uploadAvatarRegister, so the two upload methods send
     * identical requests.
     */
    @POST("upload/OssUserAvatarimage/{userkey}")
    Call<BaseEntity<String>> uploadAvatarimage(@Path("userkey") String userKey, @Body MultipartBody body);

    @POST("upload/OssUserFeedbackimage/{userkey}")
    Call<BaseEntity<String>> uploadFeedbackimage(@Path("userkey") String userKey, @Body MultipartBody body);

    @POST("upload/OssStoreCertification/{userkey}")
    Call<BaseEntity<String>> uploadStoreimage(@Path("userkey") String userKey, @Body MultipartBody body);

    /**
     * The user key and phone fill two path segments, in that order, ahead of the multipart body.
     */
    @POST("upload/OssModifyUserAvatar/{userkey}/{phone}")
    Call<BaseEntity<String>> uploadupdateAvatarimage(@Path("userkey") String userKey, @Path("phone") String phone, @Body MultipartBody body);

    @POST("user/authsBindingMobile")
    Observable<BaseEntity<EUserInfo>> userAuthsBindingMobile(@Body HttpBody body);

    @FormUrlEncoded
    @POST("user/authsBindingMobile")
    Observable<BaseEntity<EUserInfo>> userAuthsBindingMobile(@Field("type") String type, @Field("zone") String zone, @Field("mobile") String mobile,
                                                             @Field("mobileCode") String mobileCode, @Field("password") String password, @Field("openid") String openid);

    @POST("user/bindingWeixinQQ")
    Observable<BaseEntity<EUserInfo>> userBindingWinxinQQ(@Body HttpBody body);

    @POST("user/getWeixinQQInfo")
    Observable<BaseEntity<ESocial>> userGetWeixinQQInfo(@Body HttpBody body);

    @POST("user/login")
    Observable<BaseEntity<EUserInfo>> userLogin(@Body HttpBody body);

    /**
     * No type argument, so only the envelope fields of the reply can be read.
     */
    @POST("user/logout")
    Observable<BaseEntity> userLoginOut(@Body HttpBody body);

    @POST("user/loginVQ")
    Observable<BaseEntity<EUserInfo>> userLoginVQ(@Body HttpBody body);

    @POST("user/register")
    Observable<BaseEntity> userRegister(@Body HttpBody body);

    @POST("user/resetLoginPwd")
    Observable<BaseEntity> userResetLoginPwd(@Body HttpBody body);

    @POST("user/updateUserInfo")
    Observable<BaseEntity<EUserInfo>> userUpdateUserInfo(@Body HttpBody body);

    /**
     * GET with the invitation code as the only path segment. A valid result comes back as a String
     * in the envelope.
     */
    @GET("lawyerUser/findlawyereferrer/{lawyereferrer}")
    Observable<BaseEntity<String>> verifyLawyerInvitationCode(@Path("lawyereferrer") String lawyerReferrer);

    @POST("lawCounsel/verifyReferralCode")
    Observable<BaseEntity<ECOUserInfo>> verifyReferralCode(@Body HttpBody body);

    /**
     * Looks up the code through the path alone and parses the reply as EInvitation.
     */
    @GET("generalUser/findinvitation/{invitationCode}")
    Observable<BaseEntity<EInvitation>> verifyUserInvitationCode(@Path("invitationCode") String invitationCode);

    @POST("generalUser/wechatbinding/{code}")
    Observable<BaseEntity<ERolesUser>> wechatBinding(@Path("code") String code, @Body HttpBody body);

    /**
     * Posts the withdrawal request as a body. The reply is parsed as a single EBillAmbassador, the
     * same type the paged bill record lists hold.
     */
    @POST("generalUser/withdraw")
    Observable<BaseEntity<EBillAmbassador>> withdrawAmbassador(@Body HttpBody body);
}
