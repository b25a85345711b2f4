/*
 * Lists lawyers known to the user for the logged-in user's province and city, and lets the user
 * search for one and start a chat. initData asks the presenter for the list; its callbacks fill a
 * ranking header and the main list. The search box's IME search action sends the trimmed key to
 * the presenter, and the single result replaces the list until search is closed. Closing search
 * restores a snapshot taken when it opened. Tapping a lawyer either opens chat directly or, for
 * lawyer users, waits for a friendship check. The tapped user is kept in mItemUser so the later
 * callback can open chat or send a contact request through Hyphenate's EMClient.
 */
package com.daltevan.service.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EHXFriend;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.ui.chat.activity.ChatActivity;
import com.daltevan.service.ui.search.adapter.SearchAdapter;
import com.daltevan.service.ui.search.contract.SearchLawContract;
import com.daltevan.service.ui.search.model.SearchLawModel;
import com.daltevan.service.ui.search.presenter.SearchLawPresenter;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContactManager;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchLawPresenter, SearchLawModel> implements
        SearchLawContract.View {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.tv_edit_search)
    TextView mTvEditSearch;
    @BindView(R.id.btn_edit_search_exit)
    TextView mBtnEditSearch;
    @BindView(R.id.layout_search_edit)
    LinearLayout mLayoutSearchEdit;
    @BindView(R.id.et_edit_search)
    EditText mEtEditSearch;
    @BindView(R.id.trecycle)
    TRecyclerView mTRecyclerView;
    @BindView(R.id.layout_error_location)
    View mLayoutErrorLocation;
    @BindView(R.id.submit)
    TextView mSubmit;
    private View mHeaderRanking;
    private RecyclerView mRecyclerRanking;
    private CommonAdapter<EUserInfo> mTopAdapter;
    private SearchAdapter mListAdapter;
    //是否显示编辑框
    private boolean mShowSearch;
    /**
     * Snapshot of the main list taken when search opens, put back when it closes.
     */
    private List<EUserInfo> mListData;
    //点击事件要用的好友信息
    private EUserInfo mItemUser;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        // Binds this view and the model to the presenter; every later mPresenter call depends on
        // this.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("查找熟人律师");
        mListAdapter = new SearchAdapter(mContext);
        // Must run before the listener is set on mTopAdapter below, because that adapter is
        // created here.
        initHeaderView();
        mListAdapter.setOnItemClickListener(mEUserInfoOnSimpItemClickListener);
        mTopAdapter.setOnItemClickListener(mEUserInfoOnSimpItemClickListener);

        // Pull-to-refresh and load-more are turned off, so the list only changes through the
        // presenter callbacks and the search toggle.
        mTRecyclerView.setAdapter(mListAdapter).
                setRefreshEnabled(false).
                        setLoadMoreEnabled(false).addHeaderViewFillFather(mHeaderRanking)
                .getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging the list while search is open closes search, which also restores the
                // saved list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mShowSearch)
                    showSearch(false);
            }
        });

        mEtEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = mEtEditSearch.getText().toString().trim();
                    // After trimming, input made only of spaces counts as empty. Returning false
                    // leaves the action unconsumed, and no request is sent.
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtils.showWarning("请输入 律师姓名/手机号");
                        return false;
                    }
                    mPresenter.searchLawyerInfo(searchKey);
                    return true;
                }
                return false;
            }
        });

        initData();
    }

    private void initData() {
        // Also called when the error layout is tapped, so it doubles as a retry.
        Logger.d();
        mPresenter.getLawyerFamiliaritys(UserManage.getInstance().getLoginUser().getProvince(),
                UserManage.getInstance().getLoginUser().getCity());
    }

    private void initHeaderView() {
        mHeaderRanking = View.inflate(mContext, R.layout.layout_header_ranking, null);
        mRecyclerRanking = fv(mHeaderRanking, R.id.recycler_ranking);

        mTopAdapter = new CommonAdapter<EUserInfo>(mContext, R.layout.item_ranking) {
            @Override
            protected void convert(ViewHolder holder, EUserInfo data, int position) {
                // Appends 律师 to the name, e.g. a lawyer_name of 王 shows as 王律师.
                holder.setText(R.id.tv_name, String.format("%s律师", data.getLawyer_name()));
                ImageView img = holder.getView(R.id.icon_avatar);
                ImageUtils.displayRound(mContext, img, data.getAvatar_imgurl());
            }
        };
        mRecyclerRanking.setAdapter(mTopAdapter);
    }

    /**
     * Built as a field initializer, so it already exists when initView attaches it to both
     * adapters.
     */
    OnSimpItemClickListener<EUserInfo> mEUserInfoOnSimpItemClickListener =
            new OnSimpItemClickListener<EUserInfo>() {
                @Override
                public void onItemClick(EUserInfo item, View view, ViewHolder
                        holder, int position) {
                    // 如果是律师身份，先判断是否是好友，再跳转
                    String lawyerid = item.getG_lawyerid();
                    // Marks the tapped item as a lawyer and copies g_lawyerid into lawyerid before
                    // the item is handed to chat. This changes the list's own object.
                    item.setIdentity("1");
                    item.setLawyerid(lawyerid);
                    mItemUser = item;
                    // Lawyer users may only chat with lawyers who are already friends, so they
                    // wait for returnCheckFriendshipLawyer. Other users go straight to chat.
                    if (UserManage.getInstance().isLawUser()) {
                        mPresenter.checkFriendshipLawyer(UserManage.getInstance().getLoginUser
                                ().getAccount(), item.getAccount());
                    } else {
                        ChatActivity.launch(mContext, item);
                    }
                }
            };

    @OnClick({R.id.back, R.id.tv_edit_search, R.id.btn_edit_search_exit, R.id
            .layout_error_location, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_edit_search:
                showSearch(true);
                break;
            case R.id.btn_edit_search_exit:
                showSearch(false);
                break;
            case R.id.layout_error_location:
                initData();
                break;
        }
    }

    private void showSearch(boolean show) {
        mShowSearch = show;
        if (show) {
            // Saves the current list before a search result can replace it.
            mListData = mListAdapter.getAll();
            mTvEditSearch.setVisibility(View.GONE);
            mEtEditSearch.setVisibility(View.VISIBLE);
            mBtnEditSearch.setVisibility(View.VISIBLE);
            MyUtils.showKey(mEtEditSearch);
        } else {
            // Restores the saved list, clears the input and hides the keyboard.
            mListAdapter.setDatas(mListData);
            mTRecyclerView.notifyDataSetChanged();
            mEtEditSearch.setText("");
            mTvEditSearch.setVisibility(View.VISIBLE);
            mEtEditSearch.setVisibility(View.GONE);
            mBtnEditSearch.setVisibility(View.GONE);
            MyUtils.hideKey(mEtEditSearch);
        }
    }

    @Override
    public void onBackPressed() {
        // While search is open, back closes it instead of leaving the screen.
        if (mShowSearch) showSearch(false);
        else super.onBackPressed();
    }

    @Override
    public void returnLawyerFamiliaritysTop(List<EUserInfo> list) {
        mTopAdapter.setDatas(list);
    }

    @Override
    public void returnLawyerFamiliaritys(List<EUserInfo> list) {
        mTRecyclerView.setListData(list);
    }

    @Override
    public void returnSearchLawyerInfo(EUserInfo eUserInfo) {
        // A single search hit is shown as a one-element list in place of the current data.
        mTRecyclerView.setListData(Arrays.asList(eUserInfo));
    }

    @Override
    public void returnCheckFriendshipLawyer(boolean isFriend) {
        if (isFriend) {
            ChatActivity.launch(mContext, mItemUser);
        } else {
            // On confirm, the dialog sends a contact request to the user stored in mItemUser.
            getDialogBuilder("添加为律师朋友，开始聊天",
                    "添加",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendAddFriend(mItemUser);
                        }
                    }).show();
        }
    }

    /**
     * 添加好友
     */
    private void sendAddFriend(EUserInfo user) {
        try {
            String toAddUsername = user.getAccount();
            Logger.d(toAddUsername);

            // The request message is this user's avatar, name, a greeting and type "0", serialized
            // to JSON and sent as the reason text of the contact invitation.
            EHXFriend friend = new EHXFriend();
            friend.setAvatar(UserManage.getInstance().getAvatar());
            friend.setName(UserManage.getInstance().getLoginUser().getActualname());
            friend.setMessage("请求加您为好友");
            friend.setType("0");
            String json = JsonUtils.toJson(friend);
            Logger.d(json);
            EMContactManager emContactManager = EMClient.getInstance().contactManager();
            emContactManager.addContact(toAddUsername, json);
            // Only reached if addContact returns without throwing; a thrown exception skips the
            // success toast and shows an error tip.
            ToastUtils.showSuccess("已发送添加好友请求");
        } catch (Exception e) {
            Logger.e(e);
            showErrorTip("发送添加好友请求失败");
        }
    }

    @Override
    public void showLoading(String title) {
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Dismisses any progress dialog first, so an error toast never appears with the dialog
        // still up.
        stopLoading();
        ToastUtils.showError(msg);
    }
}
