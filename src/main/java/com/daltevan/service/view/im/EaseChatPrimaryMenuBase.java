/*
 * Abstract base for the input bar's primary menu: it holds the one listener that subclasses call
 * for user actions and declares the four hooks through which the emoji panel and input menu push
 * changes into it. hideKeyboard hides the soft keyboard for this view through KeyBordUtil.
 */
package com.daltevan.service.view.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolix.library_common.utils.KeyBordUtil;

/**
 * 输入栏主菜单的基类：按键事件通过 EaseChatPrimaryMenuListener 传给 EaseChatInputMenu
 */
public abstract class EaseChatPrimaryMenuBase extends RelativeLayout {
    /**
     * Null until setChatPrimaryMenuListener is called, so subclasses check it before each call.
     */
    protected EaseChatPrimaryMenuListener listener;

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    public void hideKeyboard() {
        KeyBordUtil.hideSoftKeyboard(this);
    }

    /**
     * 表情面板点了删除
     */
    public abstract void onEmojiconDeleteEvent();

    /**
     * 表情面板点了表情（已换成图标的文字）
     */
    public abstract void onEmojiconInputEvent(CharSequence emojiContent);

    /**
     * 表情/语音面板收起了
     */
    public abstract void onExtendMenuContainerHide();

    /**
     * 在光标处插入文字
     */
    public abstract void onTextInsert(CharSequence text);

    /**
     * Events a concrete menu may raise; EaseChatPrimaryMenu raises send, typing, voice and emoji
     * toggles, camera, album, location and edit-text clicks, but not the press-to-speak,
     * voice-button or extend toggles.
     */
    public interface EaseChatPrimaryMenuListener {
        void onSendBtnClicked(String content);

        void onTyping(CharSequence s, int start, int before, int count);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onToggleVoiceBtnClicked();

        void onToggleExtendClicked();

        void onToggleEmojiconClicked();

        void onToggleVoiceClicked();

        void onCameraClicked();

        void onAlbumClicked();

        void onLocationClicked();

        void onEditTextClicked();
    }
}
