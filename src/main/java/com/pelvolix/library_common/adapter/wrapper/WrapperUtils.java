/*
 * Holds behavior the wrappers share. onAttachedToRecyclerView makes the rows a FullSpan callback
 * picks cover every column of a GridLayoutManager, and setFullSpan does the same per holder in a
 * StaggeredGridLayoutManager. forwardChanges keeps a wrapper's RecyclerView in step with edits to
 * the adapter it wraps.
 */
package com.pelvolix.library_common.adapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Shared by the wrappers: their own rows (headers, footers, load-more) span the full width of grid
 * layouts, and changes of the wrapped adapter are passed on to the RecyclerView.
 */
class WrapperUtils {

    /**
     * Answers, in the wrapper's own positions, whether a row should cover every column.
     */
    interface FullSpan {
        boolean isFullSpan(int position);
    }

    static void onAttachedToRecyclerView(RecyclerView recyclerView, final FullSpan fullSpan) {
        // Read at attach time, so the layout manager must be set on the RecyclerView before the
        // adapter for the grid lookup to take effect.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept and asked about every other row; with LoadMoreWrapper
            // around HeaderAndFooterWrapper, the header wrapper's check runs first, then the
            // load-more check, then the default lookup.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (fullSpan.isFullSpan(position)) {
                        // With a span count of 3, a header row gets span 3 and an ordinary item
                        // keeps the old lookup's answer, 1 by default.
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Other layout params, such as a LinearLayoutManager's, need nothing, since those rows
        // already fill the width.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Any change of the inner adapter refreshes the whole wrapper.
     */
    static void forwardChanges(RecyclerView.Adapter inner, final RecyclerView.Adapter wrapper) {
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Inner positions differ from the wrapper's by the header count, so each kind of
                // change is passed on as a full refresh instead of a shifted range; item
                // animations are lost as a result.
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapper.notifyDataSetChanged();
            }
        });
    }
}
