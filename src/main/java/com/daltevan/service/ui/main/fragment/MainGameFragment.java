/*
 * Shows a web game page in an X5 WebView and talks to it through a custom URL scheme. The page
 * navigates to a URL whose scheme equals mJavascriptKey, and shouldOverrideUrlLoading catches it
 * and acts on the authority part. For getAPPLoginUserInfo, it replies by loading a javascript: URL
 * that passes the logged-in user's token, id, nickname, avatar and game balance, but only while
 * the current page has the same origin as GAME_URL. The chrome client swaps the web view for a
 * full-screen video view and back, and drives the progress bar.
 */
package com.daltevan.service.ui.main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.web.x5.X5WebView;
import com.pelvolix.library_common.utils.Logger;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;
import java.util.Set;

public class MainGameFragment extends BaseLazyMainFragment {


    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.web)
    X5WebView mWebView;

    /**
     * Used both as the name of the JavaScript interface that exposes this fragment and as the URL
     * scheme the bridge matches.
     */
    String mJavascriptKey = "vdjsbridge";

    /**
     * Both the page loaded at start and the origin that the user-info request has to come from.
     */
    private static final String GAME_URL = "https://game.example:8898/single-page/";

    public static MainGameFragment newInstance() {
        return new MainGameFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_game;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onShowFragmen() {
        super.onShowFragmen();
    }

    @Override
    public void onHiddenFragmen() {
        super.onHiddenFragmen();
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // The clients and the bridge are installed before the first load, so the first page's
        // navigations are already intercepted.
        initWebView();
        mWebView.loadUrl(GAME_URL);
    }

    /**
     * 转义JS单引号字符串中的特殊字符
     */
    private static String escapeJs(Object value) {
        // String.valueOf turns null into the text null. Backslashes are doubled first so the
        // backslashes added for quotes and line breaks are not doubled again; for example, it's
        // becomes it\'s, ready for a single-quoted JS literal.
        String text = String.valueOf(value);
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 针对游戏的webView配置
     */
    private void initWebView() {
        // Exposes this fragment to page scripts under the bridge key, alongside the URL-scheme
        // bridge below.
        mWebView.addJavascriptInterface(this, mJavascriptKey);
        mWebView.setWebChromeClient(new WebChromeClient() {
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            /**
             * 视频播放相关的方法
             **/
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Takes the R.id.web view out of its parent and puts the video view in the same
                // slot, keeping both views and the callback so onHideCustomView can undo it.
                FrameLayout normalView = (FrameLayout) fv(R.id.web);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // Tells the player once that the custom view is gone, then clears the callback so
                // a second hide does not notify it again.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Guarded against a null bar, and the bar is hidden only when progress reaches
                // 100.
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            boolean isHttp(String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // A plain prefix test, so both http and https URLs count.
                if (url.startsWith("http")) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(url);
                // Web and javascript: URLs are loaded in this same view instead of going to an
                // outside app.
                if (isHttp(url) || url.startsWith("javascript")) {
                    view.loadUrl(url);
                    return true;
                }
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String ssp = uri.getSchemeSpecificPart();
                String aut = uri.getAuthority();
                String fragment = uri.getFragment();
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getPath();
                String query = uri.getQuery();
                Logger.d("======协议===scheme ==" + scheme);
                Logger.d("======域名+端口号+路径+参数==scheme_specific_part ===" + ssp);
                Logger.d("======域名+端口号===authority ==" + aut);
                Logger.d("======fragment===fragment ==" + fragment);
                Logger.d("======域名===host ==" + host);
                Logger.d("======端口号===port ==" + port);
                Logger.d("======路径===path ==" + path);
                Logger.d("                      ", "======参数===query ==" + query);
                Set<String> ps = uri.getQueryParameterNames();
                for (String key : ps) {
                    Logger.d("=====params=====" + key);
                }
                String id = uri.getQueryParameter("id");
                String name = uri.getQueryParameter("name");
                String old = uri.getQueryParameter("old");
                Logger.d("======参数===id ==" + id);
                Logger.d("======参数===name ==" + name);
                Logger.d("======参数===old ==" + old);
                // Any URL with the bridge scheme is consumed here, even when its action is not
                // recognised.
                if (scheme.equals(mJavascriptKey)) {
                    if (aut.equals("getAPPLoginUserInfo")) {
                        // If the page now showing is not from the game origin, the request is
                        // swallowed and no user data is sent.
                        if (!MyUtils.isSameOrigin(view.getUrl(), GAME_URL)) {
                            return true;
                        }
                        //像h5发送用户数据
                        EUserInfo user = UserManage.getInstance().getLoginUser().clone();
                        // The avatar is URL-encoded instead of JS-escaped, which turns quotes and
                        // backslashes into percent escapes that cannot end the quoted argument
                        // early.
                        String userHeadImage = URLEncoder.encode(String.valueOf(user.getAvatar()));
                        StringBuilder jsBuilder = new StringBuilder();
                        // Builds
                        // receiveAPPLoginUserInfoMethod('token','id','nickname','avatar','balance'),
                        // with each value in single quotes; for example, token ab and id 7 start
                        // the call as ('ab','7',…).
                        jsBuilder.append("javascript:receiveAPPLoginUserInfoMethod");
                        jsBuilder.append("('");
                        jsBuilder.append(escapeJs(user.getToken()));
                        jsBuilder.append("','");
                        jsBuilder.append(escapeJs(user.getUserid()));
                        jsBuilder.append("','");
                        jsBuilder.append(escapeJs(user.getNickname()));
                        jsBuilder.append("','");
                        jsBuilder.append(userHeadImage);
                        jsBuilder.append("','");
                        jsBuilder.append(escapeJs(user.getGame_balance()));
                        jsBuilder.append("')");
                        String jsCode = jsBuilder.toString();
                        Logger.d(jsCode);
                        view.loadUrl(jsCode);
                    } else if (aut.equals("onUpdateAPPLoginUserGamebalanceFromeJS")) {
                        UserManage.getInstance().getLoginUser();
                    }
                    return true;
                }
                // URLs with other schemes are left for the WebView to handle by default.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Logger.e(String.format("errorCode:%d;  description:%s;  failingUrl:%s;", errorCode,
                        description, failingUrl));
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

}
