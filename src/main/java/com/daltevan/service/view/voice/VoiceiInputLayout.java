/*
 * Voice-input overlay that inflates its own layout, binds its views with ButterKnife, and turns a
 * press-and-hold on the record button into start and stop calls to a listener. The host passes
 * recognition events back through the onAsr methods. These store an integer state in mStatus and
 * use updateBtnTextByStatus and voiceiDingView to switch between a read-only preview text and the
 * editable text, toggle the clear, confirm and close buttons, and start or cancel a pulsing scale
 * animation. show(true) first requests audio and network permissions, and the layout becomes
 * visible only in the granted callback. Confirmed text is handed to the listener and then cleared.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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

/**
 * 语音输入控件
 */
public class VoiceiInputLayout extends RelativeLayout {

    @BindView(R.id.bg_voice)
    View mBgVoice;
    @BindView(R.id.et_content_voice)
    EditText mEtContentVoice;
    @BindView(R.id.tv_content_voice)
    TextView mTvContentVoice;
    @BindView(R.id.layout_content_voice)
    RelativeLayout mLayoutContentVoice;
    @BindView(R.id.btn_voice_clear)
    TextView mBtnVoiceClear;
    @BindView(R.id.btn_voice_close)
    TextView mBtnVoiceClose;
    @BindView(R.id.btn_voice_confirm)
    TextView mBtnVoiceConfirm;
    @BindView(R.id.btn_voice_record)
    ImageView mBtnVoiceRecord;
    @BindView(R.id.btn_voice_record_bg)
    TextView mBtnVoiceRecordBg;
    @BindView(R.id.layout_voice_operation)
    RelativeLayout mLayoutVoiceOperation;
    @BindView(R.id.tv_hint_voice)
    TextView mTvHintVoice;

    private Unbinder mUnbinder;

    private int mHintColor;
    private AnimatorSet mAnimatorSet;
    /**
     * Current recognition state as a raw integer, starting at 2. updateBtnTextByStatus handles 2,
     * 3, 4, 5, 6, 7, 8001 and 10; any other value leaves the views as they are.
     */
    int mStatus;

    OnVoiceiInputListener mOnVoiceiInputListener;

    public VoiceiInputLayout(Context context) {
        super(context);
        init();
    }

