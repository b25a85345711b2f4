/*
 * Declares four Retrofit endpoints that ask the server to send an SMS code, each putting the
 * mobile number into the URL path with no body; the last two share one path and so send identical
 * requests.
 */
package com.daltevan.service.api;

import com.daltevan.service.entity.EData;
import com.pelvolix.library_common.baseentity.BaseEntity;

import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ApiSms {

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
}
