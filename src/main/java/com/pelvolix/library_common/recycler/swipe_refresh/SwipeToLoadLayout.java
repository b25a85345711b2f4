/*
 * Hosts one scrolling target between an optional header above and footer below, and turns vertical
 * pulls at the target's edges into refresh or load-more. Both touch methods call
 * startDragIfNeeded, which starts a drag once the finger passes the touch slop at an edge that
 * canDrag allows; later moves shift all three children by half the finger distance through
 * setOffset, and a release either settles into the busy state or resets. mOffset is shared by
 * layout and touch handling: onLayout places children from it and setOffset moves laid-out
 * children by the change. Only setRefreshing and setLoadingMore change the busy flags, and canDrag
 * refuses new drags while either is set.
 */
package com.pelvolix.library_common.recycler.swipe_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pelvolix.library_common.R;

/**
 * 下拉刷新 / 上拉加载更多的容器。
 * The child with id swipe_target is the scrolling content; an optional child just before it is
 * the refresh header and one just after it the load-more footer. Pulling down at the top (or up
 * at the bottom) by more than the header (footer) height, or 64dp without one, starts refreshing
 * (loading more). Header and footer get the SwipeTrigger / SwipeRefreshTrigger /
 * SwipeLoadMoreTrigger callbacks when they implement them.
 */
public class SwipeToLoadLayout extends ViewGroup {
    /**
     * Pull distance, in dp, used when that side has no header or footer or it measures zero high.
     */
    private static final int DEFAULT_TRIGGER_DP = 64;

    /**
     * Found in onFinishInflate from the children next to swipe_target; header and footer may be
     * null.
     */
    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * Busy flags; while either is true no new drag starts and the content rests at the header or
     * footer height.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;

