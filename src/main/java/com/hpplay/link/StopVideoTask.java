/*
 * Sends a stop request to the connected device and returns true only when the reply contains "200
 * OK". Without a device it returns false at once. Otherwise it records the cast end and sets the
 * play state to -1 before sending, so both hold even if the device does not answer with 200.
 */
package com.hpplay.link;

import com.hpplay.analytics.EventReporter;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

class StopVideoTask extends ResultTask {
    final LinkConnectControl connectControl;

    StopVideoTask(LinkConnectControl control, ExecuteResultCallBack callback, int viewId) {
        super(callback, viewId);
        this.connectControl = control;
    }

    @Override
    public Object computeResult() {
        StringBuffer requestBuffer = null;
        if (connectControl.deviceInfo == null) {
            return false;
        }
        EventReporter.reportCastEnd("lelink_video");
        CastUtil.setPlayState(-1);
        requestBuffer = new StringBuffer();
        requestBuffer.append("POST /stop HTTP/1.1\r\n");
        requestBuffer.append("User-Agent: HappyCast3,1\r\n");
        requestBuffer.append("DeviceType: Android\r\n");
        requestBuffer.append("Content-Length: 0\r\n");
        // The request has no body, so this blank line ends it.
        requestBuffer.append("\r\n");
        CastLogger.debug("HpplayLinkConnectControl", requestBuffer.toString());
        String responseString = new String(connectControl.sendData(requestBuffer.toString().getBytes()));
        CastLogger.debug("HpplayLinkConnectControl", responseString);
        if (responseString.contains("200 OK")) {
            // Success is also logged as an analytics event.
            EventReporter.onEvent("\u4e50\u8054\u89c6\u9891\u64ad\u653e\u9000\u51fa", null);
            return true;
        }
        return false;
    }
}
