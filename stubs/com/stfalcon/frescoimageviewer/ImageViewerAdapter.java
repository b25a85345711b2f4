// Stand-in for ImageViewerAdapter of FrescoImageViewer (com.stfalcon.frescoimageviewer), which no registry serves: one full-screen page per image URL or path.
package com.stfalcon.frescoimageviewer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageViewerAdapter<T> extends PagerAdapter {

    public interface OnItemLongClickListener {
        boolean onItemLongClickListener(View view, int position);
    }

    private final Context mContext;
    private final List<T> mImages;
    private final OnItemLongClickListener mLongClickListener;

    ImageViewerAdapter(Context context, List<T> images, OnItemLongClickListener longClickListener) {
        mContext = context;
        mImages = images;
        mLongClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.BLACK);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mLongClickListener != null && mLongClickListener.onItemLongClickListener(v, position);
            }
        });
        // Each page is a plain ImageView that Glide loads from the item's string form.
        // FrescoImageViewer shows its pages in Fresco drawee views that can be pinch-zoomed, and
        // these pages cannot.
        Glide.with(mContext).load(String.valueOf(mImages.get(position))).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
