/*
 * Gives list repositories a public clone that returns a shallow copy, so any field holding an
 * object stays shared between the copy and the original.
 */
package com.daltevan.service.base;

/**
 * 列表数据仓库的基类：TRecyclerView 为每一行复制一份仓库再放入该行数据
 */
public class BaseRepository implements Cloneable {

    /**
     * 浅复制
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // 实现了 Cloneable，不会发生
            throw new AssertionError(e);
        }
    }
}
