package com.ralmerex.argun_en.app_modules.module_profile.item;

import com.ralmerex.argun_en.app_item.BaseItem;

/**
 * Answer of the picture upload: result is the new picture's URL.
 */
public class UploadImageItem extends BaseItem {

    /**
     * Unlike the other answers, result is a plain string, not an object.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
