/*
 * Generic envelope of public fields: an int code, a message string and typed data.
 */
package com.xq.xqlib.bt.bean;

public class HttpResult<T> {

    public int code;
    public String msg;
    public T data;

}
