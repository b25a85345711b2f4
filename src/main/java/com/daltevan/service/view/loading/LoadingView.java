/*
 * Keeps a self-repeating handler loop alive while the view is attached and shown. start posts a
 * message after 500 ms, and each handled message posts the next one 2000 ms later. stop clears
 * every pending message, which ends the chain. Attaching, detaching and visibility changes call
 * stop and start to match the view's state. startHighLight slides a highlight image across the
 * view over one second.
 */
package com.daltevan.service.view.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;

public class LoadingView extends FrameLayout {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * messages run on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 重复执行
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    };
    private ObjectAnimator mTranslationX;
    private ImageView mHighLightImageView;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        start();
    }

    private void startHighLight() {
        // Sizes are read at call time: the image moves from one image-width off the left edge to
        // the view's right edge, e.g. from -40 to 300 for a 40 px image in a 300 px view.
        mTranslationX = ObjectAnimator.ofFloat(mHighLightImageView, "translationX", -mHighLightImageView.getWidth(), getWidth());
        mTranslationX.setDuration(1000).start();
        mHighLightImageView.setVisibility(VISIBLE);
    }

    public void start() {
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopping first leaves a single pending message after re-attaching, instead of a second
        // parallel chain.
        if (getVisibility() == VISIBLE) {
            stop();
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing before detach leaves no queued message that still references this view.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE and INVISIBLE stop the loop; any other value starts it.
        if (visibility == GONE || visibility == INVISIBLE) {
            stop();
        } else {
            start();
        }
    }
}
