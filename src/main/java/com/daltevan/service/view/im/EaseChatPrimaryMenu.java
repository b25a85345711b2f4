/*
 * Chat input bar that turns its buttons and text field into calls on the listener inherited from
 * EaseChatPrimaryMenuBase. onFinishInflate routes six buttons into the one onClick switch and
 * hooks the field's touch and text-change events. Each forwarded event is skipped while no
 * listener is set. The emoji panel drives it through onEmojiconInputEvent, which inserts at the
 * cursor, and onEmojiconDeleteEvent, which removes the character or whole emoji span before the
 * cursor.
 */
package com.daltevan.service.view.im;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.daltevan.service.R;
import com.daltevan.service.utils.listener.SimpleTextWatcher;

/**
 * 默认主菜单（ease_layout_chat_primary_menu）：语音、输入框、表情、发送；下面一行相册、拍照、位置
 */
public class EaseChatPrimaryMenu extends EaseChatPrimaryMenuBase implements View.OnClickListener {
    private EditText editText;

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = findViewById(R.id.et_sendmessage);
        // All six ids must be present in the inflated layout, because a null from findViewById
        // would throw on setOnClickListener; onClick tells them apart by id.
        int[] buttons = {R.id.btn_set_mode_voice, R.id.btn_emoticons, R.id.btn_send, R.id.btn_album, R.id.btn_camera, R.id.btn_location};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // 点输入框时收起表情/语音面板
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onEditTextClicked();
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places its cursor as usual.
                return false;
            }
        });
        // Every change is reported through onTyping, including the clear after sending and each
        // emoji insert.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_set_mode_voice:
                listener.onToggleVoiceClicked();
                break;
            case R.id.btn_emoticons:
                listener.onToggleEmojiconClicked();
                break;
            case R.id.btn_send:
                // 发出去的是文字（表情为代码），发送后清空
                String content = editText.getText().toString();
                // The text is read before clearing so the listener gets the full content; an empty
                // field still calls onSendBtnClicked with an empty string.
                editText.setText("");
                listener.onSendBtnClicked(content);
                break;
            case R.id.btn_album:
                listener.onAlbumClicked();
                break;
            case R.id.btn_camera:
                listener.onCameraClicked();
                break;
            case R.id.btn_location:
                listener.onLocationClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 删除光标前的一个字；光标前是表情时删掉整个表情代码
     */
    @Override
    public void onEmojiconDeleteEvent() {
        Editable text = editText.getText();
        // The cursor's start position is the end of the range to delete; at 0, or -1 when there is
        // no cursor, nothing lies before it.
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        // One character is deleted by default, but an ImageSpan ending exactly at the cursor
        // widens the range back to its start; e.g. cursor at 7 after a span over 3..7 deletes
        // 3..7, the whole four-character code, in one press.
        int start = end - 1;
        for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
            }
        }
        text.delete(start, end);
    }

    @Override
    public void onEmojiconInputEvent(CharSequence emojiContent) {
        onTextInsert(emojiContent);
    }

    /**
     * 按键不随面板变化，无需处理
     */
    @Override
    public void onExtendMenuContainerHide() {
    }

    @Override
    public void onTextInsert(CharSequence text) {
        // Negative selection values are clamped to 0 and the pair is ordered, since a backward
        // selection has start greater than end; a selection is replaced, and equal ends simply
        // insert at the cursor.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }
}
