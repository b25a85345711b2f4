/*
 * Gathers static helpers used across the app's screens: a login gate dialog, a share menu that
 * hands the chosen platform to SocialHelper, the QR-code scan round trip, colored hint text,
 * notification gating and posting, an image viewer and image download. The QR flow runs in order.
 * scanQRCode asks for the camera permission and starts the capture screen with request code 1081.
 * The activity's onActivityResult then passes its arguments to onActivityResultScanQRCode, and
 * getQRParam strips the download-link prefix from the decoded text. Two pieces of static state are
 * shared by all callers: the case-type list that getCaseType loads once from an asset, and the
 * two-decimal formatter behind getCarrots.
 */
package com.daltevan.service.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.App;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ECaseType;
import com.daltevan.service.entity.EShare;
import com.daltevan.service.ui.login.LoginActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.view.ImageOverlayView;
import com.hyphenate.chat.EMMessage;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.DataCleanManager;
import com.pelvolix.library_common.utils.KeyBordUtil;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.SPUtils;
import com.pelvolix.library_common.utils.ToastUtils;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.arvin.socialhelper.SocialHelper;
import net.arvin.socialhelper.callback.SocialShareCallback;
import net.arvin.socialhelper.entities.QQShareEntity;
import net.arvin.socialhelper.entities.ShareEntity;
import net.arvin.socialhelper.entities.WBShareEntity;
import net.arvin.socialhelper.entities.WXShareEntity;

public class MyUtils {
    /**
     * Case types parsed from the bundled JSON asset; null until the first getCaseType call fills
     * it, then kept for as long as the class stays loaded.
     */
    private static List<ECaseType> mListRecords;

