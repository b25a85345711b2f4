/*
 * A press-and-hold voice input button that, once the listed permissions are granted, tells a
 * listener to start recording on touch down and to stop on release. The host then feeds
 * recognition progress back through onAsrReady, onAsrPartialResult, onAsrResult and onAsrError.
 * Each of these stores a status code in mStatus and switches between a paired EditText and
 * TextView: the TextView shows hints or partial text while speech runs, and the EditText comes
 * back when recognition ends. A pulsing background and a progress bar mark the recording period.
 * Text handling only happens after setEtContentVoice has supplied both views.
 */
package com.daltevan.service.view.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.PermissionsUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.EditUtils;
import com.pelvolix.library_common.utils.KeyBordUtil;
import com.pelvolix.library_common.utils.Logger;

public class VoiceiInputView extends RelativeLayout {

    ImageView mBtnVoiceRecord;

    ProgressBar mProgressBarVoice;

    /**
     * Background view that the pulse animation scales. It is shown only while a recording status
     * is active and is hidden at the end of init.
     */
    TextView mBtnVoiceRecordBg;
    /**
     * 动画集合
     */
    private AnimatorSet mAnimatorSet;

    private EditText mEtContentVoice;
    private TextView mTvContentVoice;
    /**
     * Colour passed to MyUtils.formatHintText for hint-styled text. It is read once in init.
     */
    private int mHintColor;

    /**
     * Status code written by the touch handler and by every ASR callback. updateBtnTextByStatus
     * maps it to view visibility. It starts at 2, which that method treats as "restore the edit
     * view only".
     */
    int mStatus;

    OnVoiceiInputListener mOnVoiceiInputListener;

    /**
     * Result of the permission check made at touch down, kept so that the matching up or cancel
     * reports a stop only when a start was reported.
     */
    private boolean mCheckPermissions;

