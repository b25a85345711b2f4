/*
 * Emoji panel that shows one group's emojis in a seven-column grid above a row of tabs for
 * switching groups. init is called after inflation with the groups. It builds one adapter whose
 * data is swapped when a tab is tapped, and it starts on the first group. Emoji taps and the
 * delete button go to the listener from EaseEmojiconMenuBase, and each is skipped while that
 * listener is null.
 */
package com.daltevan.service.view.im.emoji;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltevan.service.R;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板（ease_layout_emojicon_menu）：上面是当前组的表情格子，下面是各组的标签和删除键
 */
public class EaseEmojiconMenu extends EaseEmojiconMenuBase {
    private static final int COLUMNS = 7;

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call appends a new set of tabs to the groups row without removing the ones already
     * there.
     */
    public void init(final List<EaseEmojiconGroupEntity> groupEntities) {
        RecyclerView grid = findViewById(R.id.emojicon_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        // Starts empty; the rows come from the replaceAll calls below.
        final CommonAdapter<EaseEmojicon> adapter = new CommonAdapter<EaseEmojicon>(getContext(), R.layout.item_emoji_layout, new ArrayList<EaseEmojicon>()) {
            @Override
            protected void convert(ViewHolder holder, EaseEmojicon emojicon, int position) {
                holder.setImageResource(R.id.image, emojicon.getIcon());
            }
        };
        adapter.setOnItemClickListener(new OnSimpItemClickListener<EaseEmojicon>() {
            @Override
            public void onItemClick(EaseEmojicon item, View view, ViewHolder holder, int position) {
                if (listener != null) {
                    listener.onExpressionClicked(item);
                }
            }
        });
        grid.setAdapter(adapter);

        // 每组一个标签，点击切换到该组
        LinearLayout groups = findViewById(R.id.layout_groups);
        // Tabs are 40dp squares with 8dp padding on every side, leaving a 24dp area for the icon.
        int size = DisplayUtil.dip2px(40);
        int padding = DisplayUtil.dip2px(8);
        for (final EaseEmojiconGroupEntity groupEntity : groupEntities) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(groupEntity.getIcon());
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the grid to this tab's emojis; the tabs themselves keep no selected
                    // state.
                    adapter.replaceAll(groupEntity.getEmojiconList());
                }
            });
            groups.addView(tab, new LinearLayout.LayoutParams(size, size));
        }
        // An empty group list leaves the grid empty but still wires the delete button below.
        if (!groupEntities.isEmpty()) {
            adapter.replaceAll(groupEntities.get(0).getEmojiconList());
        }

        findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteImageClicked();
                }
            }
        });
    }
}
