/*
 * Plain data holder with one public field, deviceSn, and no behaviour.
 */
package com.xq.xqlib.bt.bean;

public class DeviceEntity {
    public String deviceSn;
}
