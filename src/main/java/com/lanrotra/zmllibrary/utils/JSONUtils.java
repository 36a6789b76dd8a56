package com.lanrotra.zmllibrary.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON to bean and back, with fastjson.
 */
public class JSONUtils {

    /**
     * @return the bean, or null when the text is not JSON of that shape
     */
    public static Object parseToJavaBean(String json, Class<?> cls) {
        try {
            // Only runtime errors are caught; fastjson's JSONException is one.
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            CustomLog.e("JSONUtils", "not JSON of " + cls.getSimpleName() + ": " + json);
            return null;
        }
    }

    /**
     * @return the object as JSON, or its toString when it can't be written as JSON (for logs)
     */
    public static String parseToJsonStr(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (RuntimeException e) {
            // A null object gives "null".
            return String.valueOf(object);
        }
    }
}
