/*
 * Builds the default emoji set once, when the class loads, by pairing each text code with the
 * drawable at the same index, and hands out that one shared array.
 */
package com.daltevan.service.view.im.emoji;

import com.daltevan.service.R;

/**
 * 默认表情：文字代码与图标一一对应，EaseSmileUtils 把文字里的代码换成图标
 */
public class EaseDefaultEmojiconDatas {

    /**
     * Must stay the same length and order as ICONS; createData indexes both by the icon position,
     * so a shorter text array would throw.
     */
    private static final String[] EMOJI_TEXTS = {
            "[微笑]", "[大笑]", "[眨眼]", "[惊讶]", "[吐舌]", "[酷]",
            "[生气]", "[困惑]", "[害羞]", "[难过]", "[大哭]", "[无语]"
    };

    private static final int[] ICONS = {
            R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6,
            R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12
    };

    private static final EaseEmojicon[] DATA = createData();

    private static EaseEmojicon[] createData() {
        EaseEmojicon[] emojicons = new EaseEmojicon[ICONS.length];
        for (int i = 0; i < ICONS.length; i++) {
            emojicons[i] = new EaseEmojicon(ICONS[i], EMOJI_TEXTS[i]);
        }
        return emojicons;
    }

    public static EaseEmojicon[] getData() {
        return DATA;
    }
}
