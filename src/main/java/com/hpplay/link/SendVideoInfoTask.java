/*
 * Sends a video-info request to the connected device and returns true only when the reply contains
 * "200 OK". A non-null urlId becomes the shared play session, so the event loop passes on only
 * events tagged with it. The session id header is a fresh random id for each request, unrelated to
 * urlId. The body is the videoInfo text as given, and Content-Length is its byte count in the
 * default charset.
 */
package com.hpplay.link;

import com.hpplay.analytics.EventReporter;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.util.UUID;

class SendVideoInfoTask extends ResultTask {
    final LinkConnectControl connectControl;
    final String videoInfo;
    final String urlId;

    SendVideoInfoTask(LinkConnectControl control, ExecuteResultCallBack callback, int viewId,
                         String videoInfo, String urlId) {
        super(callback, viewId);
        this.connectControl = control;
        this.videoInfo = videoInfo;
        this.urlId = urlId;
    }

    @Override
    public Object computeResult() {
        StringBuffer requestBuffer = null;
        // A null videoInfo or no connected device fails before anything is sent; an empty string
        // is still sent.
        if (videoInfo == null) {
            return false;
        }
        if (connectControl.deviceInfo == null) {
            return false;
        }
        String sessionId = UUID.randomUUID().toString();
        // A null urlId leaves the previous play session in place.
        if (urlId != null) {
            if (connectControl.transportControl == null) {
                connectControl.transportControl = ReversedControl.getInstance();
            }
            connectControl.transportControl.setPlaySession(urlId);
        }
        requestBuffer = new StringBuffer();
        requestBuffer.append("POST /send_videoInfo HTTP/1.1\r\n");
        requestBuffer.append("User-Agent: HappyCast3,1\r\n");
        requestBuffer.append("Content-Length: " + videoInfo.getBytes().length + "\r\n");
        requestBuffer.append("DeviceType: Android\r\n");
        requestBuffer.append("Content-Type: text/parameters\r\n");
        requestBuffer.append("X-LeLink-Session-ID: " + sessionId + "\r\n");
        // The channel header is a fixed value here rather than read from EventReporter.
        requestBuffer.append("Mobile-Devices-Channel: lebocast\r\n");
        try {
            requestBuffer.append("Mobile-Devices-Info: " + connectControl.getDeviceInfoJson() + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CastUtil.clientInfo != null) {
            try {
                requestBuffer.append("Client-Info: " + connectControl.getClientInfoString(CastUtil.clientInfo) + "\r\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        requestBuffer.append("\r\n").append(videoInfo);
        String responseString = new String(connectControl.sendData(requestBuffer.toString().getBytes())).trim();
        CastLogger.debug("HpplayLinkConnectControl", responseString);
        CastLogger.debug("HpplayLinkConnectControl", responseString);
        if (responseString.contains("200 OK")) {
            // Success is recorded as an analytics event without parameters.
            EventReporter.onEvent("\u89c6\u9891\u64ad\u653e\u4e0b\u4e00\u96c6", null);
            return true;
        }
        return false;
    }
}
