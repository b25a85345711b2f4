/*
 * Shows a web page or game in the platform WebView, set up from the url, title and type extras
 * written by the launch helpers. initView reads the extras and picks the header buttons. It then
 * configures WebSettings and both clients before loading the start URL. Pages call into the app by
 * navigating to vdjsbridge-scheme URLs, which the string overload of shouldOverrideUrlLoading
 * answers by loading a javascript: call back into the page. Games confirm before closing, while
 * plain pages walk back through the WebView history.
 */
package com.daltevan.service.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.utils.MyUtils;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.Set;

public class WebActivity2 extends BaseActivity {
    /**
     * A missing type extra gives TYPE_WEB, and every value other than TYPE_GAME follows the
     * plain-page paths in onBackPressed.
     */
    public static final int TYPE_WEB = 0;
    public static final int TYPE_GAME = 1;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.web)
    WebView mWebView;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.btn_close)
    TextView mBtnClose;
    @BindView(R.id.btn_close_game)
    TextView mBtnCloseGame;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    private String mNewsUrl;
    private String mTitle;
    private int mType;
    /**
     * The URL scheme that marks page calls in shouldOverrideUrlLoading; initWebView uses the same
     * text as a literal for the JavaScript object name.
     */
    String mJavascriptKey = "vdjsbridge";
    /**
     * Title side margins in pixels, chosen in onBackPressed: 120dp while mBtnClose shows, 40dp
     * otherwise.
     */
    private int mDp_120;
    private int mDp_40;

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
    }

    /**
     * Adds no type extra, so the page opens as TYPE_WEB.
     */
    public static void launch(Context context, String newsUrl, String newsTitle) {
        Intent intent = new Intent(context, WebActivity2.class);
        intent.putExtra("url", newsUrl);
        intent.putExtra("title", newsTitle);
        context.startActivity(intent);
    }

    /**
     * @param type      游戏和普通网页
     */
    public static void launch(Context context, String newsUrl, String newsTitle, int type) {
        // Pass TYPE_GAME to get the close-game button and the confirm-on-exit flow.
        Intent intent = new Intent(context, WebActivity2.class);
        intent.putExtra("url", newsUrl);
        intent.putExtra("title", newsTitle);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mNewsUrl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        mType = intent.getIntExtra("type", TYPE_WEB);
        // Only TYPE_GAME shows close-game and only TYPE_WEB shows back, so any other value shows
        // neither.
        mBtnCloseGame.setVisibility(mType == TYPE_GAME ? View.VISIBLE : View.GONE);
        back.setVisibility(mType == TYPE_WEB ? View.VISIBLE : View.GONE);
        mTitleView.setText(mTitle);
        // With no launch title the bar stays hidden until onReceivedTitle supplies one.
        mTitleBar.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mDp_40 = DisplayUtil.dip2px(40f);
        mDp_120 = DisplayUtil.dip2px(120f);
        // Settings and clients are applied first so that the initial load already uses them.
        initWebView();
        loadUrl();
    }

    private void initWebView() {
        // Exposes this activity's @JavascriptInterface methods to page scripts as the object
        // vdjsbridge.
        mWebView.addJavascriptInterface(this, "vdjsbridge");
        WebSettings webSettings = mWebView.getSettings();
        // 可根据业务需求自定义WebSettings
        webSettings.setJavaScriptEnabled(true);
        // Honours the page's viewport meta tag and starts zoomed out, so a wide page fits the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        // Uses a cached copy whenever one exists, even an expired one, and goes to the network
        // only when there is none.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置是否允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // Lets scripts open windows through window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // Applies only to content that declares no encoding of its own.
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title replaces the launch title, and an empty one hides the bar.
                if (mTitleBar != null)
                    mTitleBar.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                if (mTitleView != null)
                    mTitleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // The bar hides at exactly 100 and shows again for any lower value.
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(url);
                // The parts parsed below are only logged; only the scheme and the authority steer
                // the result.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String scheme_specific_part = uri.getSchemeSpecificPart();
                String authority = uri.getAuthority();
                String fragment = uri.getFragment();
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getPath();
                String query = uri.getQuery();

                Logger.d("kwen", "======协议===scheme ==" + scheme);
                Logger.d("kwen", "======域名+端口号+路径+参数==scheme_specific_part ===" + scheme_specific_part);
                Logger.d("kwen", "======域名+端口号===authority ==" + authority);
                Logger.d("kwen", "======fragment===fragment ==" + fragment);
                Logger.d("kwen", "======域名===host ==" + host);
                Logger.d("kwen", "======端口号===port ==" + port);
                Logger.d("kwen", "======路径===path ==" + path);
                Logger.d("kwen", "======参数===query ==" + query);

                Set<String> params = uri.getQueryParameterNames();
                for (String str : params) {
                    Logger.d("kwen", "=====params=====" + str);
                }
                String id = uri.getQueryParameter("id");
                String name = uri.getQueryParameter("name");
                String old = uri.getQueryParameter("old");
                Logger.d("kwen", "======参数===id ==" + id);
                Logger.d("kwen", "======参数===name ==" + name);
                Logger.d("kwen", "======参数===old ==" + old);
                // Page calls into the app arrive as vdjsbridge://<method> URLs
                if (scheme.equals(mJavascriptKey)) {
                    // Replies only if MyUtils.isSameOrigin accepts the current page URL together
                    // with the launch URL.
                    if (authority.equals("getAPPLoginUserInfo") && MyUtils.isSameOrigin(view.getUrl(), mNewsUrl)) {
                        EUserInfo user = UserManage.getInstance().getLoginUser().clone();
                        // URL encoding turns a quote in the avatar into %27, so the value cannot
                        // end its string literal.
                        String urlEncode = URLEncoder.encode(user.getAvatar());
                        // Escape the nickname so it stays inside its JavaScript string literal
                        String nickname = String.valueOf(user.getNickname())
                                .replace("\\", "\\\\").replace("'", "\\'");
                        // Calls receiveAPPLoginUserInfoMethod(token, userid, nickname, avatar,
                        // balance) with each argument quoted. The nickname had its backslashes
                        // doubled before its quotes were escaped, so O'Ne\il becomes O\'Ne\\il
                        // rather than having each added backslash doubled again.
                        String code = "javascript:" +
                                "receiveAPPLoginUserInfoMethod('" + user.getToken() + "'," +
                                "'" + user.getUserid() + "'," +
                                "'" + nickname + "'," +
                                "'" + urlEncode + "'," +
                                "'" + user.getGame_balance() + "')" + "";
                        // Loading a javascript: URL runs the call in the current page instead of
                        // navigating.
                        view.loadUrl(code);
                    } else if (authority.equals("onUpdateAPPLoginUserGamebalanceFromeJS")) {
                        UserManage.getInstance().getLoginUser();
                        ToastUtils.show("用了钱");
                    }


                } else {
                    // Any other URL is loaded into this same view, and the method returns true for
                    // every URL, so whenever this overload runs nothing is left to default
                    // handling.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The framework calls this overload on API 24 and later. There, only vdjsbridge
                // URLs reach the string overload, and all other links return false and load
                // normally. Older devices call the string overload directly, so there ordinary
                // links go through view.loadUrl instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger.d(request.getUrl().toString());
                    if (mJavascriptKey.equals(request.getUrl().getScheme()))
                        return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
                return false;
            }
        });
    }

    private void loadUrl() {
        // URLs starting with http or file load directly; any other value, including null, goes to
        // loadHtml.
        if (MyUtils.isHttp(mNewsUrl) || isFile(mNewsUrl))
            mWebView.loadUrl(mNewsUrl);
        else
            loadHtml();
    }

    private void loadHtml() {
    }

    /**
     * Prefix test: any string starting with "file" passes, and null or empty gives false.
     */
    boolean isFile(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        } else if (uri.startsWith("file")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Games always confirm instead of going back.
        if (mType == TYPE_GAME) {
            showCloseGame();
            return;
        }
        // canGoBack is checked again after goBack. With history A, B, C at C, going back to B
        // leaves history, so mBtnClose shows and the margins stay at 120dp. Going back from B to A
        // leaves none, so the button hides and the margins become 40dp.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            boolean canGoBack = mWebView.canGoBack();
            mBtnClose.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (canGoBack)
                params.setMargins(mDp_120, 0, mDp_120, 0);
            else
                params.setMargins(mDp_40, 0, mDp_40, 0);
            mTitleView.setLayoutParams(params);
        } else {
            // With no history left, back leaves the activity normally.
            super.onBackPressed();
        }
    }

    private void showCloseGame() {
        // Confirming is what finishes the activity.
        getDialogBuilder("是否退出当前游戏？", "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        }).setMessage("如果在游戏中强制退出，游戏投降认输").show();
    }

    @OnClick({R.id.back, R.id.btn_close, R.id.btn_close_game, R.id.title, R.id.more})
    public void onViewClicked(View view) {
        // back goes through onBackPressed so games still get the prompt; tapping the title reloads
        // the launch URL, returning to the first page.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.title:
                mWebView.loadUrl(mNewsUrl);
                break;
            case R.id.more:
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_close_game:
                showCloseGame();
                break;
        }
    }

    /**
     * Callable from page script as vdjsbridge.test(msg); shows the message in a toast.
     */
    @JavascriptInterface
    public void test(String msg) {
        ToastUtils.show("test" + msg);
    }

    @JavascriptInterface
    public String getAPPLoginUserInfo(String msg) {
        ToastUtils.show("getAPPLoginUserInfo");
        return "";
    }

    @JavascriptInterface
    public String onUpdateAPPLoginUserGamebalanceFromeJS(String name) {
        ToastUtils.show("onUpdateAPPLoginUserGamebalanceFromeJS");
        return "";
    }
}
