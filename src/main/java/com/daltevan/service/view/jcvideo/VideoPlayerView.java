/*
 * Swaps in its own layout resource for the standard video player, keeping all the base player's
 * behavior otherwise.
 */
package com.daltevan.service.view.jcvideo;

import android.content.Context;

import com.daltevan.service.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerView extends JCVideoPlayerStandard {

    public VideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard_view;
    }

}
