/*
 * String constants: the extra key that BroadcastSender puts single values under, plus two more
 * names.
 */
package com.lanrotra.zmllibrary.constant;

public class ZmlConstant {
    public static final String BROADCAST_VALUE="broadcast_value";

    public static final String SPF_DATA = "data";
    public static final String SPF_SETTING = "setting";
}
