/*
 * Turns the keyboard's search action into a callback with the field's current text, leaving every
 * other editor action to default handling.
 */
package com.daltevan.service.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public abstract class OnSearchEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchEditorAction(v.getText().toString());
            return true;
        }
        return false;
    }

    protected abstract void onSearchEditorAction(String searchText);
}
