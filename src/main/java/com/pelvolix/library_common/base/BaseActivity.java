/*
 * Base activity that pairs a presenter and a model with a layout and gives shared helpers for
 * dialogs, fragments and navigation. onCreate fixes the setup order: orientation, layout, status
 * bar, ButterKnife binding, registration with AppManager, then presenter and model creation via
 * TUtil, then initPresenter and initView. The loading dialog is created lazily and closed on
 * resume, pause and destroy. Starting and finishing activities can add transition animations, and
 * every finish first checks whether the main screen is still on the AppManager stack.
 */
package com.pelvolix.library_common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.pelvolix.library_common.R;
import com.pelvolix.library_common.baserx.AppManager;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.TUtil;
import com.pelvolix.library_common.utils.ToastUtils;
import com.pelvolix.library_common.utils.statusbar.LightStatusBarUtils;
import com.pelvolix.library_common.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity implements BaseView {
    /**
     * Set in onCreate from TUtil.getT(this, 0); it can be null, so each use here checks it first.
     */
    public T mPresenter;
    /**
     * Set in onCreate from TUtil.getT(this, 1); this class never null-checks it.
     */
    public E mModel;
    /**
     * Created by ButterKnife.bind in onCreate and released in onDestroy, which assumes onCreate
     * has run.
     */
    private Unbinder mUnbinder;

    /**
     * True only between onResume and the next onPause.
     */
    private boolean mIsFront = false;//判断界面是否在前台
    /**
     * Null until getLoadingDialog first creates it.
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * Assigned in onCreate, so dialog helpers that read it only work after onCreate.
     */
    public Context mContext;// 上下文

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * view初始化
     *
     * @param savedInstanceState the saved instance state
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * presenter初始化
     */
    public abstract void initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked by default; a subclass returns false from isVertical to leave
        // orientation alone.
        if (isVertical()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mContext = this;

        // The layout must be inflated before ButterKnife.bind, or the bound views would not be
        // found.
        this.setContentView(getLayoutId());
        setStatusBar();
        //绑定ButterKnife
        mUnbinder = ButterKnife.bind(this);
        //添加到Activity栈
        AppManager.getAppManager().addActivity(this);
        // 生产空对象
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // The context is set only when a presenter was produced.
        if (this.mPresenter != null) {
            mPresenter.mContext = this;
        }
        // initPresenter runs before initView, so the view setup can already use the presenter and
        // the model.
        this.initPresenter();
        this.initView(savedInstanceState);
    }

    /**
     * 状态栏透明
     */
    protected void setStatusBarTransparent() {
        // The transparent bar is applied only when setDarkStatusBar reports true.
        if (LightStatusBarUtils.setDarkStatusBar(this)) {
            StatusBarUtil.setTransparent(this);
        }
    }

    /**
     * 设置白色状态栏
     */
    protected void setStatusBar() {
        // Called from onCreate; subclasses override it to pick another colour or skip colouring.
        setStatusBar(R.color.white);
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar(@ColorRes int paramColor) {
        if (LightStatusBarUtils.setDarkStatusBar(this)) {
            // The colour resource is resolved here, and only when dark status bar text could be
            // applied.
            StatusBarUtil.setColor(this, getResources().getColor(paramColor),10);
        }
    }

    /**
     * 设置状态栏字体变黑
     *
     * @return true 灰色字体
     */
    protected boolean setDarkStatusBarText() {
        return LightStatusBarUtils.setDarkStatusBar(this);
    }

    /**
     * 通过类名启动Activity
     *
     * @param pClass Class
     */
    public void startActivity(Class<?> pClass) {
        // Passing a null bundle means no extras are added.
        startActivity(pClass, null);
    }

    /**
     * 通过类名启动Activity
     *
     * @param pClass Class
     */
    public void startActivityForResult(Class<?> pClass, int requestCode) {
        startActivityForResult(pClass, null, requestCode);
    }

    /**
     * 通过类名启动Activity
     *
     * @param pClass  Class
     * @param pBundle Bundle
     */
    public void startActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        // Extras are copied only when a bundle is given.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // This goes through the overridden startActivityForResult(Intent, int), so no transition
        // animation is added.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 通过类名启动Activity
     *
     * @param pClass  Class
     * @param pBundle Bundle
     */
    public void startActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // This goes through the overridden startActivity(Intent), so no transition animation is
        // added.
        startActivity(intent);
    }

    /**
     * 获得dialog
     */
    public LoadingDialog getLoadingDialog() {
        // Double-checked lazy creation locked on the LoadingDialog class; it builds the dialog
        // with mContext, so it needs onCreate to have run.
        if (mLoadingDialog == null) {
            synchronized (LoadingDialog.class) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(mContext);
                }
            }
        }
        return mLoadingDialog;
    }

    /**
     * 调出progressDialog
     */
    public void startProgressDialog() {
        getLoadingDialog().showDialogForLoading();
    }

    /**
     * 调出progressDialog
     */
    public void startProgressDialog(String msg) {
        getLoadingDialog().showDialogForLoading(msg, true);
    }

    /**
     * 关闭progressDialog
     */
    public void stopProgressDialog() {
        // Skips a dialog that was never created instead of creating one just to cancel it.
        if (mLoadingDialog != null) {
            getLoadingDialog().cancelDialogForLoading();
        }
    }

    protected boolean isVertical() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;
        // Closing on both resume and pause keeps a loading dialog from staying open across screen
        // changes.
        stopProgressDialog();
        // The page is named by the simple class name, so each subclass is tracked as its own page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面，以类名为页面名称
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsFront = false;
        stopProgressDialog();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName()); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    public boolean isFront() {
        return mIsFront;
    }

    protected boolean TCAgentAutomaticStatistics() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the simple name of the class being destroyed.
        Logger.d(getClass().getSimpleName());
        if (mPresenter != null) {
            this.mPresenter.onDestroy();
        }
        stopProgressDialog();
        // Pairs with the ButterKnife.bind call in onCreate.
        mUnbinder.unbind();
        // Pairs with addActivity in onCreate, handing this activity back to AppManager.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity call ends up here without an animation.
        startActivity(intent, false);
    }

    public void startActivity(Intent intent, boolean anim) {
        super.startActivity(intent);
        if (anim) {
            // The transition is overridden right after starting, using the forward next_enter and
            // next_exit animations.
            overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, false);
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean anim) {
        super.startActivityForResult(intent, requestCode);
        if (anim) {
            overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
        }
    }

    @Override
    public void finish() {
        // Every plain finish goes through finish(false), so the relaunch check below always runs.
        finish(false);
    }

    public void finish(boolean anim) {
        // Relaunch only if this is neither LauncherActivity nor MainActivity and AppManager holds
        // no activity named package + ".ui.main.MainActivity". Example: if a detail screen
        // finishes while no main activity is on the stack, the launch intent starts before this
        // screen closes.
        if (!"LauncherActivity".equals(this.getClass().getSimpleName()) &&
                !"MainActivity".equals(this.getClass().getSimpleName()) &&
                AppManager.getAppManager().getActivityByClassName(getApplication().getPackageName() + ".ui.main.MainActivity") == null) {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//主界面不在栈中时重新打开启动界面
            startActivity(LaunchIntent);
        }
        // super.finish runs after any relaunch has been started.
        super.finish();
        if (anim) {
            // Backward transition that mirrors the next_ animations used when starting a screen.
            overridePendingTransition(R.anim.pre_enter, R.anim.pre_exit);
        }

    }

    public boolean loginFinish() {
        return true;
    }

    /**
     * fragment添加
     *
     * @param layoutId     布局id
     * @param showFragment 要加载的fragment
     */
    protected synchronized void addFragment(@IdRes int layoutId, @NonNull BaseFragment showFragment) {
        // The fragment is added only once, since adding an already added fragment throws.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (!showFragment.isAdded()) {
            /* 获取事务 */
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(layoutId, showFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Unchecked cast, so a wrong T fails with ClassCastException where the result is assigned.
     */
    protected <T extends View> T fv(@IdRes int vieId) {
        return (T) findViewById(vieId);
    }

    protected <T extends View> T fv(View view, @IdRes int vieId) {
        // A null parent gives null instead of throwing.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(vieId);
    }

    protected void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View fv = fv(viewId);
        // An id with no matching view is ignored.
        if (fv != null) {
            fv.setOnClickListener(listener);
        }
    }

    protected void showErrorDialog(String inspectText) {
        // Uses mContext; the "确定" button only dismisses the dialog.
        new AlertDialog.Builder(mContext)
                .setMessage(inspectText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * The caller's listener handles the positive button.
     */
    protected void showErrorDialog(String inspectText, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(mContext)
                .setMessage(inspectText)
                .setPositiveButton("确定", listener)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 显示Fragment，隐藏前一遍
     *
     * @param layoutId       布局id
     * @param hidepFragment  要隐藏的fragment
     * @param showFragment   要显示的fragment
     */
    protected synchronized void showHideFragment(@IdRes int layoutId, BaseFragment showFragment, BaseFragment hidepFragment) {
        /* 获取事务 */
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // Hiding keeps the old fragment added, so its state is kept for later showing.
        trx.hide(hidepFragment);
        // A fragment that is not yet added is added in the same transaction before it is shown.
        if (!showFragment.isAdded()) {
            trx.add(layoutId, showFragment);
        }
        trx.show(showFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 获得dialog
     */
    public AlertDialog.Builder getDialogBuilder(String title) {
        // Only returns a builder with the launcher icon and title; the caller must call show().
        return new AlertDialog.Builder(mContext)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(title)
                ;
    }
    /**
     * The negative "取消" button only dismisses the dialog.
     */
    public AlertDialog.Builder getDialogBuilder(String title, String confirmText, final DialogInterface.OnClickListener listener) {
        return getDialogBuilder(title)
                .setPositiveButton(confirmText, listener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
    public AlertDialog.Builder getDialogBuilder(String title, final DialogInterface.OnClickListener listener) {
        // Uses "确认" as the positive button text.
        return getDialogBuilder(title,"确认",listener);
    }
    public AlertDialog.Builder getDialogBuilder(){
        // Uses "温馨提示" as the default title.
        return getDialogBuilder("温馨提示");
    }

    /**
     * Shows the given items as a list, and onClickListener receives the index of the chosen item.
     */
    public AlertDialog.Builder getDialogBuilder(String title, DialogInterface.OnClickListener onClickListener, String... items) {
        return getDialogBuilder(title)
                .setItems(items
                        , onClickListener
                );
    }

    @Override
    public void showLoading(String title) {
        // The title is passed on as the loading message.
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Loading is stopped before the error toast so the dialog does not stay on screen over it.
        stopLoading();
        ToastUtils.showError(msg);
    }

}
