package com.ralmerex.argun_en.app_item;

/**
 * @description 服务器的通用应答: {code, msg}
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
