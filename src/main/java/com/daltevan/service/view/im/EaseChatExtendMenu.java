/*
 * Holds only the callback interface for extend-menu item clicks, which receives the item id and
 * the clicked view.
 */
package com.daltevan.service.view.im;

import android.view.View;

/**
 * 输入栏的“更多”菜单已去掉（相册、拍照、位置在主菜单上），只留下菜单项点击的回调接口
 */
public class EaseChatExtendMenu {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
