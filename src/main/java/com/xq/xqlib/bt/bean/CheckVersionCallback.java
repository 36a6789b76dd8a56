/*
 * Single-method callback interface; onContinue takes no arguments and returns nothing.
 */
package com.xq.xqlib.bt.bean;

public interface CheckVersionCallback {
    void onContinue();
}
