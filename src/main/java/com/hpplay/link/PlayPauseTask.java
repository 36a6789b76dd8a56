/*
 * Resumes or pauses playback on the receiver by posting a playback rate, 1 to play and 0 to pause,
 * over the shared link, and reports success when the reply contains 200 OK.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

class PlayPauseTask extends ResultTask {
    final LinkConnectControl owner;
    final boolean play;

    PlayPauseTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, boolean flag) {
        super(callback, viewId);
        this.owner = owner;
        play = flag;
    }

    @Override
    public Object computeResult() {
        if (owner.deviceInfo == null) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        // The rate is fixed text with six decimal places; unlike the volume-step and seek
        // requests, no session id header is added.
        if (play) {
            sb.append("POST /rate?value=1.000000 HTTP/1.1\r\n");
        } else {
            sb.append("POST /rate?value=0.000000 HTTP/1.1\r\n");
        }
        sb.append("DeviceType: Android\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        sb.append("Content-Length: 0\r\n");
        sb.append("\r\n");
        CastLogger.debug("HpplayLinkConnectControl", sb.toString());
        String response = owner.sendCommand(sb.toString().getBytes());
        CastLogger.debug("HpplayLinkConnectControl", response);
        if (response.contains("200 OK")) {
            EventReporter.report("乐联控制TV端播放暂停", null);
            return true;
        }
        return false;
    }
}
