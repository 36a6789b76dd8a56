/*
 * Holds the forum section list: result is a list of sections, each with an int id, a name and an
 * icon string, all as plain get/set pairs.
 */
package com.ralmerex.argun_en.app_modules.module_home.item;

import com.ralmerex.argun_en.app_item.BaseItem;

import java.util.List;

/**
 * @description 论坛版块列表: {code, msg, result}
 */
public class PlateItem extends BaseItem {

    /**
     * Stays null until set or filled from an answer that has a result, so check it before
     * iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One section; icon is a string kept as received.
     */
    public static class ResultBean {

        private int id;
        private String name;
        private String icon;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
