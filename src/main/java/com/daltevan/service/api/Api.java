/*
 * Builds one shared Retrofit client and hands it out lazily through getService. The private
 * constructor wires an OkHttp client (disk cache, header interceptor, timeouts) to a Gson
 * converter and an RxJava call adapter, then stores the created ApiService in the static SERVICE
 * field. Every request passes through the interceptor, which sets Authorization from UserManage,
 * replays the last session cookie it saw, and passes each response to handleErrorLogin so its body
 * can be parsed as a BaseEntity. Base URLs can be overridden by system properties, which are read
 * when the client is built.
 */
package com.daltevan.service.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltevan.service.app.UserManage;
import com.pelvolix.library_common.baseapp.BaseApplication;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    /**
     * Result codes that are compared with BaseEntity.code from response bodies; within this class
     * only CODE_TOOKENERROR is checked, in handleErrorLogin.
     */
    public static final int CODE_OK = 20000;//成功通用
    public static final int CODE_ERROR = 20001;//失败通用
    public static final int CODE_LOGINERROR = 20002;//未登陆
    public static final int CODE_ACCESSERROR = 20003;//权限请求错误
    public static final int CODE_REMOTEERROR = 20004;//远程请求错误
    public static final int CODE_REPERROR = 20005;//重复请求错误

    public static final int CODE_BALANCEOK = 60000;//余额>=报价
    public static final int CODE_BALANCEERROR = 60001;//余额不足

    public static final int CODE_UNBIND_WECHAT_QQ = 2001;//QQ 微信未绑定

    public static final int CODE_InvitationCode = 80000;//填写邀请码
    public static final int CODE_InvitationCodeERROR = 80001;//邀请码错误

    public static final int CODE_TOOKENERROR = 50000;//身份过期
    public static final int CODE_NULL = 50005;//参数中有空值

    public static final int CODE_FILETYPEERROR = 40001;//上传文件错误，文件类型请求错误
    public static final int CODE_FILEUPLOADERROR = 40002;//文件上传错误，文件上传失败

    /**
     * Both timeouts go to the client builder as milliseconds.
     */
    public static final int CONNECT_TIME_OUT = 17676;//连接超时
    public static final int READ_TIME_OUT = 17676;//读操作 超时时间
    /**
     * 60*60*24*2 = 172800 seconds, sent as max-stale when offline.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;//2天

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Read once, when the constructor builds Retrofit, so setting service.baseUrl after the first
     * getService call has no effect on the client.
     */
    public static String getBaseUrl() {
        return System.getProperty("service.baseUrl", BASE_URL);
    }

    public static String getOtherBaseUrl() {
        return System.getProperty("service.otherBaseUrl", BASE_URL_OTHER);
    }

    private static final String BASE_URL = "https://service-one.example:9001/";
    private static final String BASE_URL_TEST = "http://test-host.example:9001/";
    private static final String BASE_URL_OTHER = "https://service-two.example:8080/";
    private static final String BASE_URL_OTHER_TEST = "http://test-host.example/";
    /**
     * Volatile so that the first, unlocked check in getService sees a fully built service
     * published by another thread.
     */
    private static volatile ApiService SERVICE;

    public static ApiService getService() {
        if (SERVICE == null) {
            synchronized (Api.class) {
                if (SERVICE == null) {
                    // The constructor assigns SERVICE itself; the instance is thrown away.
                    new Api();
                }
            }
        }
        return SERVICE;
    }

    private Api() {
        File httpCacheDirectory = new File(BaseApplication.getInstance().getCacheDir(), "cache");
        // 100 * 1024 * 1024 = 104857600 bytes, kept in the "cache" subdirectory of the app cache
        // dir.
        int cacheSize = 100 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        Interceptor headInterceptor = new Interceptor() {
            // One value per interceptor, so it is shared by every request through this client; it
            // is written after responses and read by later requests, possibly on other threads,
            // hence volatile.
            private volatile String mSessionid;

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                Logger.d("isLogin:"+UserManage.getInstance().isLogin());
                // Logged-in users send "Bearer " plus their token; everyone else sends a fixed
                // literal.
                if (UserManage.getInstance().isLogin()) {
                    request.addHeader("Authorization", "Bearer " + UserManage.getInstance().getToken());

                } else {
                    request.addHeader("Authorization", "example-app");
                }

                // Empty until some response has carried Set-Cookie, so the first request goes out
                // without a cookie.
                if (!TextUtils.isEmpty(mSessionid)) {
                    request.addHeader("cookie", mSessionid);
                }

                Request build = request.addHeader("Content-Type", "application/json")
                        .addHeader("DeviceIdentification","android")
                        .build();

                Response response = chain.proceed(build);
                Headers headers = response.headers();
                if (headers != null) {
                    List<String> cookies = headers.values("Set-Cookie");
                    if (cookies != null && !cookies.isEmpty()) {
                        // Only the first Set-Cookie value is kept; e.g. "sid=abc; Path=/;
                        // HttpOnly" is cut at the first semicolon to "sid=abc", which is sent as
                        // the cookie header on later requests.
                        String session = cookies.get(0);
                        if (!TextUtils.isEmpty(session)) {
                            // 只保留 name=value 部分
                            int end = session.indexOf(";");
                            mSessionid = end >= 0 ? session.substring(0, end) : session;
                        } else {
                            Logger.d("session == null");
                        }
                    } else {
                        Logger.d("cookies == null");
                    }
                } else {
                    Logger.d("headers == null");
                }
                // Called after the cookie capture; it returns nothing, so the response is returned
                // as is, whatever the body holds.
                handleErrorLogin(response);
                return response;
            }
        };


        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        // Responses are stored in the disk cache as far as their HTTP cache headers allow.
        OkHttpClient okHttpClient = mBuilder.readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)//读超时
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)//连接超时
                .addInterceptor(headInterceptor)
                .cache(cache)
                .build();

        // serializeNulls writes null fields as JSON null instead of dropping them; dates use a
        // pattern ending in a numeric zone offset such as +0800.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

        // The adapter lets service methods return rx Observables; the base URL is fixed now via
        // getBaseUrl.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(getBaseUrl())
                .build();
        SERVICE = retrofit.create(ApiService.class);
    }

    /**
     * Peeks at the body without consuming it: source.request(Long.MAX_VALUE) pulls the whole body
     * into the source's buffer, and reading a clone of that buffer leaves the original bytes for
     * the Retrofit converter.
     */
    private void handleErrorLogin(Response originalResponse) {
        try {
            ResponseBody responseBody = originalResponse.body();
            String strResponse = null;
            // contentLength is -1 when the length is unknown, so chunked bodies are still read;
            // only a declared length of zero is skipped.
            if (responseBody.contentLength() != 0) {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                //获取content的字符集
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // A charset parameter in Content-Type wins, e.g. "application/json;
                    // charset=GBK"; without one, UTF-8 is used.
                    charset = contentType.charset(UTF8);
                }
                strResponse = buffer.clone().readString(charset);
                BaseEntity baseEntity = JsonUtils.fromJson(strResponse, BaseEntity.class);
                Logger.d(baseEntity == null ? "entity is null" : baseEntity.toString());
                // Code 50000 is only logged here; any other code, or a null parse result, passes
                // through.
                if (baseEntity != null && baseEntity.code == CODE_TOOKENERROR) {
                    Logger.d("token过期。。。。。");

                }
            }
        } catch (Exception e) {
            // Any exception, such as a NullPointerException from a null body, is swallowed, so
            // intercept still returns the response.
            e.printStackTrace();
            Logger.e(e);
        }
    }

    /**
     * 设置缓存过期时间
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Offline, a request without its own Cache-Control is forced to the network, and one
            // with it is forced to the cache.
            Request request = chain.request();
            String cacheControl = request.cacheControl().toString();
            if (!NetWorkUtil.isNetConnected(BaseApplication.getInstance())) {
                request = request.newBuilder()
                        .cacheControl(TextUtils.isEmpty(cacheControl) ? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                        .build();
            }
            // Connectivity is checked again after the call, so the state at that moment decides
            // which branch rewrites the response.
            Response originalResponse = chain.proceed(request);
            if (NetWorkUtil.isNetConnected(BaseApplication.getInstance())) {
                //有网的时候读接口上的@Headers里的配置，即cacheControl(缓存超时时间)
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // Offline, responses are marked only-if-cached with max-stale=172800, allowing
                // cached copies up to two days past expiry.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

}
