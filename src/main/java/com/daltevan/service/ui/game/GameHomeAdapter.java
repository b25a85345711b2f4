/*
 * Lists home sections, each with a title and a nested RecyclerView of game tiles. Every bind
 * builds a fresh GameAdapter from the section's games. Tile clicks from that adapter go to the
 * listener set with setOnItemGameClickListener.
 */
package com.daltevan.service.ui.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltevan.service.R;
import com.daltevan.service.entity.EGame;
import com.daltevan.service.entity.EHomeGame;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;

public class GameHomeAdapter extends CommonAdapter<EHomeGame> {

    OnItemGameClickListener mOnItemGameClickListener;

    public GameHomeAdapter(Context context) {
        super(context, R.layout.item_game_item);
    }

    @Override
    protected void convert(ViewHolder holder, EHomeGame homeGame, int position) {
        holder.setText(R.id.tv_title, homeGame.getTitle());
        RecyclerView recyclerView = holder.getView(R.id.recycler);
        // A new inner adapter and click listener are created on every bind, so nothing from an
        // earlier row's adapter carries over.
        GameAdapter adapter = new GameAdapter(mContext, homeGame.getList());

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnSimpItemClickListener<EGame>() {
            @Override
            public void onItemClick(EGame item, View view, ViewHolder holder, int position) {
                // The outer listener is read at click time, so it may be set after rows are bound;
                // with none set, clicks are ignored.
                if (mOnItemGameClickListener != null) {
                    mOnItemGameClickListener.onItemClick(item, view, holder, position);
                }
            }
        });
    }

    public void setOnItemGameClickListener(OnItemGameClickListener onItemGameClickListener) {
        mOnItemGameClickListener = onItemGameClickListener;
    }

    /**
     * Receives the inner tile's game, view, holder and position within its own section, not the
     * outer row position.
     */
    public interface OnItemGameClickListener {
        void onItemClick(EGame item, View view, ViewHolder holder, int position);
    }

}
