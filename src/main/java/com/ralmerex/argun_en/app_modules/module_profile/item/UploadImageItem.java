package com.ralmerex.argun_en.app_modules.module_profile.item;

/**
 * Answer of the picture upload: result is the new picture's URL.
 */
public class UploadImageItem {

    private int code;
    private String msg;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
