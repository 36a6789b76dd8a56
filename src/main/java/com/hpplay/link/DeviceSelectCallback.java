/*
 * Turns a device pick into the activity's cast setup: the index chooses the push type, then the
 * device is stored and onDeviceChosen is called.
 */
package com.hpplay.link;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayListDeviceCallBack;

import java.util.List;

class DeviceSelectCallback implements HpplayListDeviceCallBack {
    final HpplayLinkActivity activity;

    DeviceSelectCallback(HpplayLinkActivity hpplayLinkActivity) {
        this.activity = hpplayLinkActivity;
    }

    @Override
    public void onHpplayDeviceList(List<CastDeviceInfo> list) {
    }

    @Override
    public void onHpplayDevice(CastDeviceInfo deviceInfo, int index) {
        // Index 1, as passed by VideoFragmentItemClickListener, selects video push. Any other
        // value, such as the 0 from MirrorFragmentItemClickListener, selects mirroring.
        if (index == 1) {
            HpplayLinkControl.getInstance().setPushType(HpplayLinkControl.ONLY_PUSH_VIDEO);
        } else {
            HpplayLinkControl.getInstance().setPushType(HpplayLinkControl.ONLY_MIRROR);
        }
        // The push type is already set by the time onDeviceChosen runs.
        activity.selectedDevice = deviceInfo;
        activity.onDeviceChosen();
    }
}
