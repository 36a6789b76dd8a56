/*
 * Sends a music play request to the connected device and reports whether it worked. It checks the
 * URL and start position, records a cast start, and makes a fresh random id the play session so
 * only events for this track reach the event callback. It then builds the request with optional
 * device and client headers and sends it through the connection control. A 401 reply asks the link
 * control for a screen code, and MusicAuthCallback retries with it. A 453 reply calls
 * connectRefuse(1), and only a reply containing "200 OK" returns true.
 */
package com.hpplay.link;

import android.text.TextUtils;

import com.hpplay.analytics.EventReporter;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class MusicPlayTask extends ResultTask {
    final LinkConnectControl connectControl;
    final String musicUrl;
    final int startPosition;
    final String authorization;
    /**
     * Callback and view id handed to the retry made after authorization, kept apart from the ones
     * this task reports to.
     */
    final ExecuteResultCallBack retryCallback;
    final int retryViewId;

    MusicPlayTask(LinkConnectControl control, ExecuteResultCallBack callback, int viewId,
                         String musicUrl, int startPosition, String authorization,
                         ExecuteResultCallBack retryCallback, int retryViewId) {
        super(callback, viewId);
        this.connectControl = control;
        this.musicUrl = musicUrl;
        this.startPosition = startPosition;
        this.authorization = authorization;
        this.retryCallback = retryCallback;
        this.retryViewId = retryViewId;
    }

    @Override
    public Object computeResult() {
        StringBuffer requestBuffer = null;
        // An empty URL or a negative start position fails at once; a position of 0 is allowed.
        if (musicUrl == null || TextUtils.isEmpty(musicUrl) || startPosition < 0) {
            return false;
        }
        if (connectControl.deviceInfo == null) {
            return false;
        }
        EventReporter.reportCastStart("lelink_music", null, connectControl.deviceInfo.getTvMac(), connectControl.deviceInfo.getHpplayLinkName(), null);
        // The same id becomes the play session and is sent as Content-URLID, so the event loop can
        // match incoming events to this track.
        String urlIdString = UUID.randomUUID().toString();
        if (urlIdString != null) {
            if (connectControl.transportControl == null) {
                // Uses the process-wide reverse control the first time it is needed.
                connectControl.transportControl = ReversedControl.getInstance();
            }
            connectControl.transportControl.setPlaySession(urlIdString);
        }
        CastUtil.setPlayState(1);
        requestBuffer = new StringBuffer();
        // The body is built first because Content-Length below is taken from its encoded bytes.
        String content = "Content-Location: " + musicUrl + "\r\n"
                + "Start-Position: " + startPosition + "\r\n"
                + "Content-URLID: " + urlIdString + "\r\n";
        requestBuffer.append("POST /music_play HTTP/1.1\r\n");
        requestBuffer.append("User-Agent: HappyCast3,1\r\n");
        requestBuffer.append("DeviceType: Android\r\n");
        requestBuffer.append("Content-Length: " + content.getBytes().length + "\r\n");
        requestBuffer.append("Content-Type: text/parameters\r\n");
        requestBuffer.append("Authorization: " + authorization + "\r\n");
        // Each optional header sits in its own try, so a failure drops only that header and the
        // request is still sent.
        try {
            requestBuffer.append("Mobile-Devices-Channel: " + EventReporter.channel + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        requestBuffer.append("\r\n");
        requestBuffer.append(content);
        CastLogger.debug("HpplayLinkConnectControl", requestBuffer.toString());
        String responseString = new String(connectControl.sendData(requestBuffer.toString().getBytes()));
        CastLogger.debug("HpplayLinkConnectControl", responseString);
        // Status checks are substring matches on the raw reply, tested in this order, so a reply
        // containing both "401" and "200 OK" is treated as 401.
        if (responseString.contains("401")) {
            // The retry happens later in MusicAuthCallback, so this attempt still reports false.
            HpplayLinkControl.getInstance().sendScreenCode(new MusicAuthCallback(this));
            return false;
        }
        if (responseString.contains("453")) {
            HpplayLinkControl.getInstance().connectRefuse(1);
            return false;
        }
        if (responseString.contains("200 OK")) {
            Map<String, String> urlMap = new HashMap<>();
            // Success is logged as an analytics event carrying the music URL.
            urlMap.put("\u97f3\u9891\u5730\u5740", musicUrl);
            EventReporter.onEvent("\u4e50\u8054\u97f3\u9891\u64ad\u653e", urlMap);
            return true;
        }
        return false;
    }
}
