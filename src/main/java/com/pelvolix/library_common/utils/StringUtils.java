package com.pelvolix.library_common.utils;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Joins the items with the separator, e.g. ["a","b"] and "," give "a,b". Null gives "".
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with '*', e.g.
     * ("1234567890", 4, 8) gives "1234****90". The range is clipped to the string.
     */
    public static String getStarString(String content, int start, int end) {
        if (content == null) {
            return "";
        }
        start = Math.max(0, Math.min(start, content.length()));
        end = Math.max(start, Math.min(end, content.length()));
        StringBuilder sb = new StringBuilder(content.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(content.substring(end)).toString();
    }
}
