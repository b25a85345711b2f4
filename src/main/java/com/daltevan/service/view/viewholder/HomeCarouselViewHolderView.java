/*
 * Binds one EBanner to a carousel page. The holder's own item view is used directly as the
 * ImageView, set to crop-fill, and loaded from the banner's cover URL.
 */
package com.daltevan.service.view.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.daltevan.service.entity.EBanner;
import com.pelvolix.library_common.utils.ImageUtils;

/**
 * 轮播的ViewHolderView
 */
public class HomeCarouselViewHolderView extends Holder<EBanner> {

    private ImageView mImageView;

    public HomeCarouselViewHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // The cast requires the page view given to the constructor to be an ImageView itself, not
        // a container that holds one.
        mImageView = (ImageView) itemView;
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void updateUI(EBanner data) {
        ImageUtils.display(mImageView, data.getCover_url());
    }
}
