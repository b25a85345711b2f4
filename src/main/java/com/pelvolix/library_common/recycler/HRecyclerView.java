/*
 * A FrameLayout that inflates a swipe-to-refresh layout holding a RecyclerView, and adds header,
 * footer and load-more support around a MultiItemTypeAdapter. setAdapter builds the adapter chain,
 * with the inner adapter inside a HeaderAndFooterWrapper inside a LoadMoreWrapper, and puts the
 * outermost one on the RecyclerView. The footer view's LoadingStatus decides whether reaching the
 * end calls the caller's load-more listener and turns on the swipe layout's loading indicator. The
 * inner adapter keeps its own header count, and the header methods update it so that list
 * positions can be mapped to data indexes. Most setters return this for chaining, and setAdapter
 * has to run before any method that uses the wrapper, footer or inner adapter.
 */
package com.pelvolix.library_common.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.pelvolix.library_common.R;
import com.pelvolix.library_common.adapter.MultiItemTypeAdapter;
import com.pelvolix.library_common.adapter.wrapper.HeaderAndFooterWrapper;
import com.pelvolix.library_common.adapter.wrapper.LoadMoreWrapper;
import com.pelvolix.library_common.recycler.h.LoadingStatus;
import com.pelvolix.library_common.recycler.swipe_refresh.OnLoadMoreListener;
import com.pelvolix.library_common.recycler.swipe_refresh.OnRefreshListener;
import com.pelvolix.library_common.recycler.swipe_refresh.SwipeToLoadLayout;
import com.pelvolix.library_common.recycler.view.footer.FootStateView;
import com.pelvolix.library_common.utils.Logger;

import java.util.LinkedList;
import java.util.List;

public class HRecyclerView<T> extends FrameLayout {

    protected Context mContext;
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected MultiItemTypeAdapter<T> mRecyclerViewAdapter;

    /**
     * Footer whose LoadingStatus, set through setLoadMoreStatus, gates load-more requests and the
     * loading indicator.
     */
    protected FootStateView mFootStateView;
    protected LoadMoreWrapper mRefreshAdapter;
    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    protected RecyclerView.LayoutManager mLayoutManager;

    OnLoadMoreListener mOnLoadMoreListener;
    boolean loadMoreTextAllEnd;
    /**
     * Defaults to false, so load-more requests are ignored until setLoadMoreEnabled(true) is
     * called.
     */
    protected boolean mLoadMoreEnabled;

    /**
     * Uses the caller's layout manager directly, with no XML attributes read.
     */
    public HRecyclerView(Context context, RecyclerView.LayoutManager layoutManager) {
        super(context);
        this.mLayoutManager = layoutManager;
        init(context);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the layout type, orientation and span count, which default to 0 (linear), vertical
        // and 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HRecyclerView);
        int layoutManagerType = typedArray.getInt(R.styleable.HRecyclerView_hr_layout_manager_type, 0);
        int orientation = typedArray.getInt(R.styleable.HRecyclerView_hr_orientation, LinearLayoutManager.VERTICAL);
        int span_count = typedArray.getInt(R.styleable.HRecyclerView_hr_span_count, 1);
        typedArray.recycle();
        mLayoutManager = getLayoutManager(layoutManagerType, orientation, span_count);
        init(context);
    }

    /**
     * Maps 0 to linear, 1 to grid and 2 to staggered grid. For example, type 1 with span 3 and
     * horizontal orientation gives a three-span horizontal grid. Any other value falls back to a
     * plain LinearLayoutManager, which ignores the orientation and span count that were read.
     */
    private RecyclerView.LayoutManager getLayoutManager(int layoutManagerType, int orientation, int span_count) {

        switch (layoutManagerType) {
            case 0: {
                return new LinearLayoutManager(getContext(), orientation, false);
            }
            case 1: {
                return new GridLayoutManager(getContext(), span_count, orientation, false);
            }
            case 2: {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                        new StaggeredGridLayoutManager(span_count,
                                orientation);
                return staggeredGridLayoutManager;
            }

        }
        return new LinearLayoutManager(getContext());
    }