    /**
     * How far the content is moved: positive shows the header, negative the footer.
     */
    private int mOffset;
    /**
     * Y of the gesture's down event, moved to the drag start once a drag begins.
     */
    private float mDownY;
    private boolean mDragging;
    /**
     * Side the current pull started on: 1 for down (header), -1 for up (footer).
     */
    private int mDragSign;
    private final int mTouchSlop;
    private final int mDefaultTrigger;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Rounded down to pixels; for example density 3 gives 192 px.
        mDefaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only the first child with that id counts; the header is the child just before it and
            // the footer the one just after, and only these three are measured and laid out.
            if (getChildAt(i).getId() == R.id.swipe_target) {
                mTargetView = getChildAt(i);
                mHeaderView = i > 0 ? getChildAt(i - 1) : null;
                mFooterView = i < getChildCount() - 1 ? getChildAt(i + 1) : null;
                return;
            }
        }
        throw new IllegalStateException("SwipeToLoadLayout needs a child with id swipe_target");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int height = heightSize;
        if (mTargetView != null) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.EXACTLY);
            // With an exact height the target fills it minus padding; otherwise the target's own
            // height param decides and the layout wraps it.
            int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - paddingV), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, paddingV, mTargetView.getLayoutParams().height);
            mTargetView.measure(childWidthSpec, childHeightSpec);
            if (heightMode != MeasureSpec.EXACTLY) {
                // Wraps the content when the parent leaves the height open.
                height = mTargetView.getMeasuredHeight() + paddingV;
            }
        }
        // Header and footer take their natural height, which later serves as the trigger distance
        // and as the resting offset while busy; they add nothing to this layout's height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, unspecified);
        }
        if (mFooterView != null) {
            measureChild(mFooterView, widthMeasureSpec, unspecified);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Adding mOffset keeps a relayout during a pull or a busy state at the current position.
        int top = getPaddingTop() + mOffset;
        int targetHeight = 0;
        if (mTargetView != null) {
            targetHeight = mTargetView.getMeasuredHeight();
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), top + targetHeight);
        }
        if (mHeaderView != null) {
            // The header ends where the target starts, so at offset 0 it sits above the visible
            // area; the footer likewise starts at the target's bottom.
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            int footerTop = top + targetHeight;
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(), footerTop + mFooterView.getMeasuredHeight());
        }
    }

    /**
     * For example a 150 px header needs a 150 px offset, which is 300 px of finger travel because
     * moves are halved.
     */
    private int refreshTrigger() {
        return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : mDefaultTrigger;
    }

    private int loadMoreTrigger() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : mDefaultTrigger;
    }

    /**
     * Moves the content (and header/footer with it) to the given offset.
     */
    private void setOffset(int offset) {
        // Shifting by the difference moves the children without a new layout pass; a zero change
        // skips the redraw.
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        for (View child : new View[]{mHeaderView, mTargetView, mFooterView}) {
            if (child != null) {
                child.offsetTopAndBottom(delta);
            }
        }
        invalidate();
    }

    private boolean canDrag(float dy) {
        if (mTargetView == null || mRefreshing || mLoadingMore) {
            return false;
        }
        // dy > 0 is a pull down, allowed only when refresh is enabled and the target cannot scroll
        // further up; any other dy is a pull up, needing load more enabled and the target at its
        // bottom.
        if (dy > 0) {
            return mRefreshEnabled && !mTargetView.canScrollVertically(-1);
        }
        return mLoadMoreEnabled && !mTargetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, so the target still gets the whole gesture until a
                // drag starts.
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the target; following events arrive at
        // onTouchEvent.
        return mDragging;
    }

    private void startDragIfNeeded(float y) {
        float dy = y - mDownY;
        if (!mDragging && Math.abs(dy) > mTouchSlop && canDrag(dy)) {
            mDragging = true;
            // The side is fixed for the whole drag even if the finger later crosses the start
            // point.
            mDragSign = dy > 0 ? 1 : -1;
            // The pull is measured from here, so the content does not jump by the slop.
            mDownY = y;
            SwipeTrigger trigger = trigger(dy > 0 ? mHeaderView : mFooterView);
            if (trigger != null) {
                trigger.onPrepare();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Claiming the down keeps further events coming here when no child took the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child consumed the down, moves come straight here without passing
                // through interception, so the drag must be started here too.
                startDragIfNeeded(ev.getY());
                if (mDragging) {
                    // Half the finger distance, and never past the side the pull started on.
                    int offset = (int) ((ev.getY() - mDownY) / 2);
                    // Crossing back over the start clamps to 0: a downward drag whose finger is 40
                    // px above the start gives -20, shown as 0, so the footer never appears.
                    if (offset > 0 && !(mRefreshEnabled && mDragSign > 0)) {
                        offset = 0;
                    } else if (offset < 0 && !(mLoadMoreEnabled && mDragSign < 0)) {
                        offset = 0;
                    }
                    setOffset(offset);
                    SwipeTrigger trigger = trigger(offset > 0 ? mHeaderView : mFooterView);
                    if (trigger != null) {
                        trigger.onMove(Math.abs(offset), false, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a started drag ends through onRelease; a plain tap leaves offset and state
                // untouched.
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        // With a 150 px header, releasing at 160 starts refreshing and at 120 snaps back; without
        // a listener every pull snaps back.
        if (mOffset > 0 && mOffset >= refreshTrigger() && mRefreshListener != null) {
            // The header sees onRelease before setRefreshing calls its onRefresh.
            notifyRelease(mHeaderView);
            setRefreshing(true);
        } else if (mOffset < 0 && -mOffset >= loadMoreTrigger() && mLoadMoreListener != null) {
            notifyRelease(mFooterView);
            setLoadingMore(true);
        } else {
            reset();
        }
    }

    private void notifyRelease(View view) {
        SwipeTrigger trigger = trigger(view);
        if (trigger != null) {
            trigger.onRelease();
        }
    }

    private void reset() {
        setOffset(0);
        for (View view : new View[]{mHeaderView, mFooterView}) {
            SwipeTrigger trigger = trigger(view);
            if (trigger != null) {
                trigger.onReset();
            }
        }
    }

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * true shows the header and calls the refresh listener (once, until set back to false);
     * false ends refreshing and moves the content back.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // A repeated true is ignored, so the listener runs once per refresh.
            if (mRefreshing) {
                return;
            }
            mRefreshing = true;
            // Rests at the header height so the header is fully shown; with no header the content
            // stays in place.
            setOffset(mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0);
            if (mHeaderView instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeaderView).onRefresh();
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (mRefreshing) {
            mRefreshing = false;
            SwipeTrigger trigger = trigger(mHeaderView);
            if (trigger != null) {
                trigger.onComplete();
            }
            // While load more still runs the content stays put; ending it later performs the
            // reset.
            if (!mLoadingMore) {
                reset();
            }
        }
    }

    /**
     * true shows the footer and calls the load-more listener (once, until set back to false;
     * ignored while load more is disabled or a refresh runs); false ends it.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mLoadingMore || mRefreshing || !mLoadMoreEnabled) {
                return;
            }
            mLoadingMore = true;
            // A negative offset lifts the content by the footer height to show the footer.
            setOffset(mFooterView != null ? -mFooterView.getMeasuredHeight() : 0);
            if (mFooterView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
            }
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (mLoadingMore) {
            mLoadingMore = false;
            SwipeTrigger trigger = trigger(mFooterView);
            if (trigger != null) {
                trigger.onComplete();
            }
            // While a refresh runs the content is left where the refresh put it.
            if (!mRefreshing) {
                reset();
            }
        }
    }
}
