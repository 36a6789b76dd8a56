package com.ralmerex.argun_en.app_modules.module_home.item;

import com.ralmerex.argun_en.app_item.BaseItem;

/**
 * The answer of /feedback/submitFeedback: {code, msg}.
 */
public class FeedbackItem extends BaseItem {

}
