/*
 * A paged list view that loads each page through an RxJava Observable from a Repository model,
 * wraps every returned item in a clone of that model and hands the list to the adapter. Paging
 * state lives in begin: reFetch resets it to 0, and fetch increments it before each request and
 * writes it as "page" into one shared HttpBody along with "size" and, optionally, "userid". Errors
 * and empty results step begin back so the same page is asked for again. A TRecyclerLoading
 * overlay shows loading, error or empty states, gated by mIsShowRecyclerLoading, while
 * swipe-refresh and load-more callbacks route into reFetch and fetch. Subscriptions are kept in an
 * RxManager and cleared on detach, and an optional back-to-top button follows the scroll offset.
 */
package com.daltevan.service.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.Repository;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.loading.TRecyclerLoading;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.AppManager;
import com.pelvolix.library_common.baserx.RxManager;
import com.pelvolix.library_common.data.listener.OnEmptyListener;
import com.pelvolix.library_common.data.listener.OnErrorListener;
import com.pelvolix.library_common.data.listener.OnLoadEmptyListener;
import com.pelvolix.library_common.data.listener.OnRequestSuccessListener;
import com.pelvolix.library_common.recycler.HRecyclerView;
import com.pelvolix.library_common.recycler.h.LoadingStatus;
import com.pelvolix.library_common.recycler.swipe_refresh.OnLoadMoreListener;
import com.pelvolix.library_common.recycler.swipe_refresh.OnRefreshListener;
import com.pelvolix.library_common.recycler.view.footer.FootStateView;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * T is both the request source (getPageAt, param) and the row type, since each row is a clone of
 * the model with its data field set to one item.
 */
@SuppressWarnings("unused")
public class TRecyclerView<T extends Repository> extends HRecyclerView<T> {
    /**
     * Default page size written as "size" in init; onNext compares the first page's item count
     * against whatever "size" currently holds.
     */
    public static final int SIZE_PARAM = 10;
    public static final int BEGIN_ORIGIN = 0;//原始的第一页
    /**
     * Page number of the first request, because fetch increments begin from BEGIN_ORIGIN before
     * sending it.
     */
    public static final int BEGIN_FIRST = 1;

    OnEmptyListener mOnEmptyListener;
    OnErrorListener mOnErrorListener;
    OnRequestSuccessListener mOnRequestSuccessListener;
    OnLoadEmptyListener mOnLoadEmptyListener;
    private OnTRefreshListener mOnTRefreshListener;
    /**
     * One HttpBody reused for every request and handed to the model before each fetch, so keys set
     * once, such as "size" or "userid", stay for later pages.
     */
    private HttpBody param;
    private T model;
    private boolean mBtnTopEnabled;
    private View mBtnTopView;
    private View mBtnTopLayout;
    /**
     * Scroll offset taken from getOffsetToStart; the back-to-top button is shown only while it is
     * above zero.
     */
    private int mTotalDy;
    private TRecyclerLoading mTRecyclerLoading;
    /**
     * When true, every fetch writes the current user id into the shared params.
     */
    private boolean mIsAddUserId = true;
    private boolean mToLogin = false;
    private boolean mToLoginFinish = true;
    private boolean mAddNetworkState;

