/*
 * Lays out a list as header views, then the wrapped adapter's rows, then footer views, and routes
 * each position to the right part. Each header and footer gets its own view type, so
 * onCreateViewHolder can tell them from the inner types and return a holder around the stored
 * view. Inner positions are shifted by the header count before they reach the wrapped adapter.
 * Changes of the wrapped adapter reach the RecyclerView through forwardChanges, and in grid
 * layouts the header and footer rows span every column.
 */
package com.pelvolix.library_common.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给适配器加头部和尾部 view；中间的位置交给被包装的适配器
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types start at 100000 and footer types at 200000; the wrapped adapter's types must
     * stay clear of these values, because onCreateViewHolder checks them first.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<Integer> mHeaderTypes = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();
    private final List<Integer> mFootTypes = new ArrayList<>();
    /**
     * One counter for headers and footers, so a type is not handed out again after a removal.
     */
    private int mNextType;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        WrapperUtils.forwardChanges(adapter, this);
    }

    public void addHeaderView(View view) {
        addHeaderView(view, mHeaderViews.size());
    }

    public void addHeaderView(View view, int index) {
        index = Math.max(0, Math.min(index, mHeaderViews.size()));
        // Adding header A and then header B at index 0 gives views [B, A] with types [100001,
        // 100000].
        mHeaderViews.add(index, view);
        // Each view keeps its own type, so removing one header does not remap the others.
        mHeaderTypes.add(index, BASE_ITEM_TYPE_HEADER + mNextType++);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // An unknown view leaves both lists unchanged and sends no refresh.
        int index = mHeaderViews.indexOf(view);
        if (index >= 0) {
            mHeaderViews.remove(index);
            mHeaderTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        mFootTypes.add(BASE_ITEM_TYPE_FOOTER + mNextType++);
        notifyDataSetChanged();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < mHeaderViews.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= mHeaderViews.size() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mHeaderTypes.get(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers, 5 inner rows and 1 footer there are 8 positions: position 7 is
            // footer 0 and position 3 is inner row 1.
            return mFootTypes.get(position - mHeaderViews.size() - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = mHeaderTypes.indexOf(viewType);
        if (index >= 0) {
            // Each header or footer is a single View object, so a new holder reuses it after
            // detaching it from any old parent.
            return new SimpleHolder(detach(mHeaderViews.get(index)));
        }
        index = mFootTypes.indexOf(viewType);
        if (index >= 0) {
            return new SimpleHolder(detach(mFootViews.get(index)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Header and footer views show as they were added; nothing is bound into them.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + getRealItemCount() + mFootViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        WrapperUtils.onAttachedToRecyclerView(recyclerView, new WrapperUtils.FullSpan() {
            @Override
            public boolean isFullSpan(int position) {
                return isHeaderPosition(position) || isFooterPosition(position);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Only StaggeredGridLayoutManager rows need this per holder; grid layouts use the span
            // lookup set in onAttachedToRecyclerView.
            WrapperUtils.setFullSpan(holder);
        }
    }

    /**
     * A header or footer view can be handed out again after its old holder was dropped.
     */
    static View detach(View view) {
        // ViewGroup.addView throws IllegalStateException for a view that still has a parent, so
        // the old parent lets go of it first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Plain holder around a header, footer or load-more view; it caches no children.
     */
    static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
