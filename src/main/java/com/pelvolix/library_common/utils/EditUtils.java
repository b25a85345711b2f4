package com.pelvolix.library_common.utils;

import android.widget.EditText;

/**
 * 输入框光标
 */
public class EditUtils {

    /**
     * 光标移到末尾
     */
    public static void cursorTail(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Moves the cursor to index, clipped to the text.
     */
    public static void setSelection(EditText editText, int index) {
        editText.setSelection(Math.max(0, Math.min(index, editText.getText().length())));
    }
}
