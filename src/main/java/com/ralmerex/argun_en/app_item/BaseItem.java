/*
 * Holds the code and message the server returns, with plain accessors for JSON binding.
 */
package com.ralmerex.argun_en.app_item;

/**
 * The server's plain answer: {code, msg}.
 */
public class BaseItem {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
