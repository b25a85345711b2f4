/*
 * Runs the home tab: a pull-to-refresh list topped by a banner carousel, a menu, a search title
 * bar and a logo, with a calculator grid added as an extra header in calculator mode. setListType
 * is the hub. Menu taps and the public show* methods call it to restyle the search bar, point both
 * adapters and the shared repository at the new type, and then either refetch the list or swap in
 * the calculator header. One HomeMainRepository feeds both the main list and the search overlay's
 * list. Task-completion events from the RxBus redraw the affected rows and then replay the tap
 * that started the task.
 */
package com.daltevan.service.ui.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.daltevan.service.entity.EBanner;
import com.daltevan.service.entity.ECalculator;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EntityTask;
import com.daltevan.service.listener.OnSearchEditorActionListener;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.company.feedback.CompanyPayFeedbackActivity;
import com.daltevan.service.ui.company.sign_in.CompanySignInActivity;
import com.daltevan.service.ui.counsel.activity.LawyerCounselActivity;
import com.daltevan.service.ui.lawyer.activity.BusinessServiceActivity;
import com.daltevan.service.ui.main.MainActivity;
import com.daltevan.service.ui.main.home.adapter.HomeAdapter;
import com.daltevan.service.ui.main.home.model.HomeMainRepository;
import com.daltevan.service.ui.search.SearchActivity;
import com.daltevan.service.ui.web.WebActivity;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.daltevan.service.view.viewholder.HomeCarouselViewHolderView;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.data.listener.OnEmptyListener;
import com.pelvolix.library_common.data.listener.OnErrorListener;
import com.pelvolix.library_common.data.listener.OnRequestSuccessListener;
import com.pelvolix.library_common.recycler.h.LoadingStatus;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import rx.functions.Action1;

/**
 * Views are built lazily, so listTop and the show/hide callbacks check their views for null before
 * use.
 */
public class MainHomeFragment extends BaseLazyMainFragment implements View.OnClickListener {
    @BindView(R.id.btn_edit_search_exit)
    TextView mBtnEditSearchEdit;
    @BindView(R.id.et_edit_search)
    EditText mEtEditSearch;
    @BindView(R.id.tv_edit_search_title)
    TextView mTvEditSearchTitle;
    @BindView(R.id.recycler_search)
    TRecyclerView mTRecyclerSearchView;
    /**
     * True while the search overlay is open. backPress and the task-completion handler read it to
     * decide which list to act on.
     */
    private boolean mShowSearchEdit;
    private HomeAdapter mListAdapter;
    private HomeMainRepository mListRepository;
    /**
     * Scroll offset from the start of the list, taken on every scroll and zeroed by listTop and by
     * refresh of a typed list. A positive value shows the back-to-top button.
     */
    private int mTotalDy;
    private FrameLayout mHeaderBannerLayout;
    private LinearLayout mHeaderMenu;
    private FrameLayout mHeaderSearchBar;
    private View mHeaderCalculator;
    private RecyclerView mRecyclerCalculator;
    private CommonAdapter<ECalculator> mAdapterCalculator;
    private View mBtnTop;
    private ConvenientBanner mHeaderBannerView;
    private int mPageIndicatorPadding;
    private List<EBanner> mEBanners;
    /**
     * Set while the calculator grid is attached as a header, so setListType adds it once and
     * removes it only when present.
     */
    private boolean mIsAddHeaderCalculator;
    private View mHeaderLogoIv;
    private View mHeaderLogo;
    private boolean mIsAddHeaderLogo;
    private boolean mIsAddHeaderSearchBar;
    private boolean mShowLogo;
    /**
     * -1 is the logo state, 1 is articles, 5 is videos and 3 is calculators. These values drive
     * setListType, onItemClick, onShareItemClick and updateCompleteTask.
     */
    private int mListType = -1;
    private View mBtnSearch;
    private View mHeaderSearchBarContent;
    private HomeAdapter mSearchAdapter;
    TextView mTvHeaderSearchTitle;
    TextView mTvHeaderSearchHint;
    /**
     * Set by setListType for article and video lists. The next success or empty response uses it
     * to scroll to the list title once, then clears it so later pages don't jump.
     */
    private boolean mIsScrollToListTitle;
    private TRecyclerView mTRecyclerView;
    /**
     * Caches filled at most once each by getLocalList; both stay null until their first load.
     */
    private List<HomeMainRepository> mLocalVideoList;
    private List<HomeMainRepository> mLocalArticleList;
    @BindView(R.id.layout_search_edit_bg)
    View mLayoutHeaderSearchBg;
    @BindView(R.id.layout_search_edit)
    View mLayoutSearchEdit;