    public HRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HRecyclerView, defStyleAttr, 0);
        int layoutManagerType = typedArray.getInt(R.styleable.HRecyclerView_hr_layout_manager_type, 0);
        int orientation = typedArray.getInt(R.styleable.HRecyclerView_hr_orientation, LinearLayoutManager.VERTICAL);
        int span_count = typedArray.getInt(R.styleable.HRecyclerView_hr_span_count, 1);
        typedArray.recycle();
        mLayoutManager = getLayoutManager(layoutManagerType, orientation, span_count);
        init(context);
    }

    protected void init(Context context) {
        this.mContext = context;
        View layout;
        // The layout is inflated with no parent, so it gets no layout params from one; they are
        // set explicitly before it is added.
        layout = LayoutInflater.from(context).inflate(R.layout.v_hrecycler_twitter, null);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layout);
        initView();
    }

    protected void initView() {
        mSwipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = findViewById(R.id.swipe_target);
        // mLayoutManager has to be assigned before init runs, and every constructor does that
        // first.
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public HRecyclerView setAdapter(MultiItemTypeAdapter mRecyclerViewAdapter) {
        this.mRecyclerViewAdapter = mRecyclerViewAdapter;
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mRecyclerViewAdapter);
        mRefreshAdapter = new LoadMoreWrapper<>(mHeaderAndFooterWrapper);
        mFootStateView = FootStateView.newInstance(mContext);

        mRefreshAdapter.setLoadMoreView(mFootStateView);
        mRefreshAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When load-more is disabled, reaching the footer does nothing at all, including
                // the indicator.
                if (!mLoadMoreEnabled) {
                    return;
                }
                // The outer listener is not called once the footer shows the end. After an error
                // it still is, so scrolling down again retries. Only in the other states is the
                // load-more indicator switched on.
                if (mOnLoadMoreListener != null && mFootStateView.getLoadingStatus() != LoadingStatus.THE_END) {
                    mOnLoadMoreListener.onLoadMore();
                }

                // isEnd also switches the loading indicator off when the footer shows ERROR or
                // THE_END, so the indicator is switched on only in the other states.
                if (isEnd()) {
                    return;
                }

                mSwipeToLoadLayout.setLoadingMore(true);

            }
        });

        // The RecyclerView only ever sees the outermost wrapper, so all notifications have to go
        // through mRefreshAdapter.
        mRecyclerView.setAdapter(mRefreshAdapter);

        return this;
    }

    public HRecyclerView setLoadEndText(String resId) {
        mFootStateView.setEndText(resId);
        return this;
    }

    /**
     * For example, position 5 with two headers writes item 3 of the inner adapter and refreshes
     * row 5.
     */
    public HRecyclerView upDateItem(int positon, T t) {
        // The list position counts the headers; the inner adapter's index does not.
        mRecyclerViewAdapter.upDateItemNoNotifyDataSetChanged(positon - getHeadCount(), t);
        mRefreshAdapter.notifyItemChanged(positon);
        return this;
    }

    /**
     * Here the position is an index into the inner data list and does not count headers, unlike in
     * upDateItem. The whole list is then refreshed.
     */
    public HRecyclerView addItem(int positon, T t) {
        mRecyclerViewAdapter.getAll().add(positon, t);
        notifyDataSetChanged();
        return this;
    }

    public HRecyclerView addItem(T t) {
        mRecyclerViewAdapter.getAll().add(t);
        notifyDataSetChanged();
        return this;
    }

    /**
     * The position is a row of the outer adapter, so it counts headers.
     */
    public HRecyclerView upDateItem(int positon) {
        mRefreshAdapter.notifyItemChanged(positon);
        return this;
    }

    public HRecyclerView notifyDataSetChanged() {
        if (mRefreshAdapter != null) {
            try {
                // RecyclerView throws if it is notified while it is computing a layout, so in that
                // case the refresh is retried after 1000 ms. Failures on either path are logged
                // and not thrown.
                if (mRecyclerView.isComputingLayout()) {

                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mRefreshAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                        }
                    }, 1000);
                } else {
                    mRefreshAdapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                Logger.e(e);
            }
        } else {
            Logger.e("mRefreshAdapter == null");
        }

        return this;
    }


    /**
     * Returns true for ERROR or THE_END, and stops the loading-more indicator as a side effect.
     * Without a footer it returns false.
     */
    protected boolean isEnd() {


        if (mFootStateView != null) {
// 加载完成和加载出错的时候都为true
            if (mFootStateView.getLoadingStatus() == LoadingStatus.ERROR || mFootStateView.getLoadingStatus() == LoadingStatus.THE_END) {
                mSwipeToLoadLayout.setLoadingMore(false);
                return true;
            }
        }

        return false;
    }


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public MultiItemTypeAdapter<T> getRecyclerViewAdapter() {
        return mRecyclerViewAdapter;
    }

    public HRecyclerView setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener onItemClickListener) {
        mRecyclerViewAdapter.setOnItemClickListener(onItemClickListener);
        return this;
    }

    public HRecyclerView setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mSwipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        return this;
    }

    public HRecyclerView setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
        return this;
    }


    public HRecyclerView setRefreshing(boolean status) {
        mSwipeToLoadLayout.setRefreshing(status);
        return this;
    }

    public HRecyclerView setLoadingMore(boolean status) {
        mSwipeToLoadLayout.setLoadingMore(status);
        return this;
    }

    /**
     * Sets how the last load ended and stops both the refresh and the load-more indicators. After
     * THE_END, later scrolls no longer call the load-more listener, while after ERROR they still
     * do.
     */
    public HRecyclerView setLoadMoreStatus(LoadingStatus loadingStatus) {
        mFootStateView.setLoadingStatus(loadingStatus);
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeToLoadLayout.setRefreshing(false);
        return this;
    }


    /**
     * The header is added to the wrapper first and the inner head count is raised after that, so
     * getHeadCount and upDateItem stay in step. A null view is ignored, and exceptions are
     * printed, not thrown.
     */
    public HRecyclerView addHeaderView(View headView) {
        if (headView != null) {
            try {
                mHeaderAndFooterWrapper.addHeaderView(headView);
                mRecyclerViewAdapter.addHeadCount();
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
        }

        return this;
    }

    public LoadMoreWrapper getRefreshAdapter() {
        return mRefreshAdapter;
    }

    protected void footStateViewNewInstance() {

    }

    /**
     * Replaces any layout params of the view with full width and wrapped height, and inserts the
     * header at the given index among the headers.
     */
    public HRecyclerView addHeaderViewFillFather(View headView, int index) {
        if (headView != null) {
            try {
                headView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                mHeaderAndFooterWrapper.addHeaderView(headView, index);
                mRecyclerViewAdapter.addHeadCount();
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
        }

        return this;
    }

    public HRecyclerView addHeaderViewFillFather(View headView) {
        if (headView != null) {
            try {
                headView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                mHeaderAndFooterWrapper.addHeaderView(headView);
                mRecyclerViewAdapter.addHeadCount();
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
        }

        return this;
    }

    /**
     * This is the count the inner adapter keeps, raised by the add-header methods and lowered by
     * removeHeaderView.
     */
    public int getHeadCount() {
        return mRecyclerViewAdapter.getHeadCount();
    }

    /**
     * Lowers the head count only if removing the view from the wrapper did not throw.
     */
    public HRecyclerView removeHeaderView(View headView) {
        if (headView != null) {
            try {
                mHeaderAndFooterWrapper.removeHeaderView(headView);
                mRecyclerViewAdapter.removeHeadCount();
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
        }

        return this;
    }

    /**
     * Footers do not change the head count, because that count only offsets positions before the
     * data items.
     */
    public HRecyclerView addFootView(View footView) {
        if (footView != null) {
            try {
                footView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                mHeaderAndFooterWrapper.addFootView(footView);
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }
        }

        return this;
    }

    public boolean isRefreshing() {
        return mSwipeToLoadLayout.isRefreshing();
    }

    public HRecyclerView setRefreshEnabled(boolean enRE) {
        mSwipeToLoadLayout.setRefreshEnabled(enRE);
        return this;
    }

    /**
     * Stores the flag that the load-more callback checks and passes it on to the swipe layout.
     */
    public HRecyclerView setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
        mSwipeToLoadLayout.setLoadMoreEnabled(enable);
        return this;
    }

    /**
     * Replaces the layout manager with a VirtualLayoutManager that has a default helper built from
     * STICKY_START, followed by a sticky helper. After this, getOffsetToStart takes its
     * VirtualLayoutManager branch.
     */
    public HRecyclerView setSuspended(int STICKY_START) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        List<LayoutHelper> helpers = new LinkedList<>();
        helpers.add(DefaultLayoutHelper.newHelper(STICKY_START));
        helpers.add(new StickyLayoutHelper());
        layoutManager.setLayoutHelpers(helpers);
        getRecyclerView().setLayoutManager(layoutManager);
        return this;
    }

    /**
     * VirtualLayoutManager is checked first so that its own offset is used for it. Other
     * LinearLayoutManagers, grids included, use the row-height estimate, and any other manager
     * returns 0.
     */
    public int getOffsetToStart() {
        if (mRecyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            VirtualLayoutManager layoutManager = (VirtualLayoutManager) mRecyclerView.getLayoutManager();
            return layoutManager.getOffsetToStart();
        } else if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return getScollYDistance();
        }
        return 0;
    }

    /**
     * Estimates the scroll distance as if every row were as tall as the first visible one. For
     * example, first visible position 4 with height 200 and top -50 gives 4 × 200 + 50 = 850. It
     * needs a LinearLayoutManager with a visible first item.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    protected void onDetachedFromWindow()

    {
        super.onDetachedFromWindow();

    }

    /**
     * With a LinearLayoutManager, an offset of 0 puts the row at the top edge, while plain
     * scrollToPosition only brings it into view. The position counts header rows.
     */
    public HRecyclerView scrollToPosition(int position) {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
        return this;
    }

}
