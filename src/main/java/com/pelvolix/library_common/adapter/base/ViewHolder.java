/*
 * Wraps one inflated row view and offers chained setters for its child views, each looking the
 * child up by id. Every setter goes through getView, which fills a per-holder cache on first use,
 * so a row's children are searched for once per holder rather than on each bind. createViewHolder
 * is what the adapter calls to inflate a layout into a new holder.
 */
package com.pelvolix.library_common.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 缓存子 view，setter 返回自身便于链式调用
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id; the view tree is searched only on a cache miss.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false takes layout params from the parent without adding the view, since
        // RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Returns null when the layout has no view with this id.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id stores null, which reads as a miss next time, so the tree is searched
            // again on every call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view class fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // An id that is not in the layout leaves tv null, so this setter and the others throw
        // NullPointerException.
        tv.setText(text);
        return this;
    }

    /**
     * Sets the text and shows the view only when visible is true (GONE otherwise).
     */
    public ViewHolder setText(int viewId, CharSequence text, boolean visible) {
        setText(viewId, text);
        return setVisible(viewId, visible);
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // textColorRes is a color resource id resolved through the holder's context, unlike
        // setTextColor, which takes the color value itself.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Sets the image and shows the view only when visible is true (GONE otherwise).
     */
    public ViewHolder setImageResource(int viewId, int resId, boolean visible) {
        setImageResource(viewId, resId);
        return setVisible(viewId, visible);
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false means GONE, so the view takes no space; use the int overload for INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public ViewHolder setVisible(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * Click listener on the whole item view.
     */
    public ViewHolder setOnClickListener(View.OnClickListener listener) {
        // A View keeps one click listener, so this replaces the listener MultiItemTypeAdapter sets
        // on the row in onCreateViewHolder, and OnItemClickListener no longer gets clicks for this
        // row.
        mConvertView.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
