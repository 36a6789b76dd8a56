/*
 * Sends POST /link with the controller's device info JSON as the body, to announce this phone to
 * the linked receiver. The outcome is stored in the controller's enabled flag and is also returned
 * as the task result.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

/**
 * Announces this phone on the command link; sendCommand opens the link first when none is open.
 * True when the receiver answers "200 OK".
 */
class RunLinkActionTask extends ResultTask {
    final LinkConnectControl control;

    RunLinkActionTask(LinkConnectControl control, ExecuteResultCallBack callback, int viewId) {
        super(callback, viewId);
        this.control = control;
    }

    @Override
    public Object computeResult() {
        // With no linked receiver, it fails without sending, and enabled is left as it was.
        if (control.deviceInfo == null) {
            return false;
        }
        String info = control.getDeviceInfoJson();
        StringBuffer sb = new StringBuffer();
        sb.append("POST /link HTTP/1.1\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        sb.append("DeviceType: Android\r\n");
        sb.append("X-LeLink-Session-ID: " + control.sessionId + "\r\n");
        sb.append("Content-Length: " + info.length() + "\r\n");
        sb.append("\r\n");
        sb.append(info);
        String response = control.sendCommand(sb.toString().getBytes());
        CastLogger.debug("HpplayLinkConnectControl", response);
        // Any reply without "200 OK" sets enabled back to false, so one failed announce disables
        // the link.
        control.enabled = response.contains("200 OK");
        return control.enabled;
    }
}
