/*
 * A grid layout manager that only turns off vertical scrolling; all other layout comes from
 * GridLayoutManager.
 */
package com.daltevan.service.view.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 显示全部行的网格布局（RecyclerView 放在 ScrollView 中时用）：按内容测量全部行，自身不滚动，由外层滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // With false, RecyclerView does not take vertical drags or flings, so an enclosing
        // scrolling view can handle them.
        return false;
    }
}
