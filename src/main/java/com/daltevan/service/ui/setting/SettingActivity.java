/*
 * Shows the settings screen and handles its actions: a notification toggle saved under
 * information_notification, sharing the app, clearing caches, checking for updates, an about page
 * and signing out. Two preference flags link these parts: the toggle state, and app_new_version,
 * which checkForNewVersions writes and initView reads to choose the version label. Network calls
 * go through Api.getService with RxSchedulers.io_main. The social helper is built on the first
 * share, then receives activity results and is cleared in onDestroy.
 */
package com.daltevan.service.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.App;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.IMSDK;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EAppInfo;
import com.daltevan.service.entity.EShare;
import com.daltevan.service.entity.EntityTask;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.web.WebActivity;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.SocialUtil;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.update.UpdateInfo;
import com.pelvolix.library_common.update.UpdateManager;
import com.pelvolix.library_common.utils.ACache;
import com.pelvolix.library_common.utils.DataCleanManager;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.SPUtils;
import com.pelvolix.library_common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import net.arvin.socialhelper.SocialHelper;

import rx.Subscriber;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.btn_notice)
    LinearLayout mBtnNotice;
    @BindView(R.id.switch_notice)
    Switch mSwitchNotice;
    @BindView(R.id.btn_share)
    LinearLayout mBtnShare;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.btn_cache)
    LinearLayout mBtnCache;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.btn_version)
    LinearLayout mBtnVersion;
    @BindView(R.id.btn_about)
    LinearLayout mBtnAbout;
    @BindView(R.id.btn_out_login)
    TextView mBtnOutLogin;


    /**
     * Starts the screen from any context, with no extras.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("系统设置");

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the cache size, the toggle state and the version label. The toggle defaults to on
     * when nothing is stored. This method runs again after a cache clear, and each run attaches a
     * fresh listener.
     */
    private void initView(){
        mTvCache.setText(MyUtils.getCacheSize());
        mSwitchNotice.setChecked(SPUtils.getSharedBooleanData("information_notification", true));
        mSwitchNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPUtils.setSharedBooleanData("information_notification", b);
            }
        });

        // The label says a new version is available only after a check has stored true. Otherwise
        // it shows the installed version name with a V prefix.
        boolean hasNewVersion = SPUtils.getSharedBooleanData("app_new_version", false);

        if (hasNewVersion) {
            mTvVersion.setText("有新版本可用");
        } else {
            mTvVersion.setText("V" + MyUtils.getVersionName(mContext));
        }


    }


    /**
     * Clears the app-wide cache through DataCleanManager before calling ACache.re with this
     * screen's context.
     */
    private void clearAppData() {
        DataCleanManager.clearAllCache(App.getInstance());
        ACache.re(mContext);
    }

    @OnClick({R.id.back, R.id.btn_notice, R.id.btn_share, R.id.btn_cache, R.id.btn_version, R.id.btn_about, R.id.btn_out_login, 2131231320})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_notice:
                // Tapping the row flips the switch. The change listener already saves the new
                // state, and the explicit save then writes the same value again.
                mSwitchNotice.setChecked(!mSwitchNotice.isChecked());
                SPUtils.setSharedBooleanData("information_notification",
                        mSwitchNotice.isChecked());
                break;
            case R.id.btn_share:
                // The share helper is created only on the first share tap, so onActivityResult and
                // onDestroy must handle it still being null.
                if (mSocialHelper == null) {
                    initSocial();
                }
                showShareDialog();
                break;
            case R.id.btn_cache:
                getDialogBuilder("清除缓存")
                        .setMessage("确定删除所有缓存？离线内容及图片均会被清除")
                        .setPositiveButton("确定清除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing runs synchronously on the main thread, so the progress
                                // dialog is shown and hidden within the same call. The initView
                                // call afterwards reads the cache size again for the label.
                                startProgressDialog();
                                clearAppData();
                                stopProgressDialog();
                                ToastUtils.showSuccess("清除成功");
                                initView();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.btn_version:
                // The check runs only on this tap and not when the screen opens, so the label
                // reflects the last stored result.
                checkForNewVersions();
                break;
            case R.id.btn_about:

                WebActivity.launch(mContext, "http://www.legal-service.example/", "");

                break;
            case R.id.btn_out_login:
                getDialogBuilder("退出登录")
                        .setMessage("退出可能有许多给功能使用不了")
                        .setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginOut();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends device 0 and the installed version name. Code 10000 builds an UpdateInfo from the
     * response and hands it to UpdateManager. Any other code shows a toast saying there is no new
     * version. Both paths store app_new_version for the label, and a network error is only logged,
     * which leaves the flag unchanged.
     */
    private void checkForNewVersions() {

        HttpBody body = HttpBody.newInstance()
                .add("device", "0")
                .add("version", MyUtils.getVersionName(mContext));
        Api.getService().checkForNewVersions(body).compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<EAppInfo>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<EAppInfo> entity) {
                        if (entity.code == 10000) {
                            EAppInfo eAppInfo = entity.data;
                            UpdateInfo updateInfo = new UpdateInfo();
                            updateInfo.hasUpdate = true;
                            updateInfo.updateContent = eAppInfo.getMessage();
                            updateInfo.versionName = String.format("v%s", eAppInfo.getVersion());
                            updateInfo.url = eAppInfo.getStore_url();
                            updateInfo.size = eAppInfo.getSize();
                            // The download name follows from the version: version 2.1 gives
                            // versionName v2.1 and appName app_v2.1.
                            updateInfo.appName = "app_" + updateInfo.versionName;
                            updateInfo.isForce = ("1".equals(eAppInfo.getUpdate_type()));//1 强制更新
                            updateInfo.isIgnorable = "0".equals(eAppInfo.getUpdate_type());//0 可忽略
                            updateInfo.isSilent = true;
                            UpdateManager.create(mContext)
                                    .setNotifyId(777)
                                    .check(updateInfo);

                            SPUtils.setSharedBooleanData("app_new_version", true);
                        } else if (entity.code == 10001) {
                            ToastUtils.show("暂无新版本");
                            SPUtils.setSharedBooleanData("app_new_version", false);
                        } else {
                            ToastUtils.show("暂无新版本");
                            SPUtils.setSharedBooleanData("app_new_version", false);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                    }
                });
    }

    /**
     * Local sign-out in finsihA runs on both completion and error, so the device signs out even
     * when the server call fails. onNext ignores the response body.
     */
    private void loginOut() {
        Api.getService().userLoginOut(HttpBody.newInstance().add("userid", UserManage.getInstance().getUserId()))
                .compose(RxSchedulers.io_main())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        startProgressDialog("退出登录中...");
                    }

                    @Override
                    public void onCompleted() {
                        finsihA();
                    }

                    // In order, it stops the progress dialog, clears the stored login info, signs
                    // off analytics and the IM SDK, posts a sign-out event on RxBus, shows a
                    // success toast and closes this screen.
                    private void finsihA() {
                        stopProgressDialog();
                        UserManage.getInstance().cleanLoginInfo();
                        MobclickAgent.onProfileSignOff();
                        IMSDK.loginOut();
                        RxBus.getInstance().post("退出登录");
                        ToastUtils.showSuccess("退出登录成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);

                        finsihA();
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                    }
                });
    }

    /**
     * Stays null until the first share tap, then is kept for the activity's lifetime so share
     * results can reach it.
     */
    private SocialHelper mSocialHelper;

    /**
     * A successful share reports the share task. A failed one shows the message from EShare as an
     * error tip.
     */
    private void showShareDialog() {
        MyUtils.share(this, mSocialHelper, new com.pelvolix.library_common.data.listener.Callback<EShare>() {
            @Override
            public void callback(EShare eShare) {
                if (eShare.isShareSuccess()) {
                    shareTask(eShare.getId());
                } else {
                    Logger.d(eShare.getMessage());
                    showErrorTip(eShare.getMessage());
                }
            }
        });
    }



    /**
     * Reports the share task for the signed-in user. The task id comes from
     * TaskManage.getIdFormType(1), and infoid is sent empty. CODE_OK shows the server message as a
     * success, CODE_REPERROR is only logged, and any other code is logged and shown as an error.
     */
    private void shareTask(int id) {
        HttpBody httpBody = HttpBody.newInstance()
                .add("userid", UserManage.getInstance().getUserId())
                .add("taskid", TaskManage.getIdFormType(1))
                .add("infoid", "");
        Api.getService().doDailyTask(httpBody).compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<EntityTask>(mContext){

                    @Override
                    public void onStart() {
                        showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EntityTask> entity) {
                        stopLoading();
                        if (entity.code == Api.CODE_OK) {
                            ToastUtils.showSuccess(entity.message);
                        } else if (entity.code == Api.CODE_REPERROR) {
                            Logger.e(entity.message);
                        } else {
                            Logger.e(entity.message);
                            showErrorTip(entity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {

                        showErrorTip(message);
                    }
                });
    }

    private void initSocial() {
        if (mSocialHelper == null) {
            mSocialHelper = SocialUtil.getSocialHelper();
        }
    }

    /**
     * Forwards results to the social helper so a share started through it can finish. Before the
     * first share there is no helper and nothing is forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSocialHelper != null) {
            mSocialHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the social helper when the screen is destroyed, if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSocialHelper != null) {
            mSocialHelper.clear();
        }
    }
}