    /**
     * Every entry must be granted before recording starts; a single missing one sends the press to
     * requestPermissions instead.
     */
    String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
    };

    /**
     * Both views must be non-null for any text step to run. If either is null, every text branch
     * in this class is skipped and only the button and animation react.
     */
    public void setEtContentVoice(EditText etContentVoice,TextView tvContentVoice) {
        mEtContentVoice = etContentVoice;
        mTvContentVoice = tvContentVoice;
    }

    public VoiceiInputView(Context context) {
        super(context);
        init();
    }

    public VoiceiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceiInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {


        mHintColor = getResources().getColor(R.color.text_content);
        mStatus = 2;

        // Inflated without a parent and then added, so the layout becomes this RelativeLayout's
        // only child.
        View inflate = View.inflate(getContext(), R.layout.layout_voicei_input_view, null);
        addView(inflate);

        mBtnVoiceRecord = inflate.findViewById(R.id.btn_voice_record);
        mBtnVoiceRecordBg = inflate.findViewById(R.id.btn_voice_record_bg);
        mProgressBarVoice = inflate.findViewById(R.id.progress_voice);
        mBtnVoiceRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The check is repeated on every press, so permissions granted since the
                        // last press take effect without recreating the view.
                        mCheckPermissions = checkPermissions();

                        if (mCheckPermissions) {
                            onStartVoicei();
                        } else {
                            // Requesting permissions does not start recording; the user has to
                            // press again once they are granted.
                            requestPermissions();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Status 10 reaches the stop branch of updateBtnTextByStatus, which hides
                        // the background, stops the animation and restores the edit view.
                        if (mCheckPermissions) {
                            mStatus = 10;
                            if (mOnVoiceiInputListener != null) {
                                mOnVoiceiInputListener.onStopVoicei(VoiceiInputView.this, mStatus);
                            }

                            updateBtnTextByStatus();
                        }
                        break;
                }

                // Consuming every event keeps this view the gesture target, so the UP or CANCEL
                // for this press is delivered here.
                return true;
            }
        });
        mBtnVoiceRecordBg.setVisibility(View.GONE);
    }

    private void onStartVoicei() {
        // The context is cast to Activity here and in the permission helpers, so the view must be
        // hosted with an Activity context.
        KeyBordUtil.hideSoftKeyboard((Activity) getContext());
        // 准备中状态
        mStatus = 8001;
        if (mOnVoiceiInputListener != null) {
            mOnVoiceiInputListener.onStartVoicei(VoiceiInputView.this, mStatus);
        }
        updateBtnTextByStatus();
    }

    /**
     * 检查权限
     */
    private boolean checkPermissions() {
        return PermissionsUtils.checkPermissions((Activity) getContext(), permissions);
    }

    /**
     * 权限申请
     */
    private boolean requestPermissions() {
        PermissionsUtils.requestPermissions((Activity) getContext(), permissions, new Callback() {
            @Override
            public void callback(Object o) {
            }
        }, new Callback() {
            @Override
            public void callback(Object o) {
                Logger.d("没有权限");
            }
        });

        return false;
    }

    /**
     * Sets status 3 without calling updateBtnTextByStatus. If the field is empty, the TextView
     * shows a "请说话" hint; otherwise it shows the current text. In both cases the field is hidden
     * and the pulse starts.
     */
    public void onAsrReady() {
        mStatus = 3;


        if (mEtContentVoice != null && mTvContentVoice != null) {
            mTvContentVoice.setVisibility(View.VISIBLE);

            if (mEtContentVoice != null && mTvContentVoice != null) {
                if (TextUtils.isEmpty(mEtContentVoice.getText())) {
                    mTvContentVoice.setText(MyUtils.formatHintText(mEtContentVoice.getText().toString(), "请说话", mHintColor));
                    mEtContentVoice.setVisibility(View.GONE);
                } else {
                    mTvContentVoice.setText(mEtContentVoice.getText());
                    mEtContentVoice.setVisibility(View.GONE);
                }
            }

        }

        startViiceiAnim();
    }


    /**
     * Changes only the stored status and the TextView; background and animation state stay as they
     * were. The cursor position is passed to formatHintText along with the partial text.
     */
    public void onAsrPartialResult(int status, String text) {
        mStatus = status;
        if (mEtContentVoice != null && mTvContentVoice != null) {
            int selectionStart = mEtContentVoice.getSelectionStart();

            mTvContentVoice.setText(MyUtils.formatHintText(mEtContentVoice.getText().toString(), text, mHintColor, selectionStart));

            mEtContentVoice.setVisibility(View.GONE);
        }

    }

    /**
     * Inserts the final text at the cursor and moves the cursor past it. For example, "abc" with
     * the cursor at 1 and result "XY" becomes "aXYbc" with the cursor at 3. The views are then
     * restored so the field is visible.
     */
    public void onAsrResult(int status, String text) {
        this.mStatus = status;

        updateBtnTextByStatus();

        if (mEtContentVoice != null && mTvContentVoice != null) {
            int selectionStart = mEtContentVoice.getSelectionStart();
            Logger.d(selectionStart);

            StringBuilder stringBuilder = new StringBuilder(mEtContentVoice.getText());
            stringBuilder.insert(selectionStart, text);//光标所在位置插入文字
            mEtContentVoice.setText(stringBuilder);

            EditUtils.setSelection(mEtContentVoice, selectionStart + text.length());
        }

        voiceiDingView(false);

        recoveryEditView();
    }

    /**
     * Leaves the field's text untouched and only stops the recording visuals and restores the edit
     * view.
     */
    public void onAsrError(int status) {
        this.mStatus = status;

        voiceiDingView(false);

        recoveryEditView();
    }

    /**
     * 根据状态更新按钮状态
     */
    protected void updateBtnTextByStatus() {
        // Any status not listed falls to default and changes no view.
        switch (mStatus) {


            case 8001:
                if (mEtContentVoice != null && mTvContentVoice != null) {
                    mTvContentVoice.setText(MyUtils.formatHintText(mEtContentVoice.getText().toString(), "准备中...", mHintColor));
                }

                voiceiDingView(true);
                break;
            case 3:
            case 4:
            case 5:

                voiceiDingView(true);
                break;

            // Restores the edit view but leaves the background and animation unchanged.
            case 2:

                recoveryEditView();

                break;
            case 6:
            case 7:
            case 10:
                voiceiDingView(false);
                recoveryEditView();
                break;
            default:
                break;
        }
    }

    /**
     * 语音识别中的视图切换
     */
    private void voiceiDingView(boolean isRun) {
        // On true, shows the background and starts the pulse. On false, hides the background and
        // shows the EditText when it has text, otherwise the TextView, then stops the pulse.
        if (isRun == true) {

            mBtnVoiceRecordBg.setVisibility(View.VISIBLE);

            startViiceiAnim();
        } else {
            mBtnVoiceRecordBg.setVisibility(View.GONE);

            if (mEtContentVoice != null && mTvContentVoice != null) {
                if (TextUtils.isEmpty(mEtContentVoice.getText())) {
                    mEtContentVoice.setVisibility(View.GONE);
                    mTvContentVoice.setVisibility(View.VISIBLE);

                } else {
                    mEtContentVoice.setVisibility(View.VISIBLE);
                    mTvContentVoice.setVisibility(View.GONE);
                }
            }
            stopViiceiAnim();
        }
    }

    /**
     * 恢复编辑状态
     */
    private void recoveryEditView() {
        // Every caller except status 2 runs this right after voiceiDingView(false), so the
        // EditText always ends up visible.
        if (mEtContentVoice != null && mTvContentVoice != null) {
            mTvContentVoice.setVisibility(View.GONE);
            mEtContentVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 执行动画
     */
    private void startViiceiAnim() {
        mProgressBarVoice.setVisibility(View.VISIBLE);
        // The animator set is built once on first use and reused, pulsing scale 1 to 1.1 on both
        // axes for 500 ms and repeating without end.
        if (mAnimatorSet == null) {
            float startF = 1f;
            float endF = 1.1f;
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mBtnVoiceRecordBg, "scaleX", startF, endF);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mBtnVoiceRecordBg, "scaleY", startF, endF);

            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);

            mAnimatorSet = new AnimatorSet();
            //我们需要用playTogether方法同时运行两个动画
            mAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        }

        // onAsrReady and updateBtnTextByStatus can both call this during one session; the running
        // check keeps the pulse from restarting.
        if (!mAnimatorSet.isRunning()) {
            mAnimatorSet.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopViiceiAnim() {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the surrounding layout does
        // not shift.
        mProgressBarVoice.setVisibility(View.INVISIBLE);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    public void setOnVoiceiInputListener(OnVoiceiInputListener onVoiceiInputListener) {
        this.mOnVoiceiInputListener = onVoiceiInputListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The repeat count is infinite, so the pulse is cancelled here when the view leaves the
        // window.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    public interface OnVoiceiInputListener {

        /**
         * Called on touch down with status 8001.
         */
        void onStartVoicei(VoiceiInputView voiceiInputView, int status);

        /**
         * Called on release or cancel with status 10, and only when the press passed the
         * permission check.
         */
        void onStopVoicei(VoiceiInputView voiceiInputView, int status);
    }
}
