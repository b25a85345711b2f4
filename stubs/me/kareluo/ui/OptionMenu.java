// Stand-in for OptionMenu of PopupMenu (me.kareluo.ui), which no registry serves: one menu item's id and title.
package me.kareluo.ui;

public class OptionMenu {

    private final int mId;
    private final CharSequence mTitle;

    public OptionMenu(int id, CharSequence title) {
        mId = id;
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
