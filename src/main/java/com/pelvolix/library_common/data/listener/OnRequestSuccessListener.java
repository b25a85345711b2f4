/*
 * One shared callback for refresh and first load, taking the data list and a size and returning a
 * boolean.
 */
package com.pelvolix.library_common.data.listener;

import java.util.List;

/**
 * 刷新和启动加载数据一般处理大多相同，这里提供统一的接口
 */
public interface OnRequestSuccessListener {
    public boolean onRequestSuccess(List dataList, int size);
}
