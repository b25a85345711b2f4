/*
 * Value pairing an emoji drawable id with its text code. The only constructor always sets type
 * NORMAL, and getName and getIdentityCode both return the same text code as getEmojiText.
 */
package com.daltevan.service.view.im.emoji;

/**
 * 一个表情：图标和它在消息文字里的代码（如 "[微笑]"）
 */
public class EaseEmojicon {
    /** 普通表情插入输入框；大表情单独作为一条消息发送 */
    public enum Type {
        NORMAL, BIG_EXPRESSION
    }

    private int icon;
    private String emojiText;
    private Type type;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = Type.NORMAL;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }

    /**
     * 表情名称，即它的文字代码
     */
    public String getName() {
        return emojiText;
    }

    /**
     * 表情的唯一标识，即它的文字代码
     */
    public String getIdentityCode() {
        return emojiText;
    }
}
