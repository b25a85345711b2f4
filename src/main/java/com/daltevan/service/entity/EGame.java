/*
 * Holds one game entry: its count, balance, image, mode, id and URL, plus an isMore flag.
 * compareTo orders entries by count, from highest to lowest.
 */
package com.daltevan.service.entity;

import android.support.annotation.NonNull;

public class EGame implements Comparable<EGame>{
    /**
     * The mode codes are strings, so comparisons against them need equals.
     */
    public static final String TYPE_DOUBLE = "1";
    public static final String TYPE_SINGLE = "2";
    private int count;

    private String game_balance;
    private String game_img_url;

    private String game_mode;

    private String id;
    private String game_url;

    /**
     * A plain flag with no effect inside this class; compareTo ignores it.
     */
    private boolean isMore;

    /**
     * Subtracts this count from the other entry's count, which gives descending order. With counts
     * 3 and 5, the entry with 3 gets 5 - 3 = 2 and sorts after the 5. The result stays correct
     * only while the difference fits in an int.
     */
    @Override
    public int compareTo(@NonNull EGame eGame) {
        return eGame.getCount() - this.count;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGame_balance() {
        return game_balance;
    }

    public void setGame_balance(String game_balance) {
        this.game_balance = game_balance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGame_img_url() {
        return game_img_url;
    }

    public void setGame_img_url(String game_img_url) {
        this.game_img_url = game_img_url;
    }

    public String getGame_mode() {
        return game_mode;
    }

    public void setGame_mode(String game_mode) {
        this.game_mode = game_mode;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }
}