    /**
     * Returns false when a user is logged in. Otherwise returns true, and for an Activity context
     * also shows a dialog whose positive button opens the login screen. Because of the cast, any
     * Activity passed here must be a BaseActivity. A non-Activity context only gets a log line, so
     * callers should stop on true either way.
     */
    public static boolean notLogin(final Context context) {
        Logger.d(UserManage.getInstance().isLogin());
        if (UserManage.getInstance().isLogin()) {
            return false;
        } else if (context instanceof Activity) {
            ((BaseActivity) context).getDialogBuilder("请先登录账号")
                    .setMessage("登录账号后才能使用此功能！！！").setPositiveButton("登录", new DialogInterface.OnClickListener() {
                // 确认回调
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginActivity.launcher(context);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialos, int which) {
                    dialos.dismiss();
                }
            }).show();
        } else {
            Logger.d("Context 不是 Activity");
        }
        return true;
    }

    /**
     * Checks length only: any non-empty string of exactly 11 characters passes, digits or not,
     * while null, empty or any other length returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        if (!TextUtils.isEmpty(mobiles)) {
            if (mobiles.length() == 11) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInformationNotification() {
        // Reads the stored preference, defaulting to true when it has never been written.
        return SPUtils.getSharedBooleanData("information_notification", true);
    }

    public static void share(final BaseActivity activity, final SocialHelper socialHelper, final Callback<EShare> callback) {


        // Only opens the platform chooser; the callback runs later, from startShare's listener,
        // with the chosen EShare.
        showShareDialog(activity, socialHelper, callback);


    }

    /**
     * Builds a new array on each call. showShareDialog lists the titles in this order and passes
     * the element at the tapped index to startShare, whose switch on getType picks the platform.
     */
    public static EShare[] getShareList() {
        EShare[] shareList = new EShare[]{
                new EShare("微信", 2, 1),
                new EShare("微信朋友圈", 3, 2),
                new EShare("微博", 4, 3),
                new EShare("QQ", 0, 4),
                new EShare("QQ空间", 1, 5),
        };
        return shareList;
    }

    private static void showShareDialog(final BaseActivity activity, final SocialHelper socialHelper, final Callback<EShare> callback) {

        final EShare[] shareList = getShareList();

        // Dialog rows are the titles at the same indexes as shareList, so the tapped index "which"
        // points straight into it.
        String[] items = new String[shareList.length];
        for (int i = 0; i < shareList.length; i++) {
            items[i] = shareList[i].getTitle();
        }

        activity.getDialogBuilder("分享")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EShare data = shareList[which];
                        startShare(activity, data, socialHelper, callback);
                    }
                }).show();
    }

    private static void startShare(final Activity activity, final EShare data, SocialHelper socialHelper, final Callback<EShare> callback) {
        // Selects the branch below; a type outside 0 to 4 hits default, shares nothing and never
        // calls the callback.
        int type = data.getType();


        // Both outcomes mutate the same EShare taken from the share list and pass it back, so the
        // callback reads the result from its shareSuccess flag and message. With a null callback
        // the result is only logged.
        SocialShareCallback socialShareCallback = new SocialShareCallback() {
            @Override
            public void shareSuccess(int type) {
                Logger.d(type);
                if (callback != null) {
                    data.setShareSuccess(true);
                    callback.callback(data);
                }
            }

            @Override
            public void socialError(String message) {
                Logger.d(message);
                if (callback != null) {
                    data.setShareSuccess(false);
                    data.setMessage(message);
                    callback.callback(data);
                }
            }
        };
        String imgUrl = SPUtils.getSharedStringData("ic_launcher_share");
        // The preview image path is cached in preferences. When it is empty, or
        // FileUtils.checkFile returns true for it, FileUtils.saveBitmap writes the launcher share
        // bitmap out again and the new path is stored.
        if (TextUtils.isEmpty(imgUrl) || FileUtils.checkFile(imgUrl)) {
            imgUrl = FileUtils.saveBitmap("ic_launcher_share", BitmapFactory.decodeResource(App.getAppResources(), R.mipmap.ic_launcher_share));
            SPUtils.setSharedStringData("ic_launcher_share", imgUrl);
        }


        ShareEntity shareInfo;



        String title = activity.getResources().getString(R.string.app_name);
        String summary = "示例APP,免费咨询法律问题,快快下载使用吧";
        String url_official_website = "http://www.portal.example/donw.html";
        String appName = activity.getResources().getString(R.string.app_name);
        int ic_launcher_share = R.mipmap.ic_launcher_share;


        // Cases 0 and 1 go to QQ (an image-text message, and QZone with a one-image list), both
        // using the saved file path. Cases 2 and 3 go to WeChat with the drawable resource id,
        // differing only in the first createWebPageInfo argument. Case 4 goes to Weibo, which is
        // given the summary twice.
        switch (type) {
            case 0:
                shareInfo = QQShareEntity.createImageTextInfo(
                        title,//标题
                        url_official_website,//跳转链接
                        imgUrl,//预览图
                        summary,//摘要
                        appName
                );

                socialHelper.shareQQ(activity, shareInfo, socialShareCallback);
                break;
            case 1:
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.add(imgUrl);
                Logger.d(imgUrl);
                shareInfo = QQShareEntity.createPublishUrlToQZone(title, url_official_website, imgUrls, summary);
                socialHelper.shareQQ(activity, shareInfo, socialShareCallback);
                break;
            case 2:
                shareInfo = WXShareEntity.createWebPageInfo(false, url_official_website, ic_launcher_share, title, summary);
                socialHelper.shareWX(activity, shareInfo, socialShareCallback);
                break;
            case 3:
                shareInfo = WXShareEntity.createWebPageInfo(true, url_official_website, ic_launcher_share, title, summary);
                socialHelper.shareWX(activity, shareInfo, socialShareCallback);
                break;
            case 4:
                shareInfo = WBShareEntity.createWebInfo(url_official_website,
                        title,
                        summary,
                        ic_launcher_share,
                        summary);

                socialHelper.shareWB(activity, shareInfo, socialShareCallback);
                break;
            default:
                break;
        }
    }

    // 处理二维码扫描结果
    public static String onActivityResultScanQRCode(int requestCode, int resultCode, Intent data) {
        // 1081 is the request code scanQRCode starts the capture screen with; any other code, a
        // null intent or missing extras yields null.
        if (requestCode == 1081) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return null;
                }
                // A success result returns the decoded text as is. A failure shows an error toast
                // and returns null, and any other result type returns null with no message.
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    Logger.d("解析结果:" + result);
                    return result;
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    ToastUtils.showError("无效二维码");
                    Logger.e("无效二维码");
                }
            }
        }
        return null;
    }

    /*
     *  生成二维码
     * */
    public static Bitmap createCodeImage(String url, int resId) {
        // Decodes the resource as the center logo and asks CodeUtils for a 400 by 400 code image
        // of url.
        Bitmap logo = BitmapFactory.decodeResource(App.getAppResources(), resId);
        Bitmap bitmap = CodeUtils.createImage(url, 400, 400, logo);
        return bitmap;
    }

    /**
     * 获取二维码参数
     *
     * @param text
     * @return
     */
    public static String getQRParam(String text) {
        // Returns the text after the fixed download-link prefix, or null when text is null or does
        // not start with it. For the prefix plus "abc" the result is "abc"; text equal to the
        // prefix alone gives an empty string.
        if (text != null) {
            String REQUEST_QR_PATH = "http://www.portal.example:8898/app-download?key_one=";
            if (text.startsWith(REQUEST_QR_PATH)) {
                // startsWith already held, so i is always 0; it is only logged.
                int i = text.indexOf(REQUEST_QR_PATH);
                Logger.d("i:" + i);
                return text.substring(REQUEST_QR_PATH.length(), text.length());
            }
        }
        return null;
    }


    /*
    * 扫描二维码界面
    * */
    public static void scanQRCode(final Activity activity) {
        //检测相机权限
        PermissionsUtils.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new Callback() {
            @Override
            public void callback(Object object) {
                // Runs once the camera permission is granted, at once if it already was. The scan
                // result comes back through the activity's onActivityResult for
                // onActivityResultScanQRCode to read.
                Intent intent = new Intent(activity, CaptureActivity.class);
                activity.startActivityForResult(intent, 1081);
            }
        }, new Callback() {
            @Override
            public void callback(Object object) {
                //权限授权失败
                Logger.d("权限失败");
                ToastUtils.showError("请开启权限");
            }
        });
    }

    /*
    * 格式化提示
    * */
    public static CharSequence formatHintText(String currentHint, String hintText, int colorInt) {
        // Appends hintText and colors just that tail. For currentHint "共" and hintText "5条", the
        // text is "共5条" and the span covers indexes 1 to 3.
        SpannableString spannableString = new SpannableString(currentHint + hintText);
        int index = currentHint.length();
        int hintLength = hintText.length();
        spannableString.setSpan(new ForegroundColorSpan(colorInt), index, index + hintLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Inserts hintText at index inside currentHint and colors only the inserted part. index must
     * lie between 0 and currentHint.length(), or StringBuilder.insert throws. With currentHint
     * "共条", hintText "5" and index 1, the text is "共5条" and the span covers 1 to 2.
     */
    public static CharSequence formatHintText(String currentHint, String hintText, int colorInt, int index) {

        StringBuilder stringBuilder = new StringBuilder(currentHint);
        stringBuilder.insert(index, hintText);
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        int hintLength = hintText.length();
        spannableString.setSpan(new ForegroundColorSpan(colorInt), index, index + hintLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 拨打电话
     *
     * @param context
     * @param mobil
     */
    public static void callMobil(Context context, String mobil) {
        // ACTION_DIAL only opens the dialer with the number filled in. No call permission is
        // needed, and nothing is dialed until the user confirms.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobil));
        // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shared by both getCarrots overloads; the pattern always prints exactly two decimals.
     */
    private static DecimalFormat decimalFormatCarrots = new DecimalFormat("0.00");

    public static CharSequence getCarrots(int carrots) {
        // Divides by 10000 in float and adds the 万 suffix, so 15000 gives "1.50万" and 5 gives
        // "0.00万".
        String carrotsString = decimalFormatCarrots.format(carrots / 10000f);
        return String.format("%s万", carrotsString);
    }

    public static CharSequence getCarrots(String carrots) {
        // Parses the text as a float first, so non-numeric text throws NumberFormatException and
        // null throws too. Otherwise it matches the int overload, e.g. "25000" gives "2.50万".
        Float c = Float.valueOf(carrots);
        String carrotsString = decimalFormatCarrots.format(c / 10000F);
        return String.format("%s万", carrotsString);
    }


    public static String getCacheSize() {
        try {
            // Any exception from DataCleanManager is printed and turned into an empty string, so
            // callers always get text.
            String cache = DataCleanManager.getTotalCacheSize(App.getInstance());
            return cache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 得到versionName
     *
     * @param mContext
     * @return
     */
    public static String getVersionName(Context mContext) {
        return getPackageInfo(mContext).versionName;
    }

    /**
     * 得到versionCode
     *
     * @param mContext
     * @return
     */
    public static int getVersionCode(Context mContext) {
        return getPackageInfo(mContext).versionCode;
    }

    /**
     * 得到包管理器信息
     *
     * @param context
     * @return
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Starts as null and is returned as null when the package lookup throws; getVersionName
        // and getVersionCode read a field from the result directly.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /*
     * 判断列表是否为空
     * */
    public static boolean listIsEmpty(List list) {
        // Same check as ListUtils.isEmpty.
        return list == null || list.isEmpty();
    }

    /**
     * EList 不为空判断
     *
     * @param entityList
     * @param <T>
     * @return
     */
    public static <T> boolean eListNotEmpty(BaseEntity<EList<T>> entityList) {
        // True only for a non-null response whose code equals Api.CODE_OK and whose data holds a
        // non-null, non-empty content list. The checks run left to right, so each later one only
        // sees values already known to be non-null.
        return entityList != null && entityList.code == Api.CODE_OK && entityList.data != null && entityList.data.getContent() != null && !entityList.data.getContent().isEmpty();
    }

    /**
     * 根据Id 获取 案件类型名称
     *
     * @param cid
     * @return
     */
    public static String getCaseType(String cid) {
        // Loads the asset list on first use under a class lock, re-checking inside the lock so two
        // first callers parse it only once.
        if (mListRecords == null) {
            synchronized (MyUtils.class) {
                if (mListRecords == null) {
                    String JsonData = new GetJsonDataUtil().getJson(App.getInstance(), "tb_law_category_info.json");//获取assets目录下的json文件数据
                    mListRecords = AssetsUtils.parseString2List(JsonData, ECaseType.class);
                }
            }
        }

        // Linear search by id; a null or unknown cid falls through to the fixed fallback name.
        for (ECaseType record : mListRecords) {
            if (record.getId().equals(cid)) {
                return record.getName();
            }
        }
        return "其他法律";
    }


    public static void showKey(final View view) {
        // Delegates with a delay value of 500.
        showKey(view, 500);
    }

    public static void showKey(final View view, int delayed) {
        // Posts the keyboard request through App.runOnUIThread with the given delay rather than
        // showing it at once.
        App.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                KeyBordUtil.showSoftKeyboard(view);
            }

        }, delayed);
    }

    public static void hideKey(View view) {
        KeyBordUtil.hideSoftKeyboard(view);
    }


    public static boolean isHttp(String s) {
        // Null or empty gives false. After that only the prefix is tested, so both "http:" and
        // "https:" text pass, as does any word starting with "http".
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return s.startsWith("http");
    }


    /**
     * App 复制文本到剪切板
     *
     * @param context
     * @param text
     */
    public static void copyClipboard(Context context, CharSequence text) {
        // Uses the android.text ClipboardManager, whose setText stores plain text, then always
        // shows a success toast.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        ToastUtils.showSuccess("复制剪切板成功");
    }

    /**
     * Whether the page has the origin's scheme, host and port. An empty URL on either side is not.
     */
    public static boolean isSameOrigin(String pageUrl, String originUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(originUrl)) {
            return false;
        }
        // String.valueOf turns a missing scheme or host into the text "null" on both sides, so two
        // URLs that both lack one still match on it. getPort is -1 when no port is written, so a
        // URL without a port and the same URL with its default port spelled out do not match.
        Uri page = Uri.parse(pageUrl);
        Uri origin = Uri.parse(originUrl);
        return String.valueOf(origin.getScheme()).equalsIgnoreCase(String.valueOf(page.getScheme()))
                && String.valueOf(origin.getHost()).equalsIgnoreCase(String.valueOf(page.getHost()))
                && origin.getPort() == page.getPort();
    }

    /**
     * 显示通知栏
     *
     * @param context
     * @param title
     * @param body
     * @param target
     */
    public static void showNotification(Context context, String title, String body, Map<String, String> target) {
        // Tapping the notification body fires this intent, which opens MainActivity. The extras
        // from target reach MainActivity only through the full-screen intent below.
        Intent intentTest = new Intent(context, MainActivity.class);
        intentTest.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intentTest, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher, Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONGOING_EVENT);
        // Auto-cancel removes the notification once its content intent is tapped.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);


        //setDefaults(Notification.DEFAULT_VIBRATE)表示启用震动（需要在AndroidManifest.xml中添加震动权限
        // A VIBRATE permission needs to be added in the manifest for vibration.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        Intent hangIntent = new Intent();
        hangIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        hangIntent.setClass(context, MainActivity.class);
        // target must not be null; each entry becomes a string extra on the full-screen intent.
        for (String key : target.keySet()) {
            String value = target.get(key);
            hangIntent.putExtra(key, value);
        }

        // Each call replaces the earlier pending intent for request code 0, extras included.
        PendingIntent hangPendingIntent = PendingIntent.getActivity(context, 0, hangIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setFullScreenIntent(hangPendingIntent, true);


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 3, so each call replaces the notification this method posted before.
        mNotificationManager.notify(3, mBuilder.build());

    }


    /**
     * 是否允许通知和响铃
     *
     * @return
     */
    public static boolean allowNotification(int msgType) {
        // The master switch defaults to on; when off, it blocks everything before any other check
        // runs.
        if (!SPUtils.getSharedBooleanData("setting_system_notification_switch", true)) {
            return false;
        }

        // 夜间免打扰
        boolean settingNightFree = SPUtils.getSharedBooleanData("setting_night_free");
        if (settingNightFree) {
            //是否当前时间
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH");
                String hour = sdf.format(new Date(System.currentTimeMillis()));

                if (TextUtils.isEmpty(hour)) {
                    hour = "0";
                }

                Integer currentHour = Integer.valueOf(hour);
                // Quiet hours run from 22:00 through 08:59 by the device clock. Hours 21 and 9
                // pass, while hours 22, 23 and 0 to 8 return false.
                if (currentHour >= 22 || (currentHour < 9)) {
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }


        // Types 0, 2 and 3 follow the reply setting, which defaults to on; every other type is
        // allowed once the checks above pass.
        if (msgType == 0 || msgType == 2 || msgType == 3) {
            return SPUtils.getSharedBooleanData("setting_ntification_reply", true);
        }

        return true;
    }

    /**
     * 获取消息是否撤回
     *
     * @param message
     * @return
     */
    public static String getMessageIsWithdraw(EMMessage message) {
        //     消息是否撤回

        try {
            // A message without the recall flag, or any error while reading attributes (a null
            // message included), gives an empty string; a recalled message gives its stored hint
            // text.
            boolean message_recall = message.getBooleanAttribute("message_recall", false);
            if (message_recall) {
                return message.getStringAttribute("message_hint");
            }
        } catch (Exception e) {
        }
        return "";
    }

    /*
     * 图片浏览
     * */
    public static void showPicker(Context activity, List<String> posters, int start) {
        // The overlay is created first and handed to the builder as overlay and long-press
        // listener. It receives the viewer's shut-down handle only after show() returns.
        ImageOverlayView overlayView = new ImageOverlayView(activity);
        ImageViewer.ShutDown shutDown = new ImageViewer.Builder<>(activity, posters)
                .setStartPosition(start)
                .setImageMargin(activity, R.dimen.space)
                .setOverlayView(overlayView)
                .setOnItemLongClickListener(overlayView.mOnItemLongClickListener)
                .setImageChangeListener(getImageChangeListener(overlayView, posters))
                .show()
                .getShutDown();
        overlayView.setDialogShutDown(shutDown);

    }

    /*
     * 图片浏览
     * */
    public static void showPicker(Context activity, List<String> posters, int start, int momentId) {
        // Same as the first overload, except the overlay is also given momentId.
        ImageOverlayView overlayView = new ImageOverlayView(activity, momentId);
        ImageViewer.ShutDown shutDown = new ImageViewer.Builder<>(activity, posters)
                .setStartPosition(start)
                .setImageMargin(activity, R.dimen.space)
                .setOverlayView(overlayView)
                .setOnItemLongClickListener(overlayView.mOnItemLongClickListener)
                .setImageChangeListener(getImageChangeListener(overlayView, posters))
                .show()
                .getShutDown();
        overlayView.setDialogShutDown(shutDown);
    }

    /*
     * 图片浏览
     * */
    public static void showPicker(Context activity, String url) {
        // Wraps the single URL in a fixed-size, one-item list and starts at position 0.
        List<String> posters = Arrays.asList(url);
        ImageOverlayView overlayView = new ImageOverlayView(activity);
        ImageViewer.ShutDown shutDown = new ImageViewer.Builder<>(activity, posters)
                .setStartPosition(0)
                .setImageMargin(activity, R.dimen.space)
                .setOverlayView(overlayView)
                .setOnItemLongClickListener(overlayView.mOnItemLongClickListener)
                .setImageChangeListener(getImageChangeListener(overlayView, posters))
                .show()
                .getShutDown();
        overlayView.setDialogShutDown(shutDown);
    }

    private static ImageViewer.OnImageChangeListener getImageChangeListener(final ImageOverlayView overlayView, final List<String> posters) {
        return new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // position indexes posters, so the list must match the one the viewer was built
                // with; each page change points the overlay at that image's URL.
                String url = posters.get(position);
                overlayView.setUrl(url);
            }
        };
    }


    public static void downloadPicture(Context context, String url, final Callback<String> callback) {
        // Runs a new SaveImageTask on each call; the callback receives the saved file path, or
        // null on failure, from onPostExecute on the main thread.
        new SaveImageTask(context).setCallback(callback).execute(url);
    }
}
