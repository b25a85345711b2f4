/*
 * Plays the local file of a video message, passed as the Parcelable extra "msg", in a VideoView
 * with standard media controls. If the message is absent or its local path is not an existing
 * regular file, it shows a toast and closes.
 */
package com.daltevan.service.ui.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.daltevan.service.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.pelvolix.library_common.utils.ToastUtils;

import java.io.File;

/**
 * 播放视频消息（intent extra "msg"）的本地文件
 */
public class EaseShowVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_video);
        EMMessage message = getIntent().getParcelableExtra("msg");
        // The body is cast to EMVideoMessageBody without a check, so callers must pass a video
        // message.
        String path = message == null ? null : ((EMVideoMessageBody) message.getBody()).getLocalUrl();
        if (path == null || !new File(path).isFile()) {
            ToastUtils.show("视频文件不存在");
            finish();
            return;
        }
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }
}
