/*
 * Builds a JSON envelope with the given type and an array of text entries, one per WebPushInfo,
 * and sends it as POST /app_danmu_sendusertext on the controller's command link. Font size and
 * alpha come from the controller and are added to an entry only when positive. The Boolean result
 * reaches the callback through ResultTask.
 */
package com.hpplay.link;

import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Users' text danmaku: only who wrote what and when, the receiver's own style applies (the
 * controller's font size and alpha when set). True only on a "200 OK" reply.
 */
class SendDanmakuTextListTask extends ResultTask {
    final LinkConnectControl owner;
    final List<WebPushInfo> pushList;
    final int type;

    SendDanmakuTextListTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, List<WebPushInfo> pushList, int type) {
        super(callback, viewId);
        this.owner = owner;
        this.pushList = pushList;
        this.type = type;
    }

    @Override
    public Object computeResult() {
        // A null list or no linked receiver fails without sending; an empty list still sends an
        // envelope with an empty array.
        if (pushList == null || owner.deviceInfo == null) {
            return false;
        }
        JSONObject envelop = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (WebPushInfo pushInfo : pushList) {
                JSONObject text = new JSONObject();
                text.put("userid", pushInfo.getUserid());
                text.put("name", pushInfo.getName());
                text.put("content", pushInfo.getContent());
                text.put("delaytime", pushInfo.getDelaytime());
                // A value of 0 or below leaves the key out, so the receiver uses its own size.
                if (owner.fontSize > 0) {
                    text.put("fontsize", owner.fontSize);
                }
                if (owner.alpha > 0) {
                    text.put("aplha", owner.alpha);
                }
                array.put(text);
            }
            envelop.put("type", type);
            envelop.put("data", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The length is counted in encoded bytes, not characters; with Android's default UTF-8,
        // one Chinese character counts as 3.
        byte[] body = envelop.toString().getBytes();
        StringBuffer sb = new StringBuffer();
        sb.append("POST /app_danmu_sendusertext HTTP/1.1\r\n");
        sb.append("User-Agent: HappyCast3,1\r\n");
        sb.append("X-LeLink-Session-ID: " + owner.sessionId + "\r\n");
        sb.append("Content-Length: " + body.length + "\r\n");
        sb.append("DeviceType: Android\r\n");
        sb.append("\r\n");
        sb.append(envelop.toString());
        String response = owner.sendCommand(sb.toString().getBytes());
        CastLogger.debug("HpplayLinkConnectControl", response);
        // Only a reply containing "200 OK" counts as success and gets reported.
        if (response.contains("200 OK")) {
            EventReporter.report("弹幕发送文本数据", null);
            return true;
        }
        return false;
    }
}
