/*
 * Groups a dialog entry's title, optional subtitle and int values into public fields, set through
 * five constructors that each fill a different subset; fields a constructor does not take keep
 * their defaults, with type at -1 and the other ints at 0.
 */
package com.daltevan.service.entity;

public class EDialog {
    public String title;
    public String titleSub;
    public int type = -1;
    public int icon;
    public int id;
    public int textColor;

    public EDialog(String title) {
        this.title = title;
    }

    public EDialog(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public EDialog(String title, int icon, int textColor) {
        this.title = title;
        this.icon = icon;
        this.textColor = textColor;
    }


    public EDialog(String title, String titleSub, int icon) {
        this.title = title;
        this.titleSub = titleSub;
        this.icon = icon;
    }

    public EDialog(String title, String titleSub, int icon, int textColor) {
        this.title = title;
        this.titleSub = titleSub;
        this.icon = icon;
        this.textColor = textColor;
    }
}
