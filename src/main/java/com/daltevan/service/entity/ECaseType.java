/*
 * Case type entry with a read-only id, name and icon name, plus a settable icon resource id and a
 * selection flag for list screens.
 */
package com.daltevan.service.entity;

/**
 * 案件类型（assets tb_law_category_info.json），icon 为 mipmap 名，iconRes 由界面按名字查出
 */
public class ECaseType {
    private String id;
    private String name;
    private String icon;
    private int iconRes;
    /**
     * False by default; changed through setSelect.
     */
    private boolean select;

    public String getId() {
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

    public boolean isSelect() {
        return select;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
