/*
 * A RecyclerView that shows the default emoji set as a grid. Tapping an emoji appends its
 * spannable form, built by EaseSmileUtils, to the end of an attached EditText. Callers attach the
 * EditText with setEditText and call init once a width is known, because the column count is taken
 * from that width. toggle flips visibility and hides the soft keyboard, and the overridden
 * setVisibility keeps mVisible matching the real visibility however it is changed.
 */
package com.daltevan.service.view.emoji;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daltevan.service.R;
import com.daltevan.service.view.im.emoji.EaseDefaultEmojiconDatas;
import com.daltevan.service.view.im.emoji.EaseEmojicon;
import com.daltevan.service.utils.emoji.EaseSmileUtils;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.KeyBordUtil;

import java.util.Arrays;

public class EmojiLayout extends RecyclerView {

    private CommonAdapter mAdapter;
    private boolean mVisible;
    private EditText mEditText;
    private boolean mIsInit;
    private int mWindowBottom;
    private OnItemClickListener mOnItemClickListener;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the current width, which is 0 before layout. That gives zero columns, which
     * GridLayoutManager rejects, so call this only after the view is measured or pass a width
     * explicitly.
     */
    public void init() {
        init(getWidth());
    }

    public void init(int width) {
        // Guarded so a second call neither rebuilds the adapter nor replaces the layout manager;
        // the width passed on later calls is ignored.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        int px = DisplayUtil.dip2px(50);
        // Columns are as many 50dp cells as fit, rounded down: if 50dp is 150px, a 1080px width
        // gives 1080 / 150 = 7.2, so 7 columns.
        int spanCount = width / px;
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mAdapter = new CommonAdapter<EaseEmojicon>(getContext(), R.layout.item_emoji_layout, Arrays.asList(EaseDefaultEmojiconDatas.getData())) {
            @Override
            protected void convert(com.pelvolix.library_common.adapter.base.ViewHolder holder, EaseEmojicon easeEmojicon, int position) {
                holder.setImageResource(R.id.image, easeEmojicon.getIcon());
            }
        };
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnSimpItemClickListener<EaseEmojicon>() {
            @Override
            public void onItemClick(EaseEmojicon item, View view, com.pelvolix.library_common.adapter.base.ViewHolder holder, int position) {
                // Taps do nothing until setEditText has been called.
                if (mEditText != null) {
                    Spannable smiledText = EaseSmileUtils.getSmiledText(getContext(), item.getEmojiText());
                    // The current text is copied and the emoji added at the end, not at the
                    // cursor. The whole text is then replaced and the cursor moved to the end.
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mEditText.getText());
                    stringBuilder.append(smiledText);
                    mEditText.setText(stringBuilder);
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
    }

    /**
     * Turns a code point into a string; code points above the basic plane become a two-char
     * surrogate pair.
     */
    private static String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    public boolean toggle() {
        // After setVisibility, mVisible holds the new state. A true return means the panel was visible and
        // is now hidden.
        mVisible = getVisibility() == VISIBLE;
        setVisibility(mVisible ? GONE : VISIBLE);
        if (mEditText != null) {
            // The keyboard is hidden both when the panel opens and when it closes.
            KeyBordUtil.hideSoftKeyboard(mEditText);
        }
        return !mVisible;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // GONE and INVISIBLE both leave mVisible false, so toggle treats an INVISIBLE panel as
        // hidden and shows it.
        mVisible = visibility == VISIBLE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String emoji);
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * Resizes the parent, not this view: the parent gets new LinearLayout params with full width
     * and the given height. The view must already be attached, because getParent() is cast and
     * used directly, and the params only apply if the parent sits in a LinearLayout.
     */
    public void setHeight(int height) {
        ViewGroup parent = (ViewGroup) getParent();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        parent.setLayoutParams(layoutParams);
    }
}
