/*
 * Shows each EGame as a cover image in a tile sized so three fit across the screen, with height
 * fixed at 1.36 times the width, both computed once in the constructor. An entry flagged as more
 * shows a bundled more picture in place of its game image.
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

import java.util.List;

public class GameAdapter extends CommonAdapter<EGame> {

    private final int mItemWidth;
    private int mItemHeight;

    public GameAdapter(Context context, List<EGame> datas) {
        super(context, R.layout.item_game_item_img, datas);
        int screenWidth = DisplayUtil.getScreenWidth(context);
        int line = DisplayUtil.dip2px(10) * 4;// *4 占位并用于填充
        // Four 10dp gaps are removed before dividing by three: on a 1080px screen at density 3,
        // 1080 minus 120 is 960, giving 320px wide and 435px high after truncation.
        mItemWidth = (screenWidth - line) / 3;
        mItemHeight = (int) (mItemWidth * 1.36f);
    }

    @Override
    protected void convert(ViewHolder holder, EGame eGame, int position) {
        ImageView imageView = holder.getView(R.id.image);
        // The view's layout params are overwritten on every bind, so recycled views keep the
        // computed size.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemHeight;
        imageView.setLayoutParams(layoutParams);
        if (eGame.isMore()) {
            ImageUtils.display(imageView, R.mipmap.ic_game_more_l);
        } else {
            ImageUtils.display(imageView, eGame.getGame_img_url());
        }
    }
}
