/*
 * Turns an xUtils HTTP response string into objects with fastjson. For a List result it reads the
 * element type from the generic result type and parses an array; otherwise it parses one object of
 * the result class. Any parse failure is logged with the raw text, and the method returns null.
 */
package com.lanrotra.zmllibrary.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.util.ParameterizedTypeUtil;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class XUtilsJSONParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        Object o = null;
        try {
            if (resultClass == List.class) {
                Class<?> itemClass = (Class<?>)(ParameterizedTypeUtil.getParameterizedType(resultType, List.class, 0));
                o = JSON.parseArray(result, itemClass);
            } else {
                o = JSON.parseObject(result, resultClass);
            }
        } catch (Throwable throwable) {
            // 服务器返回的数据非JSON时，返回null
            CustomLog.i("JSON", "服务器返回数据-->" + result);
        }
        return o;
    }
}
