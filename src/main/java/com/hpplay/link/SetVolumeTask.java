/*
 * Sets the receiver's volume to an absolute value by posting it as a query parameter over the
 * shared link; success means the reply contains 200 OK.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

class SetVolumeTask extends ResultTask {
    final int volume;
    final LinkConnectControl owner;

    SetVolumeTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, int volume) {
        super(callback, viewId);
        this.owner = owner;
        this.volume = volume;
    }

    @Override
    public Object computeResult() {
        if (owner.deviceInfo == null) {
            return false;
        }
        StringBuffer sb = new StringBuffer();
        // The value is passed through unchecked, so any int including negatives is sent as
        // written; unlike seek, no session id header is added.
        sb.append("POST /scrub?volume=" + volume + " HTTP/1.1\r\n");
        sb.append("Content-Length: 0\r\n");
        sb.append("DeviceType: Android\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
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
