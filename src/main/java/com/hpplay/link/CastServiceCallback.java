/*
 * Relays the outcome of cast-device service discovery to HpplayLinkActivity. An empty result
 * becomes handler message -4, which swaps the search view for the search-failed view. A found list
 * is handed to the activity's static updateDeviceList.
 */
package com.hpplay.link;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.util.CastLogger;

import java.util.List;

class CastServiceCallback implements CastDeviceServiceCallback {
    final HpplayLinkActivity activity;

    CastServiceCallback(HpplayLinkActivity hpplayLinkActivity) {
        this.activity = hpplayLinkActivity;
    }

    @Override
    public void onNoneCastDeviceService() {
        CastLogger.warn("HpplayLinkActivity", "CastDeviceServiceCallback,onNoneCastDeviceService!!");
        // The message is not posted once the activity's handler is null.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(-4);
        }
    }

    @Override
    public void onCastDeviceServiceAvailable(List<CastDeviceInfo> list) {
        CastLogger.info("HpplayLinkActivity", "CastDeviceServiceCallback,onCastDeviceServiceAvailable!!");
        HpplayLinkActivity.updateDeviceList(activity,list);
    }
}
