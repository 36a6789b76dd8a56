/*
 * Extends HttpCallback with success, finish and error hooks for a typed result.
 */
package com.ralmerex.argun_en.app_utils.net_request;

import com.xq.xqlib.bt.bean.HttpCallback;

public interface DataCallback<T> extends HttpCallback<T> {

    void onSuccess(T result);

    void onFinish();

    void onError(Throwable e);
}
