/*
 * Converts between JSON and objects with one shared Gson instance. The parse helpers log any
 * failure and return null, so callers get null both for empty input and for bad JSON.
 */
package com.pelvolix.library_common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Gson 转换
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * Returns null for empty or malformed json.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    /**
     * Parses a json array; returns null for empty or malformed json.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Elements are converted one at a time with clazz because the list's generic type is
            // erased at runtime. Valid JSON that is not an array throws here and also yields null,
            // while "[]" yields an empty list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            ArrayList<T> list = new ArrayList<>();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
            return list;
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
