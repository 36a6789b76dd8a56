/*
 * Generic callback with three outcomes: typed data, an int code with a message, or a Throwable.
 */
package com.xq.xqlib.bt.bean;

public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);

    void onError(Throwable e);

}