    public VoiceiInputLayout(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceiInputLayout(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Colour passed to MyUtils.formatHintText whenever typed text is combined with a hint or
        // with partial recognition text.
        mHintColor = getResources().getColor(R.color.text_content);
        mStatus=2;
        // The layout is inflated without a parent and added afterwards, so the bind in between
        // targets rootView; the annotated fields are usable only after this bind.
        View rootView = View.inflate(getContext(), R.layout.layout_voicei_input, null);
        mUnbinder = ButterKnife.bind(this, rootView);
        addView(rootView);
        // Consuming every touch on this background view keeps taps from reaching the views beneath
        // it while it is shown.
        mBgVoice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBtnVoiceRecord.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press sets status 8001 and release sets 10. In both cases the listener is told
                // before the views update, and it receives the new status.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        mStatus = 8001;
                        if (mOnVoiceiInputListener != null) {
                            mOnVoiceiInputListener.onStartVoicei(mStatus);
                        }
                        updateBtnTextByStatus();
                        break;
                    case MotionEvent.ACTION_UP:
                    // Handling cancel like release makes recording stop even when the gesture is
                    // taken away from the button.
                    case MotionEvent.ACTION_CANCEL:
                        // 抬起
                        mStatus = 10;
                        if (mOnVoiceiInputListener != null) {
                            mOnVoiceiInputListener.onStopVoicei(mStatus);
                        }
                        updateBtnTextByStatus();
                        break;
                }
                // Returning true for ACTION_DOWN is what makes the later up and cancel events
                // arrive at this listener.
                return true;
            }
        });

        // 按钮处理
        mBtnVoiceClose.setVisibility(VISIBLE);
        // Starting idle layout: only the close button and the hint are visible among these.
        mBtnVoiceRecordBg.setVisibility(GONE);
        mBtnVoiceClear.setVisibility(GONE);
        mBtnVoiceConfirm.setVisibility(GONE);
        mTvHintVoice.setVisibility(VISIBLE);

        // The layout starts hidden; show(false) goes straight to hide without asking for
        // permissions.
        show(false);

    }

    public void show(boolean show) {
        // Both branches need an Activity. With any other context the call does nothing, not even
        // hiding, so the layout keeps its current visibility.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (!show) {
            hide();
            return;
        }

        // Visibility changes only inside the callbacks, after the permission result, and a denial
        // hides the layout.
        PermissionsUtils.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET},
                new Callback() {
                    @Override
                    public void callback(Object o) {
                        show();
                    }
                },
                new Callback() {
                    @Override
                    public void callback(Object o) {
                        Logger.d("没有权限");
                        hide();
                    }
                });
    }

    /**
     * Shows the layout and hides the soft keyboard of the host Activity.
     */
    private void show() {
        setVisibility(View.VISIBLE);
        KeyBordUtil.hideSoftKeyboard((Activity) getContext());
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Sets status 3 and swaps the edit box for the preview. The preview shows the 请说话 hint when
     * the edit box is empty, or the existing text otherwise. The pulse is then started directly,
     * without going through updateBtnTextByStatus.
     */
    public void onAsrReady() {
        mStatus = 3;
        mTvHintVoice.setVisibility(GONE);
        mEtContentVoice.setVisibility(GONE);
        mTvContentVoice.setVisibility(VISIBLE);
        if(TextUtils.isEmpty(mEtContentVoice.getText())){
            mTvContentVoice.setText(MyUtils.formatHintText(mEtContentVoice.getText().toString(), "请说话", mHintColor));
        }else {
            mTvContentVoice.setText(mEtContentVoice.getText());
        }
        startViiceiAnim();
    }

    /**
     * Partial text appears only in the preview, combined with the current edit text by
     * formatHintText; the edit box itself is not changed until onAsrResult.
     */
    public void onAsrPartialResult(int status, String newText) {
        mStatus = status;
        mTvContentVoice.setText(MyUtils.formatHintText(mEtContentVoice.getText().toString(), newText, mHintColor));
    }

    /**
     * Final text is appended to the edit box rather than replacing it, and the cursor moves to the
     * end. For example, existing "abc" plus a result "def" gives "abcdef".
     */
    public void onAsrResult(int status, String text) {
        mStatus = status;
        // This runs before the text is appended, so any emptiness check it makes sees the old
        // text; the calls below redo the layout with the new text.
        updateBtnTextByStatus();
        mEtContentVoice.setText(mEtContentVoice.getText()+text);
        EditUtils.cursorTail(mEtContentVoice);
        // 结束动画
        voiceiDingView(false);
        // 手动开启文字编辑框
        recoveryEditView();
    }

    /**
     * Leaves the edit box contents untouched; it only stops the running view and returns to
     * editing.
     */
    public void onAsrError(int status) {
        mStatus = status;
        // 结束动画
        voiceiDingView(false);
        // 手动开启文字编辑框
        recoveryEditView();
    }

    /**
     * Maps mStatus to views. 8001 shows 准备中... in the preview and starts the running view. 3, 4
     * and 5 start the running view. 6, 7 and 10 stop it and restore editing. 2 only restores the
     * edit box. Any other value changes nothing.
     */
    protected void updateBtnTextByStatus() {
        switch (mStatus) {
            case 2:
                recoveryEditView();
                break;
            case 8001:
                // 准备中
                mTvContentVoice.setText(MyUtils.formatHintText(mEtContentVoice.getText().toString(), "准备中...", mHintColor));
                voiceiDingView(true);
                break;
            case 3:
            case 4:
            case 5:
                voiceiDingView(true);
                break;
            case 6:
                voiceiDingView(false);
                recoveryEditView();
                break;
            case 7:
            case 10:
                voiceiDingView(false);
                recoveryEditView();
                break;
        }
    }

    /**
     * When true, shows the background and the pulsing ring and hides all three action buttons.
     * When false, hides those and picks an idle layout by whether the edit box is empty: empty
     * gives close, preview and hint; non-empty gives clear, confirm and the edit box. The
     * animation is cancelled in the false case.
     */
    private void voiceiDingView(boolean isRun) {
        if(isRun){
            mBgVoice.setVisibility(VISIBLE);
            mBtnVoiceRecordBg.setVisibility(VISIBLE);
            mBtnVoiceClose.setVisibility(View.GONE);
            mBtnVoiceClear.setVisibility(View.GONE);
            mBtnVoiceConfirm.setVisibility(View.GONE);
            startViiceiAnim();
        }else {
            mBgVoice.setVisibility(GONE);
            mBtnVoiceRecordBg.setVisibility(GONE);
            if(TextUtils.isEmpty(mEtContentVoice.getText())){
                mBtnVoiceClose.setVisibility(View.VISIBLE);
                mBtnVoiceClear.setVisibility(View.GONE);
                mBtnVoiceConfirm.setVisibility(View.GONE);
                mEtContentVoice.setVisibility(GONE);
                mTvContentVoice.setVisibility(VISIBLE);
                mTvHintVoice.setVisibility(VISIBLE);
            }else {
                mBtnVoiceClose.setVisibility(View.GONE);
                mBtnVoiceClear.setVisibility(View.VISIBLE);
                mBtnVoiceConfirm.setVisibility(View.VISIBLE);
                mTvHintVoice.setVisibility(GONE);
                mEtContentVoice.setVisibility(VISIBLE);
                mTvContentVoice.setVisibility(GONE);
            }
            stopViiceiAnim();
        }
    }

    /**
     * Shows the edit box over the preview whatever its contents. When called after
     * voiceiDingView(false) with empty text, this overrides the preview that was just shown, while
     * the hint stays visible.
     */
    private void recoveryEditView() {
        mTvContentVoice.setVisibility(GONE);
        mEtContentVoice.setVisibility(VISIBLE);
    }

    /**
     * The animation is built once and reused. Each axis scales the ring from 1.16 to 1.20 over 500
     * ms with deceleration and repeats without end, so only cancel stops it.
     */
    private void startViiceiAnim() {
        if (mAnimatorSet == null) {
            float startF=1.160f;
            float endF=1.200f;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mBtnVoiceRecordBg, "scaleX", startF, endF);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBtnVoiceRecordBg, "scaleY", startF, endF);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(animator1, animator2);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        }
        // Repeated calls, such as from onAsrReady and then status 3, leave a running pulse as it
        // is instead of restarting it.
        if (!mAnimatorSet.isRunning()) {
            mAnimatorSet.start();
        }
    }

    private void stopViiceiAnim(){
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    @OnClick({R.id.btn_voice_clear, R.id.btn_voice_close, R.id.btn_voice_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_voice_clear:
                // 清空操作
                mEtContentVoice.setText("");
                mTvContentVoice.setText("");
                // Both texts are now empty, so voiceiDingView below picks the empty idle layout
                // with the close button.
                mTvHintVoice.setVisibility(VISIBLE);
                voiceiDingView(false);
                break;
            case R.id.btn_voice_close:
                // 关闭
                if(mOnVoiceiInputListener!=null){
                    // The layout does not hide itself here; closing is left to the listener.
                    mOnVoiceiInputListener.onCloseVoiceiInput(this);
                }
                break;
            case R.id.btn_voice_confirm:
                // 确认
                if(mOnVoiceiInputListener!=null){
                    // The text is read before it is cleared, so the listener receives everything
                    // typed and recognised.
                    mOnVoiceiInputListener.onVoiceiConfirm(this,mEtContentVoice.getText().toString());
                }
                mEtContentVoice.setText("");
                mTvContentVoice.setText("");
                // 结束动画
                voiceiDingView(false);
                break;
        }
    }

    public void setOnVoiceiInputListener(OnVoiceiInputListener onVoiceiInputListener) {
        mOnVoiceiInputListener = onVoiceiInputListener;
    }

    /**
     * Cancels the endless animation and unbinds. After this the bound view fields are null, so
     * methods that touch them must not run after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopViiceiAnim();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * onStartVoicei receives 8001 and onStopVoicei receives 10, as set by the record button's
     * touch handler. Confirm and close pass this layout back to the listener.
     */
    public interface OnVoiceiInputListener {
        void onStartVoicei(int status);

        void onStopVoicei(int status);

        void onVoiceiConfirm(VoiceiInputLayout voiceiInputLayout, String text);

        void onCloseVoiceiInput(VoiceiInputLayout voiceiInputLayout);
    }

}
