package com.ralmerex.argun_en.app_listener;

/**
 * Tells that an item (a row, a choice, a button of a dialog) was selected, with its position.
 */
public interface OnItemSelectedListener {

    /**
     * item is the selected object itself; position is its index among the choices shown.
     */
    void onItemSelected(Object item, int position);
}
