/*
 * Calculator entry whose id, name and icon name are read-only, while iconRes and url can be set
 * after the entry is built.
 */
package com.daltevan.service.entity;

/**
 * 法律计算器（assets tb_law_calculator_info.json），icon 为 mipmap 名，iconRes 由界面按名字查出
 */
public class ECalculator {
    private int id;
    private String name;
    private String icon;
    /**
     * Stays zero until set; no lookup happens in this class.
     */
    private int iconRes;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getUrl() {
        return url;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
