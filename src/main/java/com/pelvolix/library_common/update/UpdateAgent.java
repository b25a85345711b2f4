/*
 * Drives one update: check skips a missing, empty or ignored update and otherwise hands itself to
 * the prompter, whose buttons call update or ignore. update picks the save folder and the progress
 * listener, then starts the downloader, whose onStart, onProgress, onFinish and setError callbacks
 * are forwarded to that listener. mApkFile and mDownloadListener are set only in update, so those
 * callbacks and install rely on update having run first. After onFinish the system installer is
 * opened on the downloaded file.
 */
package com.pelvolix.library_common.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.io.File;

/**
 * One update run: check, prompt, download, install.
 */
class UpdateAgent implements IUpdateAgent, IDownloadAgent {
    private static final String PREFS = "library_common_update";
    private static final String KEY_IGNORE = "ignore_version";

    private final Context mContext;
    private final UpdateInfo mInfo;
    private final int mNotifyId;
    private final IUpdatePrompter mPrompter;
    private final IUpdateDownloader mDownloader;
    private final OnFailureListener mOnFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(UpdateError error) {
            Logger.e(error);
            ToastUtils.showError("更新失败：" + error.getMessage());
        }
    };
    private OnDownloadListener mDownloadListener;
    private File mApkFile;

    UpdateAgent(Context context, UpdateInfo info, int notifyId, IUpdatePrompter prompter, IUpdateDownloader downloader) {
        mContext = context;
        mInfo = info;
        mNotifyId = notifyId;
        mPrompter = prompter;
        mDownloader = downloader;
    }

    void check() {
        if (mInfo == null || !mInfo.hasUpdate) {
            return;
        }
        // Only an ignorable, non-forced version is skipped; for example with 2.1.0 stored, info
        // 2.1.0 is not prompted but 2.2.0 is.
        if (mInfo.isIgnorable && !mInfo.isForce && mInfo.versionName != null
                && mInfo.versionName.equals(prefs().getString(KEY_IGNORE, null))) {
            Logger.d("ignored version " + mInfo.versionName);
            return;
        }
        mPrompter.prompt(this);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public UpdateInfo getInfo() {
        return mInfo;
    }

    @Override
    public void update() {
        // External cache first (the installer of old systems reads the file directly); the same
        // call FileProvider uses for its external-cache-path root.
        File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(mContext);
        // Falls back to the internal cache when external storage is unavailable and its entry is
        // null.
        File dir = externalCacheDirs.length > 0 && externalCacheDirs[0] != null ? externalCacheDirs[0] : mContext.getCacheDir();
        File saveDir = new File(dir, "update");
        // Computed with the same helper the downloader uses, so install opens the file the
        // download wrote.
        mApkFile = UpdateDownloader.apkFile(saveDir, mInfo);
        // A forced update keeps the user in a progress dialog; otherwise a silent download only
        // shows its progress in the notification.
        if (mInfo.isSilent && !mInfo.isForce) {
            mDownloadListener = new NotificationDownloadListener(mContext, mNotifyId, mInfo);
        } else {
            mDownloadListener = new DialogDownloadListener(mContext, mInfo.isForce);
        }
        mDownloader.download(this, mInfo.url, saveDir);
    }

    @Override
    public void ignore() {
        // Only one ignored version is stored; ignoring another replaces it.
        prefs().edit().putString(KEY_IGNORE, mInfo.versionName).apply();
    }

    @Override
    public void onStart() {
        mDownloadListener.onStart();
    }

    @Override
    public void onProgress(int percent) {
        mDownloadListener.onProgress(percent);
    }

    @Override
    public void onFinish() {
        mDownloadListener.onFinish();
        install();
    }

    @Override
    public void setError(UpdateError error) {
        // The progress UI is closed before the failure is shown.
        if (mDownloadListener != null) {
            mDownloadListener.onFinish();
        }
        mOnFailureListener.onFailure(error);
        if (mInfo.isForce) {
            // A forced update cannot be skipped: ask again.
            mPrompter.prompt(this);
        }
    }

    /**
     * Opens the system installer for the downloaded apk.
     */
    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file URI handed to another app fails, so a content URI is made; the
            // authority must match a FileProvider the app declares, and the read grant lets the
            // installer open it.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".updatefileprovider", mApkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mApkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because mContext may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
