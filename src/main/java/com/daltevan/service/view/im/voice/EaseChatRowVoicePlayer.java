/*
 * Plays the local file of a voice chat message through one MediaPlayer held by a lazily created
 * singleton. play() stops and releases any current player before creating a new one, so starting a
 * message cuts off the one before. A normal finish and a failure to start both end in stop() and
 * then the caller's listener, so a chat row can reset its playing state either way. playingId
 * records which message was started last.
 */
package com.daltevan.service.view.im.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.pelvolix.library_common.utils.Logger;

/**
 * 播放语音消息的本地文件，同一时间只放一条
 */
public class EaseChatRowVoicePlayer {
    private static EaseChatRowVoicePlayer instance;

    private MediaPlayer mediaPlayer;
    private String playingId;

    private EaseChatRowVoicePlayer() {
    }

    /**
     * The context argument is not used; the method is synchronized so concurrent first calls share
     * one instance.
     */
    public static synchronized EaseChatRowVoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new EaseChatRowVoicePlayer();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 最近一次播放的消息 id；stop 后仍保留，用来判断点的是不是刚停下的那条
     */
    public String getCurrentPlayingId() {
        return playingId;
    }

    /**
     * 先停掉正在放的，再放这条；放完回调 listener
     */
    public void play(EMMessage message, final MediaPlayer.OnCompletionListener listener) {
        if (!(message.getBody() instanceof EMVoiceMessageBody)) {
            return;
        }
        // Releases the previous player first; stop() clears its completion listener, so the old
        // message's callback does not fire.
        stop();
        playingId = message.getMsgId();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released before the caller's listener runs, so isPlaying() is
                    // already false inside that callback.
                    stop();
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.e(e);
            stop();
            // 放不了也按放完处理（在调用方开始动画之后），让气泡停下动画
            if (listener != null) {
                // Posting to the main looper defers the callback until after play() has returned,
                // and the listener gets null instead of a player.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompletion(null);
                    }
                });
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // The listener is detached before release so a stopped player can no longer report
            // completion.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
