/*
 * Declares the service's HTTP endpoints as a Retrofit interface: each method names a relative path
 * that Retrofit resolves against the base URL of the instance that creates it, and its parameter
 * annotations decide how the request is built. Most methods post an HttpBody or a Map with @Body,
 * which the registered converter serializes as the whole body; overloads marked @FormUrlEncoded
 * send form fields instead; @Path methods put the mobile number into the URL, encoded, and send no
 * body. Return types are rx Observables, except the two avatar uploads, which return a Call that
 * the caller must execute or enqueue.
 */
package com.daltevan.service.api;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EBill;
import com.daltevan.service.entity.ECOUserInfo;
import com.daltevan.service.entity.ECaseSources;
import com.daltevan.service.entity.EData;
import com.daltevan.service.entity.EHome;
import com.daltevan.service.entity.EOSS;
import com.daltevan.service.entity.EQuestios;
import com.daltevan.service.entity.ESocial;
import com.daltevan.service.entity.EUserInfo;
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

public interface ApiService2 {

    /**
     * As with every Observable method here, nothing is sent until the Observable is subscribed,
     * and each subscription sends the request again, so subscribing twice registers twice. With
     * the RxJava adapter, a non-2xx HTTP status arrives as onError rather than as a BaseEntity.
     * The raw BaseEntity type leaves the data payload untyped; only its common fields such as code
     * are available.
     */
    @POST("user/register")
    Observable<BaseEntity> userRegister(@Body HttpBody body);

    /**
     * The reply is a plain BaseEntity, so success or failure shows only in its code, e.g. 20000
     * for success as defined by Api.CODE_OK.
     */
    @POST("user/resetLoginPwd")
    Observable<BaseEntity> userResetLoginPwd(@Body HttpBody body);

    /**
     * Logout is a POST with a body, so OkHttp, which caches only GET responses, never answers it
     * from cache; unsubscribing before the reply cancels the underlying call.
     */
    @POST("user/logout")
    Observable<BaseEntity> userLoginOut(@Body HttpBody body);

    //登陆   type=0,1,2    	 *手机号登陆 =0	微信号登陆=1 	 QQ登陆=2
    @POST("user/login")
    Observable<BaseEntity<EUserInfo>> userLogin(@Body HttpBody httpBody);

    //登陆   type=0,1,2    	 *手机号登陆 =0	微信号登陆=1 	 QQ登陆=2
    @POST("user/loginVQ")
    Observable<BaseEntity<EUserInfo>> userLoginVQ(@Body HttpBody httpBody);

    //修改用户资料
    @POST("user/updateUserInfo")
    Observable<BaseEntity<EUserInfo>> userUpdateUserInfo(@Body HttpBody httpBody);

    //用户手机号或微信或QQ绑定（除了微信和QQ已经绑定过）
    @POST("user/authsBindingMobile")
    Observable<BaseEntity<EUserInfo>> userAuthsBindingMobile(@Body HttpBody body);

    //用户手机号或微信或QQ绑定（除了微信和QQ已经绑定过）
    @FormUrlEncoded
    @POST("user/authsBindingMobile")
    Observable<BaseEntity<EUserInfo>> userAuthsBindingMobile(
            @Field("type") String type,
            @Field("zone") String zone,
            @Field("mobile") String mobile,
            @Field("mobileCode") String mobileCode,
            @Field("password") String password,
            @Field("openid") String openid
    );

    //获取微信或QQ用户信息
    @POST("user/getWeixinQQInfo")
    Observable<BaseEntity<ESocial>> userGetWeixinQQInfo(@Body HttpBody body);

    //绑定用户微信或QQ
    @POST("user/bindingWeixinQQ")
    Observable<BaseEntity<EUserInfo>> userBindingWinxinQQ(@Body HttpBody body);

    //用户注册发送短信验证码
    @POST("generalUser/sendsms/{mobile}")
    Observable<BaseEntity<EData>> sendRegisterSms(@Path("mobile") String mobile);

    //忘记密码发送验证码，需要用户存在
    @POST("generalUser/sendsmsregist/{mobile}")
    Observable<BaseEntity<EData>> sendResetSms(@Path("mobile") String mobile);

    //登陆时发送验证码，手机号不存在,自动注册
    @POST("generalUser/sendsmsregistPlay/{mobile}")
    Observable<BaseEntity<EData>> sendsmsLogin(@Path("mobile") String mobile);

    //发送短信绑定手机号
    @POST("generalUser/sendsmsregistPlay/{mobile}")
    Observable<BaseEntity<EData>> sendsmsregistPlay(@Path("mobile") String mobile);

