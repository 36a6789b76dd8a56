/*
 * Runs the UI side of HpplayLinkActivity on the handler's thread, keyed by message code. Codes -5,
 * -4 and -3 are posted by ConnectDeviceTask, CastServiceCallback and the mirror listeners; -6
 * dismisses the popup. Code 7 connects and starts media playback, 8 shows an error toast, and 9
 * refreshes the device lists and resumes a pending connect. Fields such as videoUrl, startPosition
 * and mirrorState are read when the message is handled, not when it is sent.
 */
package com.hpplay.link;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.util.CastLogger;

class LinkActivityHandler extends Handler {
    final HpplayLinkActivity activity;

    LinkActivityHandler(final HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -6:
                try {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                        // Nulling the field makes a repeated -6 do nothing and tells other code
                        // that no popup is showing.
                        activity.popupWindow = null;
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If dismiss throws, popupWindow stays set.
                    return;
                }
                break;
            case -5:
                activity.startPush();
                break;
            case -4:
                Log.d("HpplayLinkActivity", "Message,fuck fuck fuck fuck,Seach device failed!!");
                // Both layouts must exist; if either is null, the message changes nothing on
                // screen.
                if (!(activity.searchLayout == null || activity.searchFailedLayout == null)) {
                    activity.searchLayout.setVisibility(View.GONE);
                    activity.searchFailedLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Sent by mirror state changes; shows activity.mirrorState on the mirror panel, which
            // the sender sets only after sending, so the value shown may be the earlier one.
            case -3:
                if (activity.mirrorPanel != null) {
                    activity.mirrorPanel.setStatus(activity.mirrorState);
                    break;
                }
                break;
            // Connects first, then starts playback; a positive start position selects the overload that
            // passes it.
            case 7:
                CastLogger.info("HpplayLinkActivity", "----PUSH_VIDEO_TV----" +
                        HpplayLinkControl.getInstance().getPushType());
                try {
                    // The connect goes through the singleton, while playback goes through
                    // activity.linkControl. Each branch ends in break or return, so control never
                    // falls into case 8.
                    HpplayLinkControl.getInstance().castConnectDevice(activity.selectedDevice, activity.connectCallback);
                    if (activity.startPosition > 0) {
                        activity.linkControl.castStartMediaPlay(
                                new PlayWithDurationResultCallback(this), 0,
                                activity.videoUrl, activity.startPosition,activity.mediaType);
                        break;
                    }
                    // Both result callbacks set the video panel status to 1 on success and 0 on
                    // failure, and forward the result to playCallback.
                    activity.linkControl.castStartMediaPlay(new PlayResultCallback(this), 0,
                            activity.videoUrl,activity.mediaType);
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 8:
                // The toast text is fixed and reports a bad push video address.
                HpplayLinkActivity.showToast(activity, "推送视频地址错误");
                break;
            case 9:
                try {
                    Log.d("HpplayLinkActivity", "receive message:search_push device pop window!!");
                    if (activity.pushSearchLayout == null || activity.pushPopupLayout == null) {
                        Log.d("HpplayLinkActivity", "search_push device pop window,conditon check failed!!");
                    } else {
                        CastLogger.info("HpplayLinkActivity", "------SEARCH_PUSH_DEVICE_POPWINDOW-------"
                                +  HpplayLinkControl.getInstance().getBrowseDeviceList().size());
                        activity.pushPopupLayout.setVisibility(View.VISIBLE);
                        activity.pushSearchLayout.setVisibility(View.GONE);
                    }
                    // The two panels are refreshed only when both exist, each with the same
                    // deviceList.
                    if(activity.mirrorPanel != null  && activity.videoPanel != null){
                        activity.mirrorPanel.updateDevices(activity.deviceList, false);
                        activity.videoPanel.updateDevices(activity.deviceList, false);
                    }
                    if (activity.deviceAdapter != null) {
                        activity.deviceAdapter.notifyDataSetChanged();
                    }
                    // After an install prompt, resume playback once the selected device shows up again
                    if (activity.pendingConnect) {
                        for (CastDeviceInfo device : activity.deviceList) {
                            if (device.getDeviceIp().equals(activity.selectedDevice.getDeviceIp())) {
                                // The flag is cleared before startPlay, so a later list update
                                // does not start playback a second time.
                                activity.pendingConnect = false;
                                activity.startPlay();
                                break;
                            }
                        }
                    }
                    // This return ends handling just as break would, since nothing follows the
                    // switch.
                    return;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    return;
                }
            default:
                break;
        }
    }
}
