/*
 * Base OkGo callback that turns the raw HTTP body into an object of the type the subclass names as
 * T, using Gson. Subclasses override onSuccess to use the result, and any failure is logged under
 * the class's tag.
 */
package com.ralmerex.argun_en.app_utils;

import com.google.gson.Gson;
import com.lanrotra.zmllibrary.utils.CustomLog;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Description : OkGo回调(无加载框): turns the JSON answer into the bean named by the subclass's type argument.
 */
public abstract class CustomCallBackNoLoading<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // Reads T from the direct superclass's type argument. The subclass must therefore extend
        // this class with a concrete type, e.g. new CustomCallBackNoLoading<LoginItem>() {};
        // otherwise the cast or index throws here.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // string() reads the whole body at once. Malformed JSON makes Gson throw, which OkGo
        // routes to onError.
        return new Gson().fromJson(response.body().string(), type);
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        CustomLog.e("CustomCallBackNoLoading", "请求失败: " + response.getException());
    }
}
