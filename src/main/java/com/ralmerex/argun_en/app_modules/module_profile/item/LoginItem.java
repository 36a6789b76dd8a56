/*
 * The login answer, whose result carries the token as a String. Neither class has setters, and the
 * fields are private, so only reflection can write them.
 */
package com.ralmerex.argun_en.app_modules.module_profile.item;

import com.ralmerex.argun_en.app_item.BaseItem;

/**
 * @description 登录结果: {code, msg, result}
 */
public class LoginItem extends BaseItem {

    private ResultBean result;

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