    //OSS上传头像，从注册页面调
    @POST("upload/OssUserAvatarimage/{userkey}")
    Call<BaseEntity<String>> uploadAvatarRegister(@Path("userkey") String userkey,
                                                  @Body MultipartBody body
    );

    //用户OSS上传头像，在用户登陆之后调用
    @POST("Member/UploadAvatar")
    Call<BaseEntity<String>> memberUploadAvatar(@Body MultipartBody body);

    //获取oss临时凭证
    @POST("security/osssts")
    Observable<BaseEntity<EOSS>> getSecurityOssts(@Body HttpBody postFormBody);

    //获取资讯 视频列表
    @POST("news/videos")
    Observable<BaseEntity<EList<EHome>>> getNewsVideoList(@Body HttpBody postFormBody);

    //获取资讯 视频列表
    @FormUrlEncoded
    @POST("news/video")
    Observable<BaseEntity<EList<EHome>>> getNewsVideoList(
            @Field("userId") String userId,
            @Field("page") String page,
            @Field("limit") String limit);

    //获取资讯 文章列表
    @POST("news/articles")
    Observable<BaseEntity<EList<EHome>>> getNewsArticleList(@Body HttpBody postFormBody);

    //获取资讯 文章列表
    @FormUrlEncoded
    @POST("news/article")
    Observable<BaseEntity<EList<EHome>>> getNewsArticleList(
            @Field("userId") String userId,
            @Field("page") String page,
            @Field("limit") String limit);

