/*
 * Integer view-type constants for recycler items. The values are distinct but not contiguous, so
 * code should compare them, not order or index them.
 */
package com.pelvolix.library_common.recycler.h;

public class ItemType {
    public static final int TYPE_TEXT_ITEM = 1;
    public static final int TYPE_PHOTO_ITEM = 3;
    public static final int TYPE_AD_ITEM = 4;//广告
    public static final int TYPE_VIDEO_ITEM = 5;//视频
    public static final int TYPE_TITLE_ITEM = 123;

    public static final int TYPE_MORE_ITEM = 888;

    public static final int TYPE_NULL_ITEM = 666;
}
