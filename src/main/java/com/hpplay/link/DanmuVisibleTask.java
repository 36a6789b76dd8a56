/*
 * Builds a POST /app_danmu_visible request whose body is the controller's toJsonPair of "visible".
 * It sends the request over the controller's command link and hands back a Boolean that ResultTask
 * delivers with the view id.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

/**
 * Shows or hides the danmaku on the receiver, under the key "visible". True only on a "200 OK"
 * reply.
 */
class DanmuVisibleTask extends ResultTask {
    final LinkConnectControl control;
    final boolean visible;

    DanmuVisibleTask(LinkConnectControl control, ExecuteResultCallBack callback, int viewId, boolean visible) {
        super(callback, viewId);
        this.control = control;
        this.visible = visible;
    }

    @Override
    public Object computeResult() {
        // With no linked receiver, it fails without sending anything.
        if (control.deviceInfo == null) {
            return false;
        }
        // visible + "" gives the text "true" or "false" as the value.
        String jsonPair = control.toJsonPair("visible", visible + "");
        StringBuffer sb = new StringBuffer();
        sb.append("POST /app_danmu_visible HTTP/1.1\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        sb.append("DeviceType: Android\r\n");
        sb.append("X-LeLink-Session-ID: " + control.sessionId + "\r\n");
        // The body's length is written here, and the body is appended after the blank line that
        // ends the headers.
        sb.append("Content-Length: " + jsonPair.length() + "\r\n");
        sb.append("\r\n");
        sb.append(jsonPair);
        String response = control.sendCommand(sb.toString().getBytes());
        CastLogger.debug("HpplayLinkConnectControl", response);
        // Any reply containing "200 OK" counts as success, and only then is the event reported.
        if (response.contains("200 OK")) {
            EventReporter.report("弹幕是否显示设置", null);
            return true;
        }
        return false;
    }
}
