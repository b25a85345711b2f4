/*
 * Renders each paged GameListRepository entry as a game cover sized for a three-column grid,
 * reading the game from the entry's data field. Width and height use the same formula as
 * GameAdapter: screen width minus four 10dp gaps, divided by three, with height 1.36 times that.
 */
package com.daltevan.service.ui.game;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltevan.service.R;
import com.daltevan.service.entity.EGame;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.DisplayUtil;
import com.pelvolix.library_common.utils.ImageUtils;

public class GameListAdapter extends CommonAdapter<GameListRepository> {

    private final int mItemWidth;
    private int mItemHeight;

    public GameListAdapter(Context context) {
        super(context, R.layout.item_game_item_img);
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int line = DisplayUtil.dip2px(10) * 4;// *4 占位并用于填充
        mItemWidth = (screenWidth - line) / 3;
        mItemHeight = (int) (mItemWidth * 1.36f);
    }

    @Override
    protected void convert(ViewHolder holder, GameListRepository repository, int position) {
        EGame eGame = repository.data;
        ImageView imageView = holder.getView(R.id.image);
        // Params are rewritten on every bind so recycled cells keep the computed size.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemHeight;
        imageView.setLayoutParams(layoutParams);
        ImageUtils.display(imageView, eGame.getGame_img_url());
    }
}