    public TRecyclerView(Context context, RecyclerView.LayoutManager layoutManager) {
        super(context, layoutManager);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TRecyclerView setSizeParam(int sizeParam) {
        setParam("size", String.valueOf(sizeParam));
        return this;
    }

    /**
     * Replaces the RxManager created in init, so later fetch subscriptions and the detach-time
     * clear use the given manager.
     */
    public TRecyclerView<T> setRxManager(RxManager rxManager) {
        mRxManager = rxManager;
        return this;
    }

    public RxManager mRxManager;

    public T getModel() {
        return model;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initRecyclerLoading();
        setParam("size", String.valueOf(SIZE_PARAM));
        initListener();
        mRxManager = new RxManager();
    }

    /**
     * The button layout is inflated and added only once; later calls just toggle it. The post
     * defers the first visibility check until after layout, so the immediate VISIBLE is corrected
     * to GONE when the list is at its start.
     */
    public TRecyclerView setBtnTopEnabled(boolean enabled) {
        mBtnTopEnabled = enabled;
        if (mBtnTopEnabled) {
            if (mBtnTopLayout == null) {
                mBtnTopLayout = View.inflate(mContext, R.layout.v_btn_top, null);
                mBtnTopView = mBtnTopLayout.findViewById(R.id.btn_top);
                mBtnTopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecked on click because the button may have been disabled after the
                        // listener was attached.
                        if (mBtnTopEnabled) {
                            listTop();
                        }
                    }
                });
                mBtnTopLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBtnTopShow();
                    }
                });
                addView(mBtnTopLayout);
            }
            mBtnTopLayout.setVisibility(VISIBLE);
        } else if (mBtnTopLayout != null) {
            mBtnTopLayout.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Resetting mTotalDy to 0 makes updateBtnTopShow hide the button right away instead of waiting
     * for the next scroll event.
     */
    private void listTop() {
        scrollToPosition(0);
        mTotalDy = 0;
        updateBtnTopShow();
    }

    private void updateBtnTopShow() {
        if (mBtnTopLayout != null) {
            if (mBtnTopEnabled) {
                Logger.d(mTotalDy);
                mBtnTopLayout.setVisibility(mTotalDy > 0 ? VISIBLE : GONE);
            } else {
                mBtnTopLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * The overlay's button restarts loading from page 1 via reFetch(false), showing the spinner
     * first.
     */
    private void initRecyclerLoading() {
        mTRecyclerLoading = new TRecyclerLoading(getContext());
        addView(mTRecyclerLoading);
        mTRecyclerLoading.setOnBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecyclerLoading(true);
                reFetch(false);
            }
        });
        setShowRecyclerLoading(true);
        showRecyclerLoading(true);
    }

    private boolean mIsShowRecyclerLoading = true;

    public TRecyclerView<T> setShowRecyclerLoading(boolean show) {
        mIsShowRecyclerLoading = show;
        if (!mIsShowRecyclerLoading) {
            showRecyclerLoading(false);
        }
        return this;
    }

    /**
     * show=true displays the spinner only while the overlay is enabled; in every other case the
     * overlay is hidden.
     */
    public TRecyclerView<T> showRecyclerLoading(boolean show) {
        if (show) {
            if (mIsShowRecyclerLoading) {
                mTRecyclerLoading.showLoading();
            } else {
                mTRecyclerLoading.hide();
            }
        } else {
            mTRecyclerLoading.hide();
        }
        return this;
    }

    public TRecyclerView<T> showRecyclerError() {
        Logger.d(mIsShowRecyclerLoading);
        if (mIsShowRecyclerLoading) {
            mTRecyclerLoading.showError();
        } else {
            mTRecyclerLoading.hide();
        }
        return this;
    }

    public void showRecyclerEmpty() {
        if (mIsShowRecyclerLoading) {
            mTRecyclerLoading.showEmpty();
        } else {
            mTRecyclerLoading.hide();
        }
    }

    /**
     * Switches the overlay to its error state at once (when enabled) and replaces the button
     * listener, so the default reFetch retry from initRecyclerLoading no longer runs.
     */
    public TRecyclerView setShowTRecyclerLoadingListener(OnClickListener listener) {
        if (mTRecyclerLoading == null) {
            return this;
        }
        if (mIsShowRecyclerLoading) {
            mTRecyclerLoading.showError();
        } else {
            mTRecyclerLoading.hide();
        }
        mTRecyclerLoading.setOnBtnClickListener(listener);
        return this;
    }

    /**
     * Puts the overlay in its error state and installs an empty-state action; a tap forwards to
     * the caller's listener only in the empty state and reloads from page 1 otherwise.
     */
    public TRecyclerView setShowTRecyclerEmptyistener(String msg, String btnText, final OnClickListener listener) {
        if (mTRecyclerLoading == null) {
            return this;
        }
        if (mIsShowRecyclerLoading) {
            mTRecyclerLoading.showError();
        } else {
            mTRecyclerLoading.hide();
        }
        mTRecyclerLoading.setEmptyListener(msg, btnText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 1: the loading view shows its empty state
                if (mTRecyclerLoading.getStatus() == 1) {
                    listener.onClick(v);
                } else {
                    reFetch();
                }
            }
        });
        return this;
    }

    public int getTRecyclerLoadingStatus() {
        // Returns -1 when no overlay exists, otherwise the overlay's own status code.
        return mTRecyclerLoading == null ? -1 : mTRecyclerLoading.getStatus();
    }

    public TRecyclerView<T> setOnEmptyListener(OnEmptyListener onEmptyListener) {
        this.mOnEmptyListener = onEmptyListener;
        return this;
    }

    public TRecyclerView<T> setOnRequestSuccessListener(OnRequestSuccessListener onRequestSuccessListener) {
        this.mOnRequestSuccessListener = onRequestSuccessListener;
        return this;
    }

    public TRecyclerView<T> setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
        return this;
    }

    /**
     * Sets the page before the next request, since fetch increments first: setBegin(2) followed by
     * fetch() requests page 3.
     */
    public TRecyclerView<T> setBegin(int begin) {
        this.begin = begin;
        return this;
    }

    int begin = BEGIN_ORIGIN;

    @Override
    protected void footStateViewNewInstance() {
        mFootStateView.setOnErrorClickListener(new FootStateView.OnErrorClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("setOnBtnClickListener fetch");
                fetch();
            }
        });
    }

    public TRecyclerView setModel(T model) {
        this.model = model;
        return this;
    }

    /**
     * Creates the shared HttpBody on first use, then stores the pair in it.
     */
    public TRecyclerView setParam(String key, String value) {
        if (param == null) {
            param = HttpBody.newInstance();
        }
        param.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        return param.get(key);
    }

    private void initListener() {
        // A custom listener returning true handles the refresh itself and no reFetch happens; in
        // both cases the footer is put back into LOADING so load-more can run again.
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnTRefreshListener != null) {
                    if (!mOnTRefreshListener.onRefresh()) {
                        reFetch(false);
                        Logger.d();
                    }
                    if (mFootStateView.getLoadingStatus() != LoadingStatus.LOADING) {
                        setLoadMoreStatus(LoadingStatus.LOADING);
                    }
                } else {
                    Logger.d();
                    reFetch(false);
                }
            }
        });
        // begin 0 means no page has loaded yet, so load-more only stops its indicator rather than
        // fetching page 1 out of turn.
        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.d("setOnLoadMoreListener fetch " + begin);
                if (begin == 0) {
                    mSwipeToLoadLayout.setLoadingMore(false);
                } else {
                    fetch();
                }
            }
        });
        // The offset is tracked on every scroll step, but the button's visibility changes only
        // once scrolling stops.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mBtnTopEnabled) {
                    updateBtnTopShow();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mBtnTopEnabled) {
                    mTotalDy = getOffsetToStart();
                }
            }
        });
    }

    /**
     * The adapter's head count is raised together with the wrapper so both stay in step; any
     * exception is printed and the header is skipped.
     */
    public TRecyclerView addHeadView(View headView) {
        if (headView != null) {
            try {
                mHeaderAndFooterWrapper.addHeaderView(headView);
                mRecyclerViewAdapter.addHeadCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public TRecyclerView addFootView(View footView) {
        if (footView != null) {
            try {
                mHeaderAndFooterWrapper.addFootView(footView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public TRecyclerView setRefreshEnabled(boolean enable) {
        mSwipeToLoadLayout.setRefreshEnabled(enable);
        return this;
    }

    @Override
    public TRecyclerView setLoadMoreEnabled(boolean enable) {
        mSwipeToLoadLayout.setLoadMoreEnabled(enable);
        return this;
    }

    /**
     * Stops an active swipe-refresh indicator, then reloads from page 1.
     */
    public TRecyclerView reFetch() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            setRefreshing(false);
        }
        Logger.d();
        reFetch(false);
        return this;
    }

    /**
     * true only turns on the swipe indicator and fetches nothing here; false resets begin to 0 so
     * the following fetch requests page 1.
     */
    public TRecyclerView reFetch(boolean refreshing) {
        if (refreshing) {
            mSwipeToLoadLayout.setRefreshing(true);
        } else {
            begin = 0;
            Logger.d("reFetch fetch");
            fetch();
        }
        return this;
    }

    public void fetch() {
        // Incremented before the request so "page" equals begin: after reFetch, begin goes 0 to 1
        // and page "1" is sent.
        begin++;
        Logger.d("jj fetch" + begin);
        // Without a model only the indicators are stopped and the call is logged; the request
        // block below is skipped.
        if (model == null) {
            mSwipeToLoadLayout.setRefreshing(false);
            mSwipeToLoadLayout.setLoadingMore(false);
            Logger.e("==================================  model null  activit: " + AppManager.getAppManager().getClassName(getContext()));
        }
        setParam("page", String.valueOf(begin));
        if (mIsAddUserId) {
            setParam("userid", UserManage.getInstance().getUserId());
        }
        if (model != null) {
            // The model builds its request from this shared body, so the params must be complete
            // before getPageAt is called.
            model.param = param;
            Subscription subscription = null;

            Observable observable = model.getPageAt();
            // When getPageAt returns null nothing is subscribed and nothing is added to the
            // RxManager.
            if (observable != null) {
                subscription = observable.subscribe(new Subscriber<BaseEntity<EList>>() {
                    // Set only when a non-empty page was shown, so onCompleted hides the overlay
                    // just in that case and leaves any error or empty state visible.
                    private boolean mLoadSuccess;

                    @Override
                    public void onStart() {
                        super.onStart();
                        mLoadSuccess = false;
                    }

                    @Override
                    public void onCompleted() {
                        if (mLoadSuccess) {
                            showRecyclerLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        Logger.d("error recoveryBegin " + begin);
                        recoveryBegin();
                        mLoadSuccess = false;
                        if (mOnErrorListener == null || !mOnErrorListener.onError(e)) {
                            if (begin == BEGIN_ORIGIN) {
                                mSwipeToLoadLayout.setRefreshing(false);
                                showRecyclerError();
                            }
                            setLoadMoreStatus(LoadingStatus.ERROR);
                        }
                    }

                    @Override
                    public void onNext(BaseEntity<EList> entity) {
                        Logger.d(begin);
                        Logger.d(entity.code);
                        // A later page with empty content ends paging when a load-empty listener
                        // is set; unlike the branches below, begin is not stepped back, so a
                        // page-3 empty result leaves begin at 3.
                        if (begin != BEGIN_FIRST && mOnLoadEmptyListener != null && entity != null && entity.data != null && MyUtils.listIsEmpty(entity.data.getContent())) {
                            mLoadSuccess = false;
                            Logger.d();
                            setLoadEmpty();
                        } else if (entity == null || entity.code == Api.CODE_OK || entity.code == Api.CODE_NULL) {
                            if (entity == null || entity.data == null || MyUtils.listIsEmpty(entity.data.getContent())) {
                                mLoadSuccess = false;
                                Logger.d("onNext recoveryBegin e 2:" + begin);
                                setLoadMoreStatus(LoadingStatus.THE_END);
                                // setEmpty shows the empty overlay and clears the adapter only for
                                // page 1, and it always steps begin back.
                                setEmpty();
                            } else {
                                setLoadMoreStatus(LoadingStatus.LOADING);
                                // Each raw item becomes a row by cloning the model and setting
                                // data, so every row carries the model's type and settings.
                                List<T> list = new ArrayList<>();
                                for (Object o : entity.data.getContent()) {
                                    T d = (T) model.clone();
                                    d.data = o;
                                    list.add(d);
                                }
                                // A success listener returning true takes over the display;
                                // otherwise the adapter receives the list with the current page
                                // number.
                                if (mOnRequestSuccessListener == null || !mOnRequestSuccessListener.onRequestSuccess(list, begin)) {
                                    mRecyclerViewAdapter.setBeansNonotifyDataSetChanged(list, begin);
                                    notifyDataSetChanged();
                                }
                                // A first page shorter than the requested size means no further
                                // pages: with "size" "10" and 7 items, the footer is set to
                                // THE_END and the load-empty listener fires. "size" is read back
                                // as a String, as setParam stores it.
                                if (begin == BEGIN_FIRST && mOnLoadEmptyListener != null && entity.data != null && entity.data.getContent().size() < Integer.valueOf((String) param.get("size"))) {
                                    setLoadEmpty();
                                }
                                mLoadSuccess = true;
                            }
                        } else {
                            // Any other code is a failed load: the footer shows ERROR and setEmpty
                            // steps begin back so the page can be retried.
                            mLoadSuccess = false;
                            setLoadMoreStatus(LoadingStatus.ERROR);
                            Logger.d("onNext recoveryBegin e 1:" + begin);
                            setEmpty();
                        }
                    }
                });
            } else {
                Logger.e("model.getPageAt() == null");
            }
            // Registered so that clearing the RxManager, as onDetachedFromWindow does, also covers
            // this request.
            if (mRxManager != null && subscription != null) {
                mRxManager.add(subscription);
            }
        } else {
            Logger.e("=================== model == null  ");
            if(param != null)
                Logger.e("=================== model == null " + param.toString());
        }
    }

    /**
     * Fills the list from local data as page 1 with no request and hides the overlay; begin is
     * left unchanged.
     */
    public void setListData(List<T> list) {
        mRecyclerViewAdapter.setBeansNonotifyDataSetChanged(list, 1);
        notifyDataSetChanged();
        showRecyclerLoading(false);
    }

    /**
     * Callers check mOnLoadEmptyListener for null before calling, as onEmpty is invoked without a
     * check here.
     */
    private void setLoadEmpty() {
        setLoadMoreStatus(LoadingStatus.THE_END);
        mOnLoadEmptyListener.onEmpty();
    }

    /**
     * Keeps begin from dropping below BEGIN_ORIGIN: 1 becomes 0, and 0 stays 0.
     */
    private void recoveryBegin() {
        if (begin != BEGIN_ORIGIN) {
            begin--;
        }
    }

    /**
     * Page 1 empty: the empty overlay is shown, the adapter is cleared, and begin goes from 1 to
     * 0. Page 3 empty: only begin goes from 3 to 2, so the next load-more asks for page 3 again.
     */
    private void setEmpty() {
        if (begin == BEGIN_FIRST) {
            showRecyclerEmpty();
            mRecyclerViewAdapter.setBeansNonotifyDataSetChanged(null, begin);
            notifyDataSetChanged();
            if (mOnEmptyListener != null) {
                mOnEmptyListener.onEmpty();
            }
        }
        recoveryBegin();
    }

    /**
     * Passes only responses whose code equals Api.CODE_OK; every other response yields false
     * whether or not it has a message.
     */
    protected Func1<BaseEntity, Boolean> getFilterFuncRes() {
        return new Func1<BaseEntity, Boolean>() {
            @Override
            public Boolean call(BaseEntity responseData) {
                if (Api.CODE_OK == responseData.code) {
                    return true;
                } else if (TextUtils.isEmpty(responseData.message)) {
                    return false;
                }
                return false;
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRxManager != null) {
            mRxManager.clear();
        }
    }

    public TRecyclerView<T> setOnTRefreshListener(OnTRefreshListener onTRefreshListener) {
        this.mOnTRefreshListener = onTRefreshListener;
        return this;
    }

    /**
     * Returning true tells the refresh callback that the caller handles the refresh itself, so no
     * reFetch is started.
     */
    public interface OnTRefreshListener {
        boolean onRefresh();
    }

    public TRecyclerView setToLogin(boolean toLogin) {
        mToLogin = toLogin;
        return this;
    }

    public TRecyclerView setToLogin(boolean toLogin, boolean toLoginFinish) {
        mToLogin = toLogin;
        mToLoginFinish = toLoginFinish;
        return this;
    }

    public TRecyclerView setToLoginFinish(boolean toLoginFinish) {
        mToLoginFinish = toLoginFinish;
        return this;
    }

    /**
     * Passing false stops adding "userid" on later fetches, but a value already in the shared
     * params stays there, since nothing removes it.
     */
    public TRecyclerView setAddUserId(boolean addUserId) {
        mIsAddUserId = addUserId;
        return this;
    }

    public TRecyclerView setAddNetworkState(boolean addNetworkState) {
        mAddNetworkState = addNetworkState;
        return this;
    }

    public TRecyclerView setOnLoadEmptyListener(OnLoadEmptyListener onLoadEmptyListener) {
        this.mOnLoadEmptyListener = onLoadEmptyListener;
        return this;
    }

}
