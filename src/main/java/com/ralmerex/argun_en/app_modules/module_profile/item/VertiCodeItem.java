/*
 * The answer to sending a verification code. It keeps its own code and result fields rather than
 * extending BaseItem, and result reads false until it is set.
 */
package com.ralmerex.argun_en.app_modules.module_profile.item;

/**
 * @description 验证码发送结果: {code, result}
 */
public class VertiCodeItem {

    private int code;
    private boolean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
