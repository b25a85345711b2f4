/*
 * Hold-to-talk overlay that records AMR audio while a button is held and reports the finished
 * file. onPressToSpeakBtnTouch is fed the button's touch stream. On down it starts a MediaRecorder
 * and shows the overlay, and on move it switches the hint when the finger leaves the button. On up
 * it either discards or stops and reports, and on cancel it discards. recorder and voiceFile are
 * the state shared by these steps, and recorder is null whenever nothing is recording.
 */
package com.daltevan.service.view.im.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.service.R;
import com.hyphenate.util.PathUtil;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.io.File;

/**
 * 按住说话：按下开始录音并显示本浮层，手指移出按钮（上滑）松开取消，在按钮上松开发送
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    private ImageView micImage;
    private TextView recordingHint;
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Elapsed-realtime milliseconds at the moment recording started, used by stopRecording to
     * count whole seconds.
     */
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
        micImage = findViewById(R.id.mic_image);
        recordingHint = findViewById(R.id.recording_hint);
    }

    /**
     * 处理录音按钮的触摸；录到至少 1 秒并在按钮上松开时回调录音文件和秒数
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        // Returning true for down keeps the following move and up events coming to this handler.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On failure the down is not consumed, so no move or up follows; startRecording
                // has already released the recorder.
                if (!startRecording()) {
                    ToastUtils.show("录音失败，请重试");
                    return false;
                }
                setVisibility(VISIBLE);
                showCancelHint(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                showCancelHint(isOutside(v, event));
                return true;
            case MotionEvent.ACTION_UP:
                setVisibility(INVISIBLE);
                // The position at release decides the outcome, not the last hint shown during
                // move.
                if (isOutside(v, event)) {
                    discardRecording();
                    return true;
                }
                // Whole seconds, truncated: 1.9 s gives 1 and is sent, while 0.8 s gives 0, so
                // only the too-short toast shows and the file is already deleted.
                int length = stopRecording();
                if (length > 0) {
                    callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                } else {
                    ToastUtils.show("录音时间太短");
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setVisibility(INVISIBLE);
                discardRecording();
                return true;
            default:
                return false;
        }
    }

    private boolean isOutside(View v, MotionEvent event) {
        // Coordinates are relative to the button, so a value below 0 or past its width or height
        // means the finger is off it; sliding up past the top gives y below 0.
        return event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight();
    }

    private void showCancelHint(boolean cancel) {
        micImage.setImageResource(cancel ? R.drawable.ease_chat_audio_red : R.drawable.ease_chat_audio_blue);
        recordingHint.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
        // Opaque background while cancelling is armed, fully transparent otherwise.
        recordingHint.setBackgroundColor(cancel ? 0xFFE74C3C : 0x00000000);
    }

    private boolean startRecording() {
        // Clears up any recording left from an earlier press before starting a new one.
        discardRecording();
        // The millisecond timestamp gives each press its own file in the voice directory that
        // PathUtil reports.
        voiceFile = new File(PathUtil.getInstance().getVoicePath(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // Source, format, encoder and output file are set in this order before prepare, which
            // MediaRecorder requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.e(e);
            discardRecording();
            return false;
        }
        // Set only once start has succeeded.
        startTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * 停止录音，返回秒数；不足 1 秒或失败时删掉文件并返回 0
     */
    private int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        // Measured before stop() so the time taken by stop is not counted; integer division drops
        // the fraction of a second.
        int length = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时 stop 会失败
            Logger.e(e);
            length = 0;
        }
        // Released whether or not stop succeeded, then nulled so later stop or discard calls do
        // nothing.
        recorder.release();
        recorder = null;
        // A zero result, from a short take or a failed stop, deletes the file, and the caller sees
        // only 0.
        if (length < 1) {
            voiceFile.delete();
            return 0;
        }
        return length;
    }

    /**
     * 丢弃正在录的音（已发出的录音文件不动）
     */
    private void discardRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 还没录到声音时 stop 会失败，文件反正要删
        }
        recorder.release();
        recorder = null;
        // The file is deleted only while a recorder is active; a file already handed to the
        // callback is left alone because stopRecording nulled recorder first.
        voiceFile.delete();
    }

    public interface EaseVoiceRecorderCallback {
        /**
         * @param voiceFilePath   录音文件
         * @param voiceTimeLength 秒数
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
