/*
 * Plain holder for one emoji group: the tab's icon drawable id and the list of emojis the emoji
 * panel shows when that tab is tapped.
 */
package com.daltevan.service.view.im.emoji;

import java.util.List;

/**
 * 一组表情（表情面板底部的一个标签）
 */
public class EaseEmojiconGroupEntity {
    /** 标签上的图标 */
    private int icon;
    private List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
