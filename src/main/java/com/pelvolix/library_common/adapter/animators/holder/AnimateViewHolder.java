package com.pelvolix.library_common.adapter.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Lets a ViewHolder supply its own add and remove animations. Each pre method runs before its
 * matching animate method. The listener passed to animateAddImpl or animateRemoveImpl must be told
 * when the animation ends.
 */
public interface AnimateViewHolder {

    /**
     * Called before {@link #animateAddImpl(RecyclerView.ViewHolder, ViewPropertyAnimatorListener)}.
     */
    void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Implements ViewHolder's add animation.
     *
     * @param holder   The ViewHolder on which to animate this change.
     * @param listener A listener that must be called when the animation has ended.
     */
    void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    /**
     * Called before {@link #animateRemoveImpl(RecyclerView.ViewHolder, ViewPropertyAnimatorListener)}.
     */
    void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Implements ViewHolder's remove animation.
     *
     * @param holder   The ViewHolder on which to animate this change.
     * @param listener A listener that must be called when the animation has ended.
     */
    void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
