/*
 * Holds the account's device list as plain get/set pairs. result lists devices with an int
 * deviceid, a name, a bind time and an icon, and each string is kept as received.
 */
package com.ralmerex.argun_en.app_modules.module_profile.item;

import com.ralmerex.argun_en.app_item.BaseItem;

import java.util.List;

/**
 * The account's devices: {code, msg, result: [{deviceid, deviceName, bindTime, deviceIcon}]}.
 */
public class DeviceItem extends BaseItem {

    /**
     * Null until set; check it before iterating.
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
         * Spelled deviceid in lower case while the other fields use camel case; renaming it also
         * changes the getter and setter names.
         */
        private int deviceid;
        private String deviceName;
        /**
         * bindTime is a raw string; nothing here parses it.
         */
        private String bindTime;
        private String deviceIcon;

        public int getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(int deviceid) {
            this.deviceid = deviceid;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getBindTime() {
            return bindTime;
        }

        public void setBindTime(String bindTime) {
            this.bindTime = bindTime;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }
    }
}
