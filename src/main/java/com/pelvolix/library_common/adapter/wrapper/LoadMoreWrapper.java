/*
 * Appends one load-more row after the wrapped adapter's rows once a load-more view is set, and
 * asks OnLoadMoreListener for the next page whenever that row is bound, as when it scrolls into
 * view. Positions before that row pass unchanged to the wrapped adapter, which may itself be a
 * HeaderAndFooterWrapper. Attach callbacks are forwarded so that wrapper can still widen its own
 * rows.
 */
package com.pelvolix.library_common.adapter.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在列表最后加一个加载更多的 view；它每次被绑定（滑到底部）时请求加载更多
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One fixed type for the load-more row; the wrapped adapter must not use this value.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        WrapperUtils.forwardChanges(adapter, this);
    }

    public LoadMoreWrapper setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    private boolean isLoadMorePosition(int position) {
        // Without a view there is no extra row, and every position belongs to the wrapped adapter.
        return mLoadMoreView != null && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return new HeaderAndFooterWrapper.SimpleHolder(HeaderAndFooterWrapper.detach(mLoadMoreView));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            if (mOnLoadMoreListener != null) {
                // Runs on every bind of this row, also after each full refresh while the row stays
                // on screen, so the listener may be asked again before the page arrives.
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        // No shift is needed, since the extra row comes last.
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (mLoadMoreView != null ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        WrapperUtils.onAttachedToRecyclerView(recyclerView, new WrapperUtils.FullSpan() {
            @Override
            public boolean isFullSpan(int position) {
                return isLoadMorePosition(position);
            }
        });
        // The inner wrapper sets its own full-span rows (headers, footers) as well.
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            WrapperUtils.setFullSpan(holder);
        } else {
            // Positions here match the inner adapter's, so the header wrapper can check its own
            // header and footer rows.
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
