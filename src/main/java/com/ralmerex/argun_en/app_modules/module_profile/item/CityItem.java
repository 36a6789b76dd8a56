/*
 * Holds the city list with plain get/set pairs for result and for each city's int id and name.
 */
package com.ralmerex.argun_en.app_modules.module_profile.item;

import com.ralmerex.argun_en.app_item.BaseItem;

import java.util.List;

/**
 * The city list: {code, msg, result: [{id, name}]}.
 */
public class CityItem extends BaseItem {

    /**
     * Null until set; callers must check it before reading a city.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * An absent id reads as 0, Java's int default.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
