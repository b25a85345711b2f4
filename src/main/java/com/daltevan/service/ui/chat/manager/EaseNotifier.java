/*
 * Alerts the user to new messages in two ways: viberateAndPlayTone on the singleton vibrates and
 * plays the default notification sound, and the static onApp shows a banner inside an activity's
 * content view. viberateAndPlayTone keeps lastNotifyTime as its only state, so alerts less than
 * QUIET_MILLIS apart collapse into one. onApp keeps no state between calls; each call replaces an
 * earlier banner and removes its own after SHOW_MILLIS or when it is tapped.
 */
package com.daltevan.service.ui.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.app.App;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.hx.EaseUI;
import com.hyphenate.chat.EMMessage;
import com.pelvolix.library_common.utils.ImageUtils;

/**
 * 新消息提醒：当前会话的消息振动加提示音，其他会话的消息在页面顶部显示几秒
 */
public class EaseNotifier {
    /** 顶部提示显示的时长 */
    private static final long SHOW_MILLIS = 3000;
    /** 连续到达的消息只提醒一次 */
    private static final long QUIET_MILLIS = 1000;

    private static final EaseNotifier INSTANCE = new EaseNotifier();

    /**
     * Time of the last alert that passed the quiet check; shared by every caller through INSTANCE.
     */
    private long lastNotifyTime;

    private EaseNotifier() {
    }

    public static EaseNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * 用户关了消息通知（SP information_notification）或手机静音时不提醒
     */
    public void viberateAndPlayTone(EMMessage message) {
        if (message == null || !MyUtils.isInformationNotification()) {
            return;
        }
        // Example: alerts at 10000 ms and 10600 ms are 600 ms apart, under QUIET_MILLIS, so the
        // second one returns here. An alert at 11100 ms is 1100 ms after the last alert that
        // passed and goes on.
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < QUIET_MILLIS) {
            return;
        }
        // The timestamp is taken before the ringer check, so a message that arrives in silent mode
        // still starts a quiet period.
        lastNotifyTime = now;

        Context context = App.getInstance();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; a repeat index of
            // -1 plays it once.
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        // Vibrate mode passes the silent check above but only vibrates; the sound plays in normal
        // mode alone.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * 在 activity 顶部显示头像和内容，SHOW_MILLIS 后消失；点击时先消失再回调 listener。
     * activity 不在前台（EaseUI 的页面栈里）时不显示。
     */
    public static void onApp(Activity activity, CharSequence content, String avatar, final View.OnClickListener listener) {
        // Checked first, so nothing is inflated for an activity that EaseUI does not track.
        if (!EaseUI.getInstance().hasActivity(activity)) {
            return;
        }
        final ViewGroup root = activity.findViewById(android.R.id.content);
        // Any earlier banner with the layout_notifier id is removed first so banners do not stack.
        View old = root.findViewById(R.id.layout_notifier);
        if (old != null) {
            root.removeView(old);
        }
        // Inflated with root as parent for layout params but not attached yet; addView attaches it
        // further down.
        final View notifier = LayoutInflater.from(activity).inflate(R.layout.ease_layout_notifier, root, false);
        ImageUtils.displayRound((ImageView) notifier.findViewById(R.id.iv_notifier_avatar), avatar);
        ((TextView) notifier.findViewById(R.id.tv_notifier_content)).setText(content);
        notifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is removed before the listener runs, so it is already gone if the
                // listener opens another screen.
                root.removeView(notifier);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        root.addView(notifier);
        notifier.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a tap or a newer banner already removed this view, removeView finds no such
                // child and changes nothing.
                root.removeView(notifier);
            }
        }, SHOW_MILLIS);
    }
}
