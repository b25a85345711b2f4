/*
 * Mirrors download progress in a low-importance notification under a fixed id: onStart posts it at
 * 0%, each progress call rebuilds and re-posts it, and onFinish removes it.
 */
package com.pelvolix.library_common.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelvolix.library_common.R;

/**
 * Shows the download progress in the notification with the given id.
 */
class NotificationDownloadListener implements OnDownloadListener {
    private static final String CHANNEL_ID = "update";

    private final Context mContext;
    private final int mNotifyId;
    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;

    NotificationDownloadListener(Context context, int notifyId, UpdateInfo info) {
        // The application context keeps the listener free of any activity's lifetime.
        mContext = context.getApplicationContext();
        mNotifyId = notifyId;
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android 8; calling this again for an existing id
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing keeps the user from swiping it away, and alerting once stops each progress
        // update from sounding again.
        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载 " + (info.versionName == null ? "" : info.versionName))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
    }

    @Override
    public void onStart() {
        onProgress(0);
    }

    @Override
    public void onProgress(int percent) {
        // For example 37 gives a bar at 37 of 100 and the text 37%.
        mBuilder.setProgress(100, percent, false).setContentText(percent + "%");
        mManager.notify(mNotifyId, mBuilder.build());
    }

    @Override
    public void onFinish() {
        mManager.cancel(mNotifyId);
    }
}
