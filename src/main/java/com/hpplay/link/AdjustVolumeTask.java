/*
 * Sends a one-step volume up or down request to the connected receiver as an HTTP-style text
 * message over the shared link socket, and turns the reply into a boolean result.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

class AdjustVolumeTask extends ResultTask {
    final boolean increase;
    final LinkConnectControl owner;

    AdjustVolumeTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, boolean flag) {
        super(callback, viewId);
        this.owner = owner;
        increase = flag;
    }

    @Override
    public Object computeResult() {
        // Without a selected device there is no receiver address, so the task fails without
        // touching the socket.
        if (owner.deviceInfo == null) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        if (increase) {
            sb.append("POST /add_volume HTTP/1.1\r\n");
        } else {
            sb.append("POST /sub_volume HTTP/1.1\r\n");
        }
        sb.append("DeviceType: Android\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        sb.append("Content-Length: 0\r\n");
        // The session id is read here, when the text is built; initSocket replaces it with a new
        // UUID on each reconnect.
        sb.append("X-LeLink-Session-ID: " + owner.sessionId + "\r\n");
        sb.append("\r\n");
        CastLogger.debug("HpplayLinkConnectControl", sb.toString());
        String response = owner.sendCommand(sb.toString().getBytes());
        CastLogger.debug("HpplayLinkConnectControl", response);
        if (response.contains("200 OK")) {
            EventReporter.report("乐联控制TV端音量", null);
            return true;
        }
        return false;
    }
}
