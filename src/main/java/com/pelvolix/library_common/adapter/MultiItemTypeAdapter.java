/*
 * Shows a list in a RecyclerView where each item picks its row layout and binding from a
 * registered ItemViewDelegate. getItemViewType asks the delegates in registration order which one
 * claims the item. onCreateViewHolder inflates that delegate's layout and routes click and
 * long-click to the shared OnItemClickListener. onBindViewHolder hands the item to the same
 * delegate's convert. The data list is shared state that the mutators change and then notify,
 * except the NoNotify variants, which leave the refresh to the caller; inside a header wrapper,
 * mHeadCount must equal the header count so click positions map back to data indices.
 */
package com.pelvolix.library_common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.library_common.adapter.base.ItemViewDelegate;
import com.pelvolix.library_common.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局适配器：每种 view type 由一个 ItemViewDelegate 负责，按添加顺序取第一个匹配的。
 * mHeadCount 是外层包装（HeaderAndFooterWrapper）加在前面的头部个数，点击位置减去它才是数据下标。
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Parallel to mDelegates: the view type at index i belongs to the delegate at index i.
     */
    private final List<Integer> mViewTypes = new ArrayList<>();
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;
    private int mHeadCount;

    public MultiItemTypeAdapter(Context context) {
        this(context, null);
    }

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * Rejects a view type that is already registered, so each type maps to exactly one delegate;
     * the same delegate object can still be registered under two types.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (mViewTypes.contains(viewType)) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType " + viewType);
        }
        mViewTypes.add(viewType);
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // The first delegate whose isForViewType returns true wins, so a broad delegate registered
        // early hides the ones after it; an item no delegate claims throws.
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return mViewTypes.get(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    private ItemViewDelegate<T> getDelegate(int viewType) {
        // An unregistered viewType makes indexOf return -1, and get then throws
        // IndexOutOfBoundsException.
        return mDelegates.get(mViewTypes.indexOf(viewType));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, getDelegate(viewType).getItemViewLayoutId());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is the position in the RecyclerView's outermost adapter, and
                // it is NO_POSITION while a layout is pending after a data change, so the click is
                // dropped then. With two headers, a click at position 5 reads data item 3.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(get(position - mHeadCount), v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener's return value decides whether the long click is consumed;
                    // without a listener it is not.
                    return mOnItemClickListener.onItemLongClick(get(position - mHeadCount), v, holder, position);
                }
                return false;
            }
        });
        return holder;
    }

    /**
     * convert gets the list position (headers included), as the click listener does.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The wrapper passes the data index, so adding mHeadCount turns it back into the list
        // position: with two headers, data item 0 reaches convert with position 2.
        getDelegate(holder.getItemViewType()).convert(holder, mDatas.get(position), position + mHeadCount);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Data index of the holder: its adapter position less the header count.
     */
    public int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - mHeadCount;
    }

    public T get(int position) {
        return mDatas.get(position);
    }

    public List<T> getAll() {
        return mDatas;
    }

    /**
     * Uses the given list itself (not a copy); null means empty.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void add(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void addAt(int position, T item) {
        mDatas.add(position, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            // A null list adds nothing but still refreshes.
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        replaceAllNonotifyDataSetChanged(items);
        notifyDataSetChanged();
    }

    /**
     * Takes a new list, so a list got earlier from getAll keeps its items.
     */
    public void replaceAllNonotifyDataSetChanged(List<T> items) {
        mDatas = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    /**
     * Page 1 replaces the list, any later page is appended. No notify.
     */
    public void setBeansNonotifyDataSetChanged(List<T> items, int page) {
        if (page == 1) {
            replaceAllNonotifyDataSetChanged(items);
        } else if (items != null) {
            // Later pages append to whatever list is current, including a list passed to setDatas,
            // so that list's holder sees the new items too.
            mDatas.addAll(items);
        }
    }

    public void upDateItem(int position, T item) {
        upDateItemNoNotifyDataSetChanged(position, item);
        // position is the data index, not shifted by mHeadCount; a wrapper built on this adapter
        // turns the change into a full refresh.
        notifyItemChanged(position);
    }

    public void upDateItemNoNotifyDataSetChanged(int position, T item) {
        mDatas.set(position, item);
    }

    public void addHeadCount() {
        // Keep this in step with the wrapper's header views; HeaderAndFooterWrapper does not call
        // it.
        mHeadCount++;
    }

    public void removeHeadCount() {
        // Never goes below zero, so an extra remove is ignored.
        if (mHeadCount > 0) {
            mHeadCount--;
        }
    }

    public int getHeadCount() {
        return mHeadCount;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * position is the adapter position (headers included); data is the item it shows.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T data, View view, ViewHolder holder, int position);

        boolean onItemLongClick(T data, View view, ViewHolder holder, int position);
    }
}
