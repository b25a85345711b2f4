/*
 * Reports whether a list is null or holds no elements.
 */
package com.daltevan.service.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
