/*
 * Lists games of one mode in a three-column grid loaded through a TRecyclerView. launch passes the
 * mode as the type extra. initView reads it, titles the page single- or two-player, and passes it
 * to GameListRepository as the gameMode parameter before fetching. Tapping a tile toasts the game
 * URL and opens it in WebActivity.
 */
package com.daltevan.service.ui.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.ui.web.WebActivity;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.ToastUtils;

public class GameListActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.trecycle)
    TRecyclerView mTrecycle;
    //1 单人   其他 双人
    private String mType;

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, GameListActivity.class);
        // The extra key must match the one read in initView; "1" selects single-player, any other
        // value two-player.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mType = getIntent().getStringExtra("type");
        // mType is dereferenced here, so the screen must be started with the type extra present,
        // as launch does.
        mTitle.setText(mType.equals("1") ? "单人游戏" : "双人游戏");

        GameListRepository model = new GameListRepository();
        // GameListRepository is both the data source and the item type handed to the click
        // listener, whose data field holds one EGame.
        mTrecycle.setModel(model).setParam("gameMode", mType)
                .setAdapter(new GameListAdapter(mContext))
                .setOnItemClickListener(new OnSimpItemClickListener<GameListRepository>() {
                    @Override
                    public void onItemClick(GameListRepository item, View view, ViewHolder holder, int position) {
                        ToastUtils.show(item.data.getGame_url());
                        WebActivity.launch(mContext, item.data.getGame_url(), "", 1);
                    }
                });
        //设置3排
        mTrecycle.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        mTrecycle.setBackgroundColor(Color.WHITE);
        // reFetch comes after the model, gameMode parameter, adapter and three-column grid are in
        // place, so the first request and its results use all of them.
        mTrecycle.reFetch();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
