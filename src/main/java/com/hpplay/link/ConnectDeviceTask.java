/*
 * Runs the connect-and-cast decision for activity.selectedDevice as a ResultTask, and its result
 * is always null. A device whose channel lacks "APK" first goes through CastDeviceCache's install
 * check. Depending on that result and the push type, it then posts message -5, starts mirroring or
 * calls startPlay. A device whose channel contains "APK" is connected directly and then played. A
 * null handler, or any exception, only stops discovery.
 */
package com.hpplay.link;

import com.hpplay.bean.ControlInfo;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastLogger;

import java.util.List;

class ConnectDeviceTask extends ResultTask {
    final HpplayLinkActivity activity;

    ConnectDeviceTask(HpplayLinkActivity hpplayLinkActivity, ExecuteResultCallBack executeResultCallBack, int viewId) {
        super(executeResultCallBack, viewId);
        this.activity = hpplayLinkActivity;
    }

    @Override
    public Object computeResult() {
        try {
            // With no handler to post to, the task only stops discovery and casts nothing.
            if (activity.handler == null) {
                HpplayLinkControl.getInstance().castServiceStopDiscovery();
            } else if (activity.selectedDevice.getChannel() == null
                    || !activity.selectedDevice.getChannel().contains("APK")) {
                CastLogger.info("HpplayLinkActivity", "----PUSH_VIDEO_TV--INSTALL_DEVICE--");
                CastDeviceCache deviceCache = CastDeviceCache.getInstance();
                deviceCache.setDevice(activity.getApplicationContext(), activity.selectedDevice);
                List<ControlInfo> linkInfos = deviceCache.getControlInfos(activity.getApplicationContext());
                // index keeps the result of the last installDevice call. It stays -1 when no
                // control info has error code -1, or when its detail or message is null, and that
                // leads to startPlay below.
                int index = -1;
                for (int i = 0; i < linkInfos.size(); i++) {
                    ControlInfo info = linkInfos.get(i);
                    if (info.getErrorCode() == -1) {
                        // Detail and message are stored on the activity even when installDevice is
                        // skipped, and InstallConfirmListener later needs both to show the install
                        // prompt.
                        activity.installDetail = info.getErrorDetail();
                        activity.installMessage = info.getErrorMsg();
                        if (!(activity.installDetail == null || activity.installMessage == null)) {
                            index = deviceCache.installDevice(activity.installMessage, info.getTimeout());
                        }
                    }
                }
                CastLogger.info("HpplayLinkActivity", HpplayLinkControl.getInstance().getPushType()
                        + "----PUSH_VIDEO_TV--INSTALL_DEVICE~~~~" + index);
                // Example: index 1 with push type ONLY_PUSH_VIDEO or ALL_PUSH posts -5, which
                // LinkActivityHandler turns into startPush. Index 1 with any other push type
                // starts mirroring instead.
                if (index == 1) {
                    if (HpplayLinkControl.getInstance().getPushType() == HpplayLinkControl.ONLY_PUSH_VIDEO
                            || HpplayLinkControl.getInstance().getPushType() == HpplayLinkControl.ALL_PUSH) {
                        if (activity.handler != null) {
                            activity.handler.sendEmptyMessage(-5);
                        }
                    } else {
                        HpplayLinkControl.getInstance().castStartMirror(activity, activity.mirrorCallback);
                    }
                } else {
                    activity.startPlay();
                }
            } else {
                activity.linkControl.castConnectDevice(activity.selectedDevice, activity.connectCallback);
                CastLogger.info("HpplayLinkActivity",
                        "1~~~~~~~setLeboRemote~~~~~~" + HpplayLinkControl.getInstance().getPushType());
                activity.startPlay();
            }
        } catch (Exception e) {
            // Any failure, including a null selectedDevice at getChannel, ends here in stopping
            // discovery instead of reaching the caller.
            HpplayLinkControl.getInstance().castServiceStopDiscovery();
            e.printStackTrace();
        }
        return null;
    }
}
