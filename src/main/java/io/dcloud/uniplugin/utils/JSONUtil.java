/*
 * Thin wrappers over fastjson that turn JSON text into maps or beans and back.
 */
package io.dcloud.uniplugin.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JSONUtil {
    public static Map<String, Object> json2Map(String json) {
        return getJsonObject(json);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * null for text that is not a JSON object.
     */
    public static JSONObject getJsonObject(String json) {
        try {
            // Any JSON value parses here; arrays, strings and numbers are turned away by the
            // instanceof check and parse errors by the catch, so json2Map gives null for them too.
            Object value = JSON.parse(json);
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return JSON.toJSONString(bean);
    }
}
