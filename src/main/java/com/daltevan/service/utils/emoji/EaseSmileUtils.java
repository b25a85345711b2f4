/*
 * Turns emoji codes in text into inline icons. A static block builds a code-to-icon map and one
 * regex that matches any of the default codes. getSmiledText lays an ImageSpan over each match and
 * leaves the text itself unchanged.
 */
package com.daltevan.service.utils.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.daltevan.service.view.im.emoji.EaseDefaultEmojiconDatas;
import com.daltevan.service.view.im.emoji.EaseEmojicon;
import com.pelvolix.library_common.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情代码（如 "[微笑]"）换成表情图标
 */
public class EaseSmileUtils {

    /**
     * Maps each emoji code string to its drawable resource id. It is filled once, together with
     * PATTERN.
     */
    private static final Map<String, Integer> EMOTICONS = new HashMap<>();
    private static final Pattern PATTERN;

    static {
        // Joins every code into one alternation such as a|b|c. The regex tries alternatives in
        // data order, so an earlier code that is a prefix of a later one takes the match.
        StringBuilder regex = new StringBuilder();
        for (EaseEmojicon emojicon : EaseDefaultEmojiconDatas.getData()) {
            EMOTICONS.put(emojicon.getEmojiText(), emojicon.getIcon());
            if (regex.length() > 0) {
                regex.append('|');
            }
            // Quoting makes brackets and other regex characters in a code match literally.
            regex.append(Pattern.quote(emojicon.getEmojiText()));
        }
        PATTERN = Pattern.compile(regex.toString());
    }

    /**
     * 文字不变，表情代码上盖一个约 20dp 的图标；null 当作空文字
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The text is copied into a new Spannable. Spans are added to the copy and the caller's
        // text is left unchanged.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        int size = DisplayUtil.dip2px(20);
        Matcher matcher = PATTERN.matcher(spannable);
        while (matcher.find()) {
            // The matched text is looked up in the same map the pattern was built from.
            Drawable drawable = ContextCompat.getDrawable(context, EMOTICONS.get(matcher.group()));
            // Sets a square size of 20dp converted to pixels. Without bounds, an ImageSpan
            // drawable would not show.
            drawable.setBounds(0, 0, size, size);
            // The span covers only the code's own characters. Copying the text still yields codes
            // such as "[微笑]".
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
