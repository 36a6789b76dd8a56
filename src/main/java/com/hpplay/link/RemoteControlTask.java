/*
 * Forwards a caller-supplied remote-control command string to the receiver after checking its size
 * and form, encrypting it first when the shared setting asks for it. The command travels in the
 * body as a single header-style line, and the boolean result comes from the reply text.
 */
package com.hpplay.link;

import android.text.TextUtils;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastCipher;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import org.json.JSONObject;

class RemoteControlTask extends ResultTask {
    final String json;
    final LinkConnectControl owner;

    RemoteControlTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, String json) {
        super(callback, viewId);
        this.owner = owner;
        this.json = json;
    }

    @Override
    public Object computeResult() {
        if (owner.deviceInfo == null) {
            return false;
        }
        // Length is counted in chars, so a 4096-character command passes and one of 4097 is
        // rejected before any parsing.
        if (json == null || TextUtils.isEmpty(json) || json.length() > 4096) {
            return false;
        }
        // The text passes if it parses as a JSON object or if CastUtil.isValidCommand accepts it;
        // an exception from either check just leaves that flag false, so only text failing both is
        // rejected.
        boolean isJson = false, isRightSign = false;
        try {
            new JSONObject(json);
            isJson = true;
        } catch (Exception e) {

        }
        try {
            isRightSign = CastUtil.isValidCommand(json);
        } catch (Exception e) {

        }

        if (!isJson && !isRightSign) {
            return false;
        }

        String content = json;
        // Encryption is decided by the shared CastUtil settings at send time, and the same flag
        // drives the encryption header below.
        if (CastUtil.encryptEnabled) {
            content = CastCipher.encrypt(CastUtil.encryptKey, json, CastUtil.encryptIv);
        }
        StringBuffer sb = new StringBuffer();
        // The payload goes in a header-style line in the body, and Content-Length is that line's
        // encoded length including its CRLF.
        String inner = "Content-Location: " + content + "\r\n";
        sb.append("POST /remote_control_str HTTP/1.1\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        // For example content {} gives an inner line of 18 + 2 + 2 = 22 bytes, so Content-Length
        // is 22.
        sb.append("Content-Length: " + inner.getBytes().length + "\r\n");
        sb.append("DeviceType: Android\r\n");
        sb.append("Content-Type: text/parameters\r\n");
        try {
            sb.append("Mobile-Devices-Channel: " + EventReporter.channel + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LeLink-ET tells the receiver whether the content above was encrypted.
        sb.append("LeLink-ET: " + (CastUtil.encryptEnabled ? 1 : 0) + "\r\n");
        sb.append("\r\n");
        sb.append(inner);
        CastLogger.debug("HpplayLinkConnectControl", sb.toString());
        String response = owner.sendCommand(sb.toString().getBytes());
        CastLogger.debug("HpplayLinkConnectControl", response);
        if (response.contains("200 OK")) {
            EventReporter.report("摇控接口", null);
            return true;
        }
        return false;
    }
}
