package com.ralmerex.argun_en.app_modules.module_home.item;

/**
 * The answer of /feedback/submitFeedback: {code, msg}.
 */
public class FeedbackItem {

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
