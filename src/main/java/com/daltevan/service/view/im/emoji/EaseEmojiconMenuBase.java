/*
 * Base layout for emoji panels that stores one listener for emoji and delete clicks; subclasses
 * read the protected field and check it for null before calling.
 */
package com.daltevan.service.view.im.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 表情面板的基类：点击表情、删除通过 EaseEmojiconMenuListener 传出
 */
public class EaseEmojiconMenuBase extends LinearLayout {
    protected EaseEmojiconMenuListener listener;

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EaseEmojiconMenuListener {
        /**
         * 点击了一个表情
         */
        void onExpressionClicked(EaseEmojicon emojicon);

        /**
         * 点击了删除
         */
        void onDeleteImageClicked();
    }
}
