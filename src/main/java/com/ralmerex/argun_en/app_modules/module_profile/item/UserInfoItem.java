/*
 * The account's profile answer. result bundles seven profile fields, each with a plain getter and
 * setter that store whatever they are given, null included, with no checks.
 */
package com.ralmerex.argun_en.app_modules.module_profile.item;

import com.ralmerex.argun_en.app_item.BaseItem;

/**
 * The account's profile: {code, msg, result: {avatarUrl, nickName, email, cityId, cityName, address, socialAccount}}.
 */
public class UserInfoItem extends BaseItem {

    private ResultBean result;

    /**
     * Returns null until setResult stores a bean or the field is filled some other way.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A static nested class, so it can be built without an enclosing UserInfoItem.
     */
    public static class ResultBean {
        private String avatarUrl;
        private String nickName;
        private String email;
        /**
         * cityId is a primitive int, so it reads 0 when never set, while the String fields such as
         * cityName read null in the same case.
         */
        private int cityId;
        private String cityName;
        private String address;
        private String socialAccount;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSocialAccount() {
            return socialAccount;
        }

        public void setSocialAccount(String socialAccount) {
            this.socialAccount = socialAccount;
        }
    }
}
