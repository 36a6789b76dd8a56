/*
 * The registration answer, whose result carries the new member's id. Both levels have plain
 * setters, so code can also build or change one directly.
 */
package com.ralmerex.argun_en.app_modules.module_profile.item;

import com.ralmerex.argun_en.app_item.BaseItem;

/**
 * @description 注册结果: {code, msg, result: {memberId}}
 */
public class RegisterItem extends BaseItem {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * memberId stays a String and is never parsed to a number.
         */
        private String memberId;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
