/*
 * Click handler for the install prompt. When the device and the install detail and message stored
 * by ConnectDeviceTask are all present, it shows the install screen through CastDeviceCache and
 * marks a connect as pending. The popup is dismissed either way.
 */
package com.hpplay.link;

import android.view.View;

import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastLogger;

class InstallConfirmListener implements View.OnClickListener {
    final HpplayLinkActivity activity;

    InstallConfirmListener(final HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CastLogger.info("HpplayLinkActivity", "--OnClickListener----hpplay_install_layuot----------");
        if (!(activity.selectedDevice == null || activity.installDetail == null || activity.installMessage == null)) {
            CastDeviceCache.getInstance().showInstall(activity.context, activity.selectedDevice, activity.installDetail, activity.installMessage);
            // LinkActivityHandler's message 9 checks this flag and calls startPlay once the
            // selected device's IP is listed again.
            activity.pendingConnect = true;
        }
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
