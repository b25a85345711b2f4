/*
 * String-to-string request parameter map; add returns the same instance so calls chain, as in
 * newInstance("a", "1").add("b", "2"), and toJson serializes the map through JsonUtils.
 */
package com.daltevan.service.app;

import com.pelvolix.library_common.utils.JsonUtils;

import java.util.HashMap;

/**
 * 请求参数：字符串键值对，作为 @Body 由 Gson 转成 JSON 对象发送
 */
public class HttpBody extends HashMap<String, String> {

    public static HttpBody newInstance() {
        return new HttpBody();
    }

    public static HttpBody newInstance(String key, String value) {
        return new HttpBody().add(key, value);
    }

    /**
     * 添加参数，返回自身以便连续调用
     */
    public HttpBody add(String key, String value) {
        // A repeated key keeps only the last value.
        put(key, value);
        return this;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