    public static MainHomeFragment newInstance() {
        return new MainHomeFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_home2;
    }


    @Override
    public void toTop() {
        super.toTop();
        listTop();
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Headers are inflated before the lists are configured, because addHeaderViewFillFather
        // below needs them to exist.
        mBtnTop = fv(R.id.btn_top);
        mTRecyclerView = (TRecyclerView) fv(R.id.trecycle);
        initHeaderView();
        mListAdapter = new HomeAdapter(getContext());
        mListRepository = new HomeMainRepository();
        mSearchAdapter = new HomeAdapter(getContext());
        mListRepository.setType(mListType);
        mListRepository.setContext(_mActivity);
        // The search list and the main list share mListRepository but have separate adapters, so
        // search results don't replace the main rows.
        mTRecyclerSearchView.setModel(mListRepository)
                .setShowRecyclerLoading(false)
                .setAdapter(mSearchAdapter);
        // Headers go in the order banner, menu, search bar, logo. The search bar is the third
        // header, and scrollToListTitle scrolls to position 2.
        mTRecyclerView.setModel(mListRepository)
                .setShowRecyclerLoading(false)
                .setAdapter(mListAdapter)
                .addHeaderViewFillFather(mHeaderBannerLayout)
                .addHeaderViewFillFather(mHeaderMenu)
                .addHeaderViewFillFather(mHeaderSearchBar)
                .addHeaderViewFillFather(mHeaderLogo);
        // Load more starts off because the first state is the logo state. It is turned on again
        // when a refresh runs on a typed list or when leaving calculator mode.
        mTRecyclerView.setLoadMoreEnabled(false);
        mShowLogo = true;
        mIsAddHeaderLogo = true;
        mIsAddHeaderSearchBar = true;
        initListener();
        // The banner and calculator requests start before setListType(-1) puts the header into
        // logo mode.
        initData();
        setListType(mListType);

        // Handles task types 3, 4 and 5. updateCompleteTask runs first so that the rows redrawn
        // next read the new done flag. When the whole task category is now complete, every row is
        // redrawn so all task buttons hide; otherwise only the row at the task's position is
        // updated. The original tap is then replayed with post, so it is queued behind the redraw
        // calls.
        RxBus.getInstance().OnEvent("完成每日任务", new Action1<Object>() {
            @Override
            public void call(Object o) {
                EntityTask entityTask=(EntityTask) o;
                Logger.d(entityTask==null?"null":entityTask.toString());
                if(mTRecyclerView!=null&& (entityTask!=null&&(entityTask.getType()==3||entityTask.getType()==4||entityTask.getType()==5)))
                {
                    Logger.d(entityTask.toString());
                    Logger.d(entityTask.getPosition());
                    updateCompleteTask();
                    // Type 5 tasks come from the calculator grid. That grid is redrawn, and
                    // onItemClick then opens the task URL while the list type is 3.
                    if(entityTask.getType()== 5){
                        if(mListAdapter.isCompleteTask())
                        {
                            mAdapterCalculator.notifyDataSetChanged();
                        }else{
                            mAdapterCalculator.notifyItemChanged(entityTask.getPosition());
                        }
                        mRecyclerCalculator.post(new Runnable() {
                            @Override
                            public void run() {
                                onItemClick(entityTask);
                            }
                        });
                    }else{
                        // With the overlay open, the task came from a search-result row. The main
                        // list is redrawn in full, and the search list gets the single-row update.
                        // The replay then looks the row up in the search list.
                        if(mShowSearchEdit){
                            if(mListAdapter.isCompleteTask())
                            {
                                mTRecyclerView.notifyDataSetChanged();
                                mTRecyclerSearchView.notifyDataSetChanged();
                            }else{
                                mTRecyclerView.notifyDataSetChanged();
                                mTRecyclerSearchView.upDateItem(entityTask.getPosition());
                            }
                            mTRecyclerSearchView.post(new Runnable() {
                                @Override
                                public void run() {
                                    onShareItemClick(entityTask);
                                }
                            });
                        }else{
                            if(mListAdapter.isCompleteTask())
                            {
                                mTRecyclerView.notifyDataSetChanged();
                            }else{
                                mTRecyclerView.upDateItem(entityTask.getPosition());
                            }
                            mTRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    onItemClick(entityTask);
                                }
                            });
                        }
                    }
                }else{
                    Logger.d(entityTask==null?"null":entityTask.toString());
                }
            }
        });
    }

    /**
     * In calculator mode it opens the task's URL in WebActivity. Otherwise it finds the row view
     * at the task's position in the main list: videos start playing and articles click the row's
     * layout. findViewByPosition returns null for a row not currently laid out, and then nothing
     * happens. Any exception is logged and swallowed, so a failed replay does not break the bus
     * handler.
     */
    private void onItemClick(EntityTask entityTask) {
        try{
            if(mListType== 3){
                WebActivity.launch(_mActivity,entityTask.getUrl(),entityTask.getTitle());
            }else{
                RecyclerView.LayoutManager layoutManager = mTRecyclerView.getRecyclerView().getLayoutManager();
                View v = layoutManager.findViewByPosition(entityTask.getPosition());
                if(v!=null){
                    if(mListType== 5){
                        JCVideoPlayerStandard jcVideoPlayerStandard = v.findViewById(R.id.videoplayer);
                        jcVideoPlayerStandard.startVideo();
                    }else if(mListType== 1){
                        v.findViewById(R.id.layout).performClick();
                    }
                }
            }
        }catch (Exception e){
            Logger.e(e);
            e.printStackTrace();
        }
    }

    /**
     * Same row replay as onItemClick, but against the search list. It has no calculator branch
     * because the search button is hidden in calculator mode.
     */
    private void onShareItemClick(EntityTask entityTask) {
        try{
            RecyclerView.LayoutManager layoutManager = mTRecyclerSearchView.getRecyclerView().getLayoutManager();
            View v = layoutManager.findViewByPosition(entityTask.getPosition());
            if(v!=null){
                if(mListType== 5){
                    JCVideoPlayerStandard jcVideoPlayerStandard = v.findViewById(R.id.videoplayer);
                    jcVideoPlayerStandard.startVideo();
                }else if(mListType== 1){
                    v.findViewById(R.id.layout).performClick();
                }

            }
        }catch (Exception e){
            Logger.e(e);
            e.printStackTrace();
        }
    }

    private void initHeaderView() {
        // 5dp converted to pixels for the current screen density.
        mPageIndicatorPadding = DisplayUtil.dip2px(5);
        //头部
        mHeaderBannerLayout = (FrameLayout)View.inflate(getContext(), R.layout.layout_home_header_banner, null);
        // Views are inflated with a null parent so TRecyclerView can attach them as headers later.
        // Menu and search taps all go to this fragment's onClick.
        mHeaderBannerView = (ConvenientBanner) fv(mHeaderBannerLayout, R.id.convenientBanner);
        //顶部菜单
        mHeaderMenu = (LinearLayout)View.inflate(getContext(),R.layout.layout_home_header_menu,null);
        //搜索 标题栏
        mHeaderSearchBar =(FrameLayout)View.inflate(getContext(),R.layout.layout_home_header_bar_search,null);
        mHeaderCalculator = View.inflate(getContext(), R.layout.layout_home_header_calculator, null);
        mTvHeaderSearchTitle= (TextView) fv(mHeaderSearchBar, R.id.tv_header_search_title);
        mTvHeaderSearchHint= (TextView) fv(mHeaderSearchBar, R.id.tv_header_search_hint);
        mRecyclerCalculator = (RecyclerView) fv(mHeaderCalculator, R.id.recycler_calculator);
        mBtnSearch = fv(mHeaderSearchBar, R.id.btn_search);
        mHeaderSearchBarContent = fv(mHeaderSearchBar, R.id.layout_home_header_bar_search_content);
        //顶部菜单
        fv(mHeaderMenu,R.id.btn_adviser).setOnClickListener(this);
        fv(mHeaderMenu,R.id.btn_video).setOnClickListener(this);
        fv(mHeaderMenu,R.id.btn_article).setOnClickListener(this);
        fv(mHeaderMenu,R.id.btn_calculator).setOnClickListener(this);
        fv(mHeaderMenu,R.id.btn_search_user).setOnClickListener(this);
        //搜索
        fv(mHeaderSearchBar, R.id.btn_search).setOnClickListener(this);

        //logo
        mHeaderLogo = View.inflate(getContext(), R.layout.layout_home_header_logo, null);
        mHeaderLogoIv = fv(mHeaderLogo, R.id.iv_home_header_logo);
        //计算器
        mAdapterCalculator = new CommonAdapter<ECalculator>(_mActivity, R.layout.item_calculator) {
            @Override
            protected void convert(ViewHolder holder, final ECalculator data, final int position) {
                ImageUtils.display((ImageView) holder.getView(R.id.image), data.getIconRes());
                final boolean isTaskDone=mListAdapter.isCompleteTask()||TaskManage.isTaskUseCalculators(String.valueOf(data.getId()));
                Logger.d(isTaskDone);
                holder.setVisible(R.id.btn_task,!isTaskDone);
                holder.setOnClickListener(R.id.btn_task, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isTaskDone)
                        {
                            EntityTask entityTask = new EntityTask(5);
                            entityTask.setId(String.valueOf(data.getId()));
                            entityTask.setUrl(data.getUrl());
                            entityTask.setPosition(position);
                            RxBus.getInstance().post("做每日任务",entityTask);
                        }
                    }
                });
            }
        };
        // A tap on the cell outside the task button opens the calculator page directly, without
        // starting a task.
        mAdapterCalculator.setOnItemClickListener(new OnSimpItemClickListener<ECalculator>() {
            @Override
            public void onItemClick(ECalculator item, View view, ViewHolder holder, int position) {
                WebActivity.launch(_mActivity,item.getUrl(),item.getName());
            }
        });
        mRecyclerCalculator.setAdapter(mAdapterCalculator);
    }

    /**
     * The progress dialog started here is closed by the banner callback, and also by the list's
     * success, empty or error listeners.
     */
    private void initData() {
        initCalculatorList();
        startProgressDialog();
        getBanner();
    }

    /**
     * Stores the list and rebuilds the carousel. A refresh in the logo state calls this again, so
     * the banner reloads without the list refetching.
     */
    private void getBanner() {
        mListRepository.getBanner(new Callback<List<EBanner>>() {
            @Override
            public void callback(List<EBanner> eBanners) {
                mEBanners=eBanners;
                stopProgressDialog();
                initBanner();
            }
        });
    }

    private void initBanner() {
        CBViewHolderCreator holderCreator=new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new HomeCarouselViewHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_convenient;
            }
        };
        // The two mipmaps are the unselected and selected page dots.
        mHeaderBannerView.setPages(holderCreator, mEBanners)
                .setPageIndicator(new int[]{R.mipmap.home_banner_page_nor, R.mipmap.home_banner_page_hover})
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Banner taps need a logged-in user. The tap records a type-2 task with
                        // the advert id through the host MainActivity before opening the page. An
                        // exception, such as a position outside the list, is printed, and then no
                        // page opens.
                        if(MyUtils.notLogin(_mActivity)){
                            return;
                        }
                        try {
                            EBanner item=mEBanners.get(position);
                            EntityTask entityTask = new EntityTask(2);
                            entityTask.setId(item.getAdvertid());
                            ((MainActivity)_mActivity).doTask(entityTask);
                            WebActivity.launch(_mActivity,item.getUrl(),item.getTitle());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Type 5 uses the video cache; every other type shares the article cache. The first call for a
     * cache loads through the repository, stores the result, then answers. Later calls answer at
     * once from the cache without a request.
     */
    private void getLocalList(int listType, final Callback<List<HomeMainRepository>> callback) {
        if(listType==5){
            if(mLocalVideoList==null){
                mListRepository.getLocalList(_mActivity, listType, new Action1<List<HomeMainRepository>>() {
                    @Override
                    public void call(List<HomeMainRepository> eHomes) {
                        mLocalVideoList=eHomes;
                        callback.callback(mLocalVideoList);
                    }
                });
            }else{
                callback.callback(mLocalVideoList);
            }
        }else{
            if(mLocalArticleList==null){
                mListRepository.getLocalList(_mActivity, listType, new Action1<List<HomeMainRepository>>() {
                    @Override
                    public void call(List<HomeMainRepository> eHomes) {
                        mLocalArticleList=eHomes;
                        callback.callback(mLocalArticleList);
                    }
                });
            }else{
                callback.callback(mLocalArticleList);
            }
        }
    }

    /**
     * Each calculator names its icon as a string. getIdentifier turns that name into a mipmap
     * resource id in this app's package, and it returns 0 when no such resource exists. The
     * resolved list is then appended to the grid adapter.
     */
    private void initCalculatorList() {
        mListRepository.getCalculatorList(new Callback<List<ECalculator>>() {
            @Override
            public void callback(List<ECalculator> entityCalculators) {
                for(ECalculator data:entityCalculators)
                {
                    data.setIconRes(getContext().getResources().getIdentifier(data.getIcon(),"mipmap",getContext().getPackageName()));
                }
                mAdapterCalculator.addAll(entityCalculators);
            }
        });
    }

    private void initListener() {
        mBtnTop.setOnClickListener(this);
        // The typed key becomes the search list's "title" parameter, and the search list then
        // refetches. The content type comes from the shared repository that setListType sets.
        mEtEditSearch.setOnEditorActionListener(new OnSearchEditorActionListener() {
            @Override
            protected void onSearchEditorAction(String key) {
                Logger.d(mListRepository.getType());
                String title = key;
                mTRecyclerSearchView.setParam("title",title);
                mTRecyclerSearchView.reFetch();
            }
        });

        // The logo state has no list to page through, so the spinner stops at once and only the
        // banner is refetched. For a typed list it turns load more back on, marks it loading and
        // zeroes the scroll offset.
        mTRecyclerView.setOnTRefreshListener(new TRecyclerView.OnTRefreshListener() {
            @Override
            public boolean onRefresh() {
                if(mListType==-1){
                    mTRecyclerView.setRefreshing(false);
                    getBanner();
                    return true;
                }else{
                    mTRecyclerView.setLoadMoreEnabled(true);
                    mTRecyclerView.setLoadMoreStatus(LoadingStatus.LOADING);
                    mTotalDy=0;
                    onListScrolled(mTotalDy);
                    return false;
                }
            }
        }).setOnErrorListener(new OnErrorListener() {
            // Clears both the load-more spinner and the progress dialog so a failed request
            // doesn't leave either showing.
            @Override
            public boolean onError(Throwable e) {
                mTRecyclerView.setLoadingMore(false);
                stopProgressDialog();
                return true;
            }
        }).setOnRequestSuccessListener(new OnRequestSuccessListener() {
            // The first successful load after a type change scrolls to the list title once. The
            // empty listener below does the same, so an empty list also lands there.
            @Override
            public boolean onRequestSuccess(List datas, int begin) {
                stopProgressDialog();
                if(mIsScrollToListTitle)
                {
                    scrollToListTitle();
                    mIsScrollToListTitle=false;
                }
                return false;
            }
        }).setOnEmptyListener(new OnEmptyListener() {
            @Override
            public void onEmpty() {
                stopProgressDialog();
                if(mIsScrollToListTitle)
                {
                    scrollToListTitle();
                    mIsScrollToListTitle=false;
                }
            }
        }).getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Button visibility is updated only when scrolling settles, while mTotalDy tracks
                // every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateBtnTopShow();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset comes from TRecyclerView itself rather than from adding up dy values.
                mTotalDy=mTRecyclerView.getOffsetToStart();
                onListScrolled(mTotalDy);
            }
        });
    }

    private void updateBtnTopShow() {
        mBtnTop.setVisibility(mTotalDy>0?View.VISIBLE:View.GONE);
    }

    private void onListScrolled(int totalDy) {
    }

    /**
     * Does nothing before initLazyView has created the list. Zeroing mTotalDy here makes
     * updateBtnTopShow hide the button at once.
     */
    private void listTop() {
        if(mTRecyclerView!=null){
            mTRecyclerView.scrollToPosition(0);
            mTotalDy=0;
            updateBtnTopShow();
        }
    }

    /**
     * Posted so the scroll runs after the header or adapter changes already queued on the list.
     * Position 2 is the search bar header, which puts the content right below it.
     */
    private void scrollToListTitle() {
        mTRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mTRecyclerView.scrollToPosition(2);
                updateBtnTopShow();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * While the fragment is shown the banner turns every 5000 ms. When it is hidden the banner
     * stops and all video players are released.
     */
    @Override
    public void onShowFragmen() {
        super.onShowFragmen();
        if(mHeaderBannerView!=null){
            mHeaderBannerView.startTurning(5000);
        }
    }

    @Override
    public void onHiddenFragmen() {
        super.onHiddenFragmen();
        JCVideoPlayer.releaseAllVideos();
        if(mHeaderBannerView!=null){
            mHeaderBannerView.stopTurning();
        }
    }

    /**
     * Every menu entry except back-to-top and search checks MyUtils.notLogin first and drops the
     * tap when it reports no login. The search button's login check is inside showSearchEdit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_top:
                listTop();
                break;
            case R.id.btn_search:
                showSearchEdit(true);
                break;
            case R.id.btn_video:
                if(MyUtils.notLogin(_mActivity)){
                    return;
                }
                setListType(5);
                break;
            case R.id.btn_article:
                if(MyUtils.notLogin(_mActivity)){
                    return;
                }
                setListType(1);
                break;
            case R.id.btn_adviser:
                if(MyUtils.notLogin(_mActivity)){
                    return;
                }
                // Law users go straight to business services; everyone else is routed by their
                // firm's status in getFirmInfo.
                if(UserManage.getInstance().isLawUser()){
                    BusinessServiceActivity.launch(_mActivity);
                }else{
                    getFirmInfo();
                }
                break;
            case R.id.btn_calculator:
                if(MyUtils.notLogin(_mActivity)){
                    return;
                }
                setListType(3);
                break;
            case R.id.btn_search_user:
                if(MyUtils.notLogin(_mActivity)){
                    return;
                }
                SearchActivity.launch(_mActivity);
                break;
        }
    }

    /**
     * 获取公司信息
     */
    private void getFirmInfo() {
        // Routes by firm status. Missing data or a missing status opens sign-in with mode 2.
        // Status "0" opens mode 3 with no recommend code, or mode 0 with one. Status "1" opens
        // counsel, status "2" opens sign-in mode 1, and status "3" opens pay feedback. Any other
        // status launches nothing.
        Api.getService().getFirmInfo(
                UserManage.getInstance().getUserId())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<EFirmInfo>(_mActivity) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        startProgressDialog();
                    }

                    @Override
                    protected void _onNext(BaseEntity<EFirmInfo> entity) {
                        stopProgressDialog();
                        if (entity.data==null||entity.data.getFirm_status()==null) {
                            CompanySignInActivity.launch(_mActivity,null, 2);
                        }else if("0".equals(entity.data.getFirm_status())&& TextUtils.isEmpty(entity.data.getRecommend_code())){
                            CompanySignInActivity.launch(_mActivity, entity.data,  3);
                        }else if("0".equals(entity.data.getFirm_status())&&!TextUtils.isEmpty(entity.data.getRecommend_code())){
                            CompanySignInActivity.launch(_mActivity, entity.data, 0);
                        }else if("1".equals(entity.data.getFirm_status())){
                            LawyerCounselActivity.launch(_mActivity);
                        }else if("2".equals(entity.data.getFirm_status())){
                            CompanySignInActivity.launch(_mActivity, entity.data,  1);
                        }else if("3".equals(entity.data.getFirm_status())||"3".equals(entity.data.getFirm_status())){
                            // String.valueOf lets the check work whatever type getPayTime returns.
                            // For example, a pay time of 1 becomes "1" and gives mode 1; anything
                            // else gives mode 2.
                            CompanyPayFeedbackActivity.launch(_mActivity, entity.data, "1".equals(String.valueOf(entity.data.getPayTime()))?1:2);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        stopProgressDialog();
                        ToastUtils.showError(message);
                    }
                });
    }

    /**
     * Opening needs login. If the login check fails, the flag is reset so backPress does not treat
     * the overlay as open. Closing clears the text, the results and the "title" parameter, so the
     * next open starts empty. The bus event carries null on open and an empty string on close.
     */
    private void showSearchEdit(boolean show) {
        mShowSearchEdit = show;
        if (mShowSearchEdit) {
            if(MyUtils.notLogin(_mActivity)){
                mShowSearchEdit = false;
                return;
            }
            mLayoutSearchEdit.setVisibility(View.VISIBLE);
            MyUtils.showKey(mEtEditSearch);
            RxBus.getInstance().post("显示主页底部导航栏", null);

        } else {
            mEtEditSearch.setText("");
            mSearchAdapter.clear();
            mLayoutSearchEdit.setVisibility(View.GONE);
            MyUtils.hideKey(mEtEditSearch);
            RxBus.getInstance().post("显示主页底部导航栏", "");
            mTRecyclerSearchView.setParam("title", "");
        }
    }


    /**
     * Logged-out users are marked complete, which hides every task button. In the logo state (-1)
     * no case matches, and the flag keeps its last value.
     */
    private void updateCompleteTask() {
        if(!UserManage.getInstance().isLogin()){
            mListAdapter.setCompleteTask(true);
            return;
        }
        // list type -> task type: video 5 -> 3, article 1 -> 4, calculator 3 -> 5
        switch (mListType){
            case 5:
                mListAdapter.setCompleteTask(TaskManage.isCompleteTaskFormType(3));
                break;
            case 1:
                mListAdapter.setCompleteTask(TaskManage.isCompleteTaskFormType(4));
                break;
            case 3:
                mListAdapter.setCompleteTask(TaskManage.isCompleteTaskFormType(5));
                break;
        }
    }

    /**
     * Logo mode shows the logo on white and hides the search bar content. Other modes reverse this
     * and use the app background colour.
     */
    private void showLogo(boolean show) {
        mHeaderSearchBarContent.setVisibility(show?View.GONE:View.VISIBLE);
        mHeaderLogoIv.setVisibility(show?View.VISIBLE:View.GONE);
        mTRecyclerView.setBackgroundColor(show?Color.WHITE:getResources().getColor(R.color.app_backgroup_color));
    }

    /**
     * mListType and the done flag are updated before any view changes, because the refetch and the
     * cell redraws below read them.
     */
    private void setListType(int listType) {
        Logger.d(listType);
        mListType=listType;
        updateCompleteTask();
        if(listType==-1){
            showLogo(true);
        }else if(listType==1 ||listType==5){
            showLogo(false);
            mHeaderSearchBar.setBackgroundResource(listType==5 ? R.color.home_search_video:R.color.home_search_article);
            mLayoutHeaderSearchBg.setBackgroundResource(listType==5 ? R.color.home_search_video:R.color.home_search_article);
            mTvHeaderSearchTitle.setText(listType==5 ? "精彩视频":"问答文章");
            mTvHeaderSearchHint.setText(listType==5 ? "搜索视频":"搜索文章");
            mTvEditSearchTitle.setText(listType==5 ? "精彩视频":"问答文章");
            mEtEditSearch.setHint(listType==5 ? "搜索视频":"搜索文章");
            mBtnSearch.setVisibility(View.VISIBLE);
            mListAdapter.setViewType(listType);
            mSearchAdapter.setViewType(listType);
            mListRepository.setType(listType);
            // Leaving calculator mode removes the grid header and turns load more back on.
            if(mIsAddHeaderCalculator){
                mTRecyclerView.removeHeaderView(mHeaderCalculator);
                mTRecyclerView.setLoadMoreEnabled(true);
                mIsAddHeaderCalculator=false;
            }
            startProgressDialog();
            // The scroll flag is set after the refetch call; the success or empty listener clears
            // it.
            mTRecyclerView.reFetch(false);
            mIsScrollToListTitle=true;
        }else{
            showLogo(false);
            mTvHeaderSearchTitle.setText("法律计算器");
            mHeaderSearchBar.setBackgroundResource(R.color.home_search_calculator);
            mLayoutHeaderSearchBg.setBackgroundResource(R.color.home_search_calculator);
            mTRecyclerView.setLoadMoreEnabled(false);
            mBtnSearch.setVisibility(View.GONE);
            // The grid header is added only on entering calculator mode. Both adapters are cleared
            // then so article or video rows don't show under the grid. The repository type is not
            // changed here, so it keeps the previous article or video type.
            if(!mIsAddHeaderCalculator){
                mTRecyclerView.addHeaderViewFillFather(mHeaderCalculator);
                mListAdapter.clear();
                mSearchAdapter.clear();
            }
            mIsAddHeaderCalculator=true;
            scrollToListTitle();
        }
    }

    /**
     * Replaces the main list with the locally loaded items for the given type, logging each item's
     * data first.
     */
    private void loadLocalListData(int listType) {
        getLocalList(listType, new Callback<List<HomeMainRepository>>() {
            @Override
            public void callback(List<HomeMainRepository> homeMainRepositories) {
                mListAdapter.clear();
                for(HomeMainRepository repository:homeMainRepositories){
                    Logger.d(repository.data.toString());
                }
                mListAdapter.addAll(homeMainRepositories);
            }
        });
    }

    /**
     * Tapping the dim background is handled by doing nothing, so it does not close the overlay;
     * only the exit button does.
     */
    @OnClick({R.id.btn_edit_search_exit, R.id.layout_search_edit_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_edit_search_exit:
                showSearchEdit(false);
                break;
            case R.id.layout_search_edit_bg:
                break;
        }
    }

    /**
     * Returns true when the back press was used to close the search overlay, and false to let the
     * caller handle it.
     */
    public boolean backPress() {
        if (mShowSearchEdit) {
            showSearchEdit(false);
            return true;
        }
        return false;
    }

    /**
     * Public entry points that switch the home list to videos, articles or calculators through
     * setListType.
     */
    public void showVideo() {
        setListType(5);
    }

    public void showArticle() {
        setListType(1);
    }

    public void showCalculator() {
        setListType(3);
    }


    /**
     * Unregisters the task-completion key, because its handler works on this fragment's views,
     * which are being destroyed here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getInstance().unregister("完成每日任务");

    }

    private static final int TYPE_LIST_LOGO=-1;
}
