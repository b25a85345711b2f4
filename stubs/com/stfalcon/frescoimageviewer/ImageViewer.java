// Stand-in for ImageViewer of FrescoImageViewer (com.stfalcon.frescoimageviewer, fork API), which no registry serves: a full-screen pager of images with an overlay view.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class ImageViewer {

    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    /** Closes the viewer it came from. */
    public interface ShutDown {
        void shutDown();
    }

    private final Dialog mDialog;

    private ImageViewer(Builder<?> builder) {
        Context context = builder.mContext;
        FrameLayout root = new FrameLayout(context);
        // The pages sit in a plain ViewPager inside a full-screen dialog, so there is no
        // swipe-to-dismiss gesture as in FrescoImageViewer.
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new ImageViewerAdapter<>(context, builder.mImages, builder.mLongClickListener));
        pager.setPageMargin(builder.mImageMargin);
        pager.setCurrentItem(builder.mStartPosition, false);
        final OnImageChangeListener changeListener = builder.mImageChangeListener;
        if (changeListener != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    changeListener.onImageChange(position);
                }
            });
        }
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (builder.mOverlayView != null) {
            root.addView(builder.mOverlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(root);
        mDialog.show();
        if (changeListener != null) {
            changeListener.onImageChange(pager.getCurrentItem());
        }
    }

    public ShutDown getShutDown() {
        return new ShutDown() {
            @Override
            public void shutDown() {
                mDialog.dismiss();
            }
        };
    }

    public static class Builder<T> {
        private final Context mContext;
        private final List<T> mImages;
        private int mStartPosition;
        private int mImageMargin;
        private View mOverlayView;
        private OnImageChangeListener mImageChangeListener;
        private ImageViewerAdapter.OnItemLongClickListener mLongClickListener;

        /** images are URLs or file paths, shown in this order. */
        public Builder(Context context, List<T> images) {
            mContext = context;
            mImages = images;
        }

        public Builder<T> setStartPosition(int position) {
            mStartPosition = position;
            return this;
        }

        /** Space between images, from a dimension resource. */
        public Builder<T> setImageMargin(Context context, int dimen) {
            mImageMargin = context.getResources().getDimensionPixelSize(dimen);
            return this;
        }

        /** A view laid over the images, full size. */
        public Builder<T> setOverlayView(View view) {
            mOverlayView = view;
            return this;
        }

        /** Told the position of the image on screen: at the start and after each swipe. */
        public Builder<T> setImageChangeListener(OnImageChangeListener listener) {
            mImageChangeListener = listener;
            return this;
        }

        public Builder<T> setOnItemLongClickListener(ImageViewerAdapter.OnItemLongClickListener listener) {
            mLongClickListener = listener;
            return this;
        }

        public ImageViewer show() {
            return new ImageViewer(this);
        }
    }
}
