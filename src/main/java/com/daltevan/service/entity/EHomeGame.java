/*
 * A titled group holding a list of EGame entries, both read-only.
 */
package com.daltevan.service.entity;

import java.util.List;

/**
 * 游戏分组
 */
public class EHomeGame {
    private String title;
    private List<EGame> list;

    public String getTitle() {
        return title;
    }

    public List<EGame> getList() {
        return list;
    }
}