    //问答列表
    @POST("lawquestion/userQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawquestionUserQuestion(@Body HttpBody httpBody);

    //法律服务行情
    @POST("lawquestion/lawyerCaseSources")
    Observable<BaseEntity<EList<ECaseSources>>> getLawyerCaseSources(@Body HttpBody httpEntity);

    //法律服务行情-法律服务发布
    @POST("lawquestion/makeCaseSource")
    Observable<BaseEntity> makeCaseSource(@Body HttpBody httpEntity);

    //我的询价
    @POST("lawquestion/buyerCaseSources")
    Observable<BaseEntity<EList<ECaseSources>>> getBuyerCaseSources(@Body HttpBody httpEntity);

    //我的询价-用户主动结束询价
    @POST("lawquestion/buyerCaseSource")
    Observable<BaseEntity<ECaseSources>> buyerCaseSources(@Body HttpBody httpEntity);

    //我的聊天记录
    @POST("lawquestion/lawQuestionSingles")
    Observable<BaseEntity<EList<EQuestios>>> getIMLawQuestionRecords(@Body HttpBody httpEntity);

    //发起附近法律服务
    @POST("lawquestion/askQuestion")
    Observable<BaseEntity<EQuestios>> lawquestionAskQuestion(@Body HttpBody httpEntity);

    //接收历史问答列表
    @POST("lawquestion/lawyerQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawyerQuestios(@Body HttpBody httpEntity);

    //接收历史问答抢单列表
    @POST("lawquestion/lawyerHistoryQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawyerHistoryQuestios(@Body HttpBody httpEntity);

    //接收附近法律服务
    @POST("lawquestion/lawyerQuestios")
    Observable<BaseEntity<EList<EQuestios>>> getLawyerRes(@Body HttpBody httpEntity);

    //接收附近法律服务-律师抢单
    @POST("lawquestion/answerQuestion")
    Observable<BaseEntity<EQuestios>> sendLawyerAnswerQuestion(@Body HttpBody httpEntity);

    //接收附近法律服务-律师发布法律服务
    @POST("lawquestion/answerLawQuestionSingle")
    Observable<BaseEntity<EQuestios>> sendIMLawToUserQuestion(@Body HttpBody httpEntity);

    //发布法律服务-用户与法律服务单独聊天
    @POST("lawquestion/askLawQuestionSingle")
    Observable<BaseEntity<EQuestios>> sendIMUserToLawQuestion(@Body HttpBody httpEntity);

    //采纳答案
    @POST("lawquestion/adoptAnswer")
    Observable<BaseEntity<EQuestios>> adoptAnswer(@Body HttpBody httpEntity);

    //意见反馈
    @POST("feedback/commit")
    Observable<BaseEntity> submitFeedback(@Body HttpBody httpEntity);

    //游戏链接，H5页面
    @POST("game/webGames")
    Observable<BaseEntity> gameWegGames(@Body HttpBody httpEntity);

    //账单记录
    @POST("bill/records")
    Observable<BaseEntity<EList<EBill>>> getBillRecords(@Body HttpBody httpEntity);

    //用户信息
    @POST("user/findUserInfo")
    Observable<BaseEntity<EUserInfo>> findUserInfo(@Body HttpBody httpEntity);

    //客户信息
    @POST("user/findCustomerInfo")
    Observable<BaseEntity<EUserInfo>> findCustomerInfo(@Body HttpBody httpEntity);

    //查找律师
    @POST("lawyer/familiarityLawyers")
    Observable<BaseEntity<List<EUserInfo>>> getLawyerFamiliaritys(@Body HttpBody httpEntity);

    //搜索律师
    @POST("lawyer/searchLawyerInfo")
    Observable<BaseEntity<EUserInfo>> searchLawyerInfo(@Body HttpBody httpEntity);

    //更新律师信息
    @POST("lawyer/updateLawyerInfo")
    Observable<BaseEntity<EUserInfo>> submitLawyerInfo(@Body HttpBody httpEntity);

    //发布法律顾问
    @POST("lawCounsel/registerCompany")
    Observable<BaseEntity<ECOUserInfo>> registerCompany(@Body HttpBody httpEntity);

    //查找法律顾问
    @POST("lawCounsel/getCompanyInfos")
    Observable<BaseEntity<List<ECOUserInfo>>> getCompanyInfos(@Body HttpBody httpEntity);

    //检查邀请码是否合法
    @POST("lawCounsel/verifyReferralCode")
    Observable<BaseEntity<ECOUserInfo>> verifyReferralCode(@Body HttpBody httpEntity);

    //签约律师
    @POST("lawCounsel/engageLawyer")
    Observable<BaseEntity<ECOUserInfo>> engageLawyer(@Body HttpBody httpEntity);

    //用户获取我的律师列表
    @POST("lawCounsel/counselLawyers")
    Observable<BaseEntity<List<EUserInfo>>> getCounselLawyers(@Body HttpBody httpEntity);

    //律师获取签约的公司
    @POST("lawCounsel/getLawyerCompanyInfos")
    Observable<BaseEntity<List<ECOUserInfo>>> getLawyerCompanyInfos(@Body HttpBody httpEntity);

    //获取任务列表
    @POST("task/webTasks")
    Observable<BaseEntity<List<EntityNewTask>>> taskWebTasks(@Body HttpBody httpEntity);

    //签到任务
    @POST("task/sininState")
    Observable<BaseEntity<EntityTask>> taskSininState(@Body HttpBody httpEntity);

    //分享任务
    @POST("task/sharerTask")
    Observable<BaseEntity<EntityTask>> taskSharerTask(@Body HttpBody httpEntity);

    //使用计算器
    @POST("task/useCalculator")
    Observable<BaseEntity<EntityTask>> taskUseCalculator(@Body HttpBody httpEntity);

    //看广告
    @POST("task/readAdvert")
    Observable<BaseEntity<EntityTask>> taskReadAdvert(@Body HttpBody httpEntity);

    //看文章
    @POST("task/readArticle")
    Observable<BaseEntity<EntityTask>> taskReadArticle(@Body HttpBody httpEntity);

    //看视频
    @POST("task/playVideo")
    Observable<BaseEntity<EntityTask>> taskPlayVideo(@Body HttpBody httpEntity);

    //商家登录
    @POST("admin/merchant/user/login")
    Observable<BaseEntity<EntityUser>> login(@Body HttpBody httpEntity);

    //商家获取权限
    @GET("admin/merchant/user/permission")
    Observable<BaseEntity<EntityMerchantPermission>> getMerchantPermission();

    //商家获取个人信息
    @GET("admin/merchant/user/info/personal")
    Observable<BaseEntity<EntityMerchantInfo>> getMerchantInfo();

    //商家获取首页统计信息
    @GET("admin/pay/merchant/statis")
    Observable<BaseEntity<EntityMerchantStatis>> statis();

    //商家获取交易信息明细
    @POST("admin/pay/merchant/list")
    Observable<BaseEntity<EntityTransaction>> getListTransaction(@Body Map params);

    //商家找普通用户获取信息
    @POST("admin/app/member/card/list")
    Observable<BaseEntity<EntityTransactionCard>> getListTransactionCard(@Body Map params);

    //获取视频图片 二维码
    @POST("admin/merchant/user/login")
    Observable<BaseEntity<List<EntityVideo>>> getVideoList(@Body HttpBody postFormBody);
}
