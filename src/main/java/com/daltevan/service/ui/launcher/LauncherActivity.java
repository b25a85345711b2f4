/*
 * Splash screen that asks for storage write permission and then opens the main screen whether or
 * not the permission is granted. It records the time the view was set up, and once either
 * permission callback runs it waits out whatever remains of a 500 ms minimum stay before launching
 * MainActivity and finishing itself. The back key is ignored while it is showing.
 */
package com.daltevan.service.ui.launcher;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.daltevan.service.R;
import com.daltevan.service.app.App;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.utils.PermissionsUtils;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.data.listener.Callback;

public class LauncherActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flag exists only from API 19, and it is reapplied each time focus returns
        // because the system can clear it when focus is lost.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void launcher(Context context) {
        context.startActivity(new Intent(context, LauncherActivity.class));
    }


    /**
     * Written in initView and read in toHome to measure how long the splash has been visible.
     */
    private long initTime;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The time is taken before the permission request, so the time the user spends answering
        // the dialog counts toward the minimum stay.
        initTime = System.currentTimeMillis();
        // 动态申请权限
        PermissionsUtils.requestPermissions(this,
                new String[]{permission.WRITE_EXTERNAL_STORAGE}, new Callback() {
                    @Override
                    public void callback(Object o) {
                        toHome();
                    }
                }, new Callback() {
                    @Override
                    public void callback(Object o) {
                        // 无论用户是否同意给予权限均进入
                        toHome();
                    }
                });
    }

    private void toHome() {
        // 启动页至少停留 TIME_RESIDENCE 毫秒
        long temp = System.currentTimeMillis() - initTime;
        long delayMillis = 0;
        // If toHome runs 120 ms after initView, the delay is 380 ms; if it runs after 700 ms, no
        // branch applies and the delay stays 0.
        if (temp <= TIME_RESIDENCE) delayMillis = TIME_RESIDENCE - temp;
        App.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.launch(mContext);
                // Finishing here means back from the main screen does not land on the splash
                // again.
                finish();
            }
        }, delayMillis);
    }


    private boolean isResume;
    private static final long TIME_RESIDENCE = 500;


    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;

    }

    /**
     * Not calling super keeps back presses from closing the activity before it hands off to the
     * main screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

}
