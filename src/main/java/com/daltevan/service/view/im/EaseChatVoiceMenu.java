/*
 * A press-to-talk panel. While the record button is held, a pulsing background ring and a progress
 * bar are shown, and a hint label tracks whether the finger is still over the button. The button
 * turns red when the finger slides off. Each touch goes first to the OnPressToSpeakBtnTouch
 * callback, and a false answer stops the panel's own feedback for that event. On release or cancel
 * the visuals reset to blue, and the panel only logs whether a release was inside or outside; no
 * audio is recorded in this class.
 */
package com.daltevan.service.view.im;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.service.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.Logger;

public class EaseChatVoiceMenu extends RelativeLayout implements View.OnClickListener {

    ImageView mBtnVoiceRecord;
    ProgressBar mProgressBarVoice;
    TextView mTvHintVoice;
    String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
    private int mHintColor;
    OnPressToSpeakBtnTouch mOnPressToSpeakBtnTouch;
    private AnimatorSet mAnimatorSet;
    TextView mBtnVoiceRecordBg;

    public EaseChatVoiceMenu(Context context) {
        super(context);
        init(context, null);
    }

    public EaseChatVoiceMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public EaseChatVoiceMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        mHintColor = getResources().getColor(R.color.text_content);
        LayoutInflater.from(getContext()).inflate(R.layout.ease_widget_chat_voice_menu, this);
        mBtnVoiceRecord = findViewById(R.id.btn_voice_record);
        mBtnVoiceRecordBg = findViewById(R.id.btn_voice_record_bg);
        mProgressBarVoice = findViewById(R.id.progress_voice);
        mTvHintVoice = findViewById(R.id.tv_hint_voice);
        mBtnVoiceRecord.setOnTouchListener(new OnTouchListener() {
            // Holds the background drawable currently shown, so moves only call
            // setBackgroundResource when the finger crosses the button edge.
            private int mShape_bg_blue_round_voice = R.drawable.shape_bg_blue_round_voice;
            // Button size in px for the hit box. Touch coordinates are relative to the button, so
            // 0 to this size on both axes counts as inside: if 64dp is 192px, a move to x = 200
            // counts as outside.
            private int mBtnVoiceRecordSize = DisplayUtil.dip2px(64);

            float downX;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The callback runs before any feedback. A false result makes onTouch return false
                // at once, so the event gets no visual handling here.
                if (mOnPressToSpeakBtnTouch != null) {
                    boolean result = mOnPressToSpeakBtnTouch.onPressToSpeakBtnTouch(v, event);
                    if (!result) {
                        return false;
                    }
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on ACTION_DOWN is what lets the later move, up and cancel
                        // events reach this listener.
                        startViiceiAnim();
                        mTvHintVoice.setText("松开发送");
                        downX = event.getX();
                        downY = event.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Outside the square hit box the hint changes and the button turns red.
                        // The drawable check means the resources are set only once per crossing,
                        // not on every move.
                        if (event.getX() < 0 || event.getX() > mBtnVoiceRecordSize || event.getY() < 0 || event.getY() > mBtnVoiceRecordSize) {
                            mTvHintVoice.setText("松手取消");
                            if (mShape_bg_blue_round_voice != R.drawable.shape_bg_blue_round_voice_red) {
                                mShape_bg_blue_round_voice = R.drawable.shape_bg_blue_round_voice_red;
                                mBtnVoiceRecordBg.setBackgroundResource(mShape_bg_blue_round_voice);
                                mBtnVoiceRecord.setImageResource(R.drawable.ease_chat_audio_red);
                            }
                        } else {
                            mTvHintVoice.setText("松开发送");
                            if (mShape_bg_blue_round_voice != R.drawable.shape_bg_blue_round_voice) {
                                mShape_bg_blue_round_voice = R.drawable.shape_bg_blue_round_voice;
                                mBtnVoiceRecordBg.setBackgroundResource(mShape_bg_blue_round_voice);
                                mBtnVoiceRecord.setImageResource(R.drawable.ease_chat_audio_blue);
                            }
                        }
                        return true;
                    // The release always resets to blue and stops the animation; the inside or
                    // outside test only picks which line is logged.
                    case MotionEvent.ACTION_UP:
                        mShape_bg_blue_round_voice = R.drawable.shape_bg_blue_round_voice;
                        mBtnVoiceRecordBg.setBackgroundResource(mShape_bg_blue_round_voice);
                        mBtnVoiceRecord.setImageResource(R.drawable.ease_chat_audio_blue);
                        Logger.d("松开");
                        stopViiceiAnim();
                        mTvHintVoice.setText("按住录音");
                        if (event.getX() < 0 || event.getX() > mBtnVoiceRecordSize || event.getY() < 0 || event.getY() > mBtnVoiceRecordSize) {
                            Logger.d("松开-取消");
                        } else {
                            Logger.d("松开-可以发送");
                        }
                        return true;
                    // A cancelled gesture resets the same way as a release but logs no inside or
                    // outside result.
                    case MotionEvent.ACTION_CANCEL:
                        mShape_bg_blue_round_voice = R.drawable.shape_bg_blue_round_voice;
                        mBtnVoiceRecordBg.setBackgroundResource(mShape_bg_blue_round_voice);
                        mBtnVoiceRecord.setImageResource(R.drawable.ease_chat_audio_blue);
                        Logger.d("取消");
                        stopViiceiAnim();
                        mTvHintVoice.setText("按住录音");
                        return true;
                    // Any other action, including secondary-pointer events, stops the animation
                    // and falls through to return false.
                    default:
                        stopViiceiAnim();
                        mTvHintVoice.setText("按住录音");
                        break;
                }
                return false;
            }
        });
        // The ring starts hidden and is shown only while startViiceiAnim is in effect.
        mBtnVoiceRecordBg.setVisibility(GONE);
    }

    public void setOnPressToSpeakBtnTouch(OnPressToSpeakBtnTouch onPressToSpeakBtnTouch) {
        mOnPressToSpeakBtnTouch = onPressToSpeakBtnTouch;
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnPressToSpeakBtnTouch {
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    /**
     * The animator set is built once, on the first press: both axes scale from 1.0 to 1.1 over 500
     * ms with deceleration, each repeating forever. Later presses reuse it and start it only if it
     * is not already running, so a repeated down does not restart the pulse.
     */
    private void startViiceiAnim() {
        mProgressBarVoice.setVisibility(View.VISIBLE);
        mBtnVoiceRecordBg.setVisibility(View.VISIBLE);
        if (mAnimatorSet == null) {
            float s = 1.0f;
            float e = 1.1f;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBtnVoiceRecordBg, "scaleX", s, e);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mBtnVoiceRecordBg, "scaleY", s, e);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(objectAnimator, objectAnimator2);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        }
        if (!mAnimatorSet.isRunning()) {
            mAnimatorSet.start();
        }
    }

    /**
     * Cancelling is what ends the endless repeat. The progress bar becomes INVISIBLE, so it keeps
     * its space, while the ring becomes GONE. Before the first press the animator is null and only
     * the views change.
     */
    private void stopViiceiAnim() {
        mBtnVoiceRecordBg.setVisibility(GONE);
        mProgressBarVoice.setVisibility(View.INVISIBLE);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }
}
