/*
 * Moves playback on the receiver to a given position by posting it as a query parameter on the
 * shared link, tagged with the current session id.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

class SeekTask extends ResultTask {
    final int position;
    final LinkConnectControl owner;

    SeekTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, int position) {
        super(callback, viewId);
        this.owner = owner;
        this.position = position;
    }

    @Override
    public Object computeResult() {
        if (owner.deviceInfo == null) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        // Negative positions are clamped: -5 is sent as position=0, while 30 is sent as
        // position=30 unchanged; there is no upper bound.
        if (position < 0) {
            sb.append("POST /scrub?position=0 HTTP/1.1\r\n");
        } else {
            sb.append("POST /scrub?position=" + position + " HTTP/1.1\r\n");
        }
        sb.append("DeviceType: Android\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        sb.append("X-LeLink-Session-ID: " + owner.sessionId + "\r\n");
        sb.append("Content-Length: 0\r\n");
        sb.append("\r\n");
        CastLogger.debug("HpplayLinkConnectControl", sb.toString());
        String response = owner.sendCommand(sb.toString().getBytes());
        CastLogger.debug("HpplayLinkConnectControl", response);
        // Success means only that the reply text contains 200 OK; an empty reply from a failed
        // send returns false.
        if (response.contains("200 OK")) {
            EventReporter.report("乐联控制TV端播放进度", null);
            return true;
        }
        return false;
    }
}
