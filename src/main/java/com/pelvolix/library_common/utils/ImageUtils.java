/*
 * Loads images into an ImageView with Glide from a URL or a resource id, optionally circle-cropped
 * for avatars. Each call starts a new request for the target view.
 */
package com.pelvolix.library_common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片；displayRound 裁成圆形（头像）
 */
public class ImageUtils {

    public static void display(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void display(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    public static void displayRound(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void displayRound(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * This overload binds the request's lifecycle to the given context rather than to the view.
     */
    public static void displayRound(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
