package com.ralmerex.argun_en.app_modules.module_profile.item;

/**
 * @description 登录结果: {code, msg, result}
 */
public class LoginItem {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
