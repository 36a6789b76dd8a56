/*
 * Sends a batch of danmaku messages to the receiver in one request. Each item becomes a JSON
 * object whose size and alpha can be overridden by the owner's fontSize and alpha fields and whose
 * colour strings are turned into packed ARGB ints. The objects are wrapped with the type in an
 * envelope, and the type also picks the request path.
 */
package com.hpplay.link;

import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SendDanmakuListTask extends ResultTask {
    final List pushList;
    final LinkConnectControl owner;
    final int type;

    SendDanmakuListTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, List pushList, int type) {
        super(callback, viewId);
        this.owner = owner;
        this.pushList = pushList;
        this.type = type;
    }

    @Override
    public Object computeResult() {
        // A null list fails before the device check; an empty list still sends an envelope with an
        // empty data array.
        if (pushList == null) {
            return false;
        }
        if (owner.deviceInfo == null) {
            return false;
        }
        JSONArray array = new JSONArray();
        for (WebPushInfo pushInfo : (List<WebPushInfo>) pushList) {
            String fontColor = pushInfo.getFontColor();
            String underlineColor = pushInfo.getUnderlineColor();
            String shadowColor = pushInfo.getShadowColor();
            String bordercolor = pushInfo.getBordercolor();
            JSONObject webpushinfo = new JSONObject();
            try {
                webpushinfo.put("userid", pushInfo.getUserid());
                webpushinfo.put("danmakuid", pushInfo.getWebpushid());
                webpushinfo.put("name", pushInfo.getName());
                webpushinfo.put("content", pushInfo.getContent());
                webpushinfo.put("delaytime", pushInfo.getDelaytime());
                // Owner values above zero win for every item; the default -1 leaves each item's
                // own size and alpha.
                if (owner.fontSize > 0) {
                    webpushinfo.put("fontsize", owner.fontSize);
                } else {
                    webpushinfo.put("fontsize", pushInfo.getTextsize());
                }
                webpushinfo.put("type", pushInfo.getType());
                webpushinfo.put("padding", pushInfo.getPadding());
                if (owner.alpha > 0) {
                    webpushinfo.put("aplha", owner.alpha);
                } else {
                    webpushinfo.put("aplha", pushInfo.getAlpha());
                }
                // Colours are hex strings: null sends 0, six or fewer digits get an ff alpha
                // prefix so they are opaque, and longer strings are taken as already carrying
                // alpha. For example ff0000 becomes ffff0000, parsed as the long 4294901760 and
                // narrowed to the int -65536.
                if (fontColor == null) {
                    webpushinfo.put("fontcolor", 0);
                } else if (fontColor.length() <= 6) {
                    //对于没有透明度值得颜色自动设置为完全不透明ff
                    webpushinfo.put("fontcolor", (int) Long.parseLong("ff" + pushInfo.getFontColor(), 16));
                } else {
                    //对于有透明度值得颜色，不进行处理
                    webpushinfo.put("fontcolor", (int) Long.parseLong(pushInfo.getFontColor(), 16));
                }
                if (underlineColor == null) {
                    webpushinfo.put("underlincolor", 0);
                } else if (underlineColor.length() <= 6) {
                    webpushinfo.put("underlincolor", (int) Long.parseLong("ff" + pushInfo.getUnderlineColor(), 16));
                } else {
                    webpushinfo.put("underlincolor", (int) Long.parseLong(pushInfo.getUnderlineColor(), 16));
                }
                if (shadowColor == null) {
                    webpushinfo.put("shadowcolor", 0);
                } else if (shadowColor.length() <= 6) {
                    webpushinfo.put("shadowcolor", (int) Long.parseLong("ff" + pushInfo.getShadowColor(), 16));
                } else {
                    webpushinfo.put("shadowcolor", (int) Long.parseLong(pushInfo.getShadowColor(), 16));
                }
                if (bordercolor == null) {
                    webpushinfo.put("bordercolor", 0);
                } else if (bordercolor.length() <= 6) {
                    webpushinfo.put("bordercolor", (int) Long.parseLong("ff" + pushInfo.getBordercolor(), 16));
                } else {
                    webpushinfo.put("bordercolor", (int) Long.parseLong(pushInfo.getBordercolor(), 16));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(webpushinfo);
        }


        // The envelope is {"type": type, "data": [items]}; putOpt adds the array because it is
        // never null.
        JSONObject envelop = new JSONObject();
        try {
            envelop.put("type", type);
            envelop.putOpt("data", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonData = envelop.toString();
        StringBuffer sb = new StringBuffer();
        // Type 1 goes to the live path, every other type to the plain text path.
        if (type == 1) {
            sb.append("POST /app_danmu_sendtextlive HTTP/1.1\r\n");
        } else {
            sb.append("POST /app_danmu_sendtext HTTP/1.1\r\n");
        }
        sb.append("User-Agent: HappyCast3,1\r\n");
        sb.append("X-LeLink-Session-ID: " + owner.sessionId + "\r\n");
        // Content-Length is the byte length of the JSON in the default charset, not its char
        // count, so multi-byte message text is counted correctly.
        sb.append("Content-Length: " + jsonData.getBytes().length + "\r\n");
        sb.append("DeviceType: Android\r\n");
        sb.append("\r\n");
        sb.append(jsonData);
        CastLogger.debug("－－－－－sendBeantoJSon－－－－", sb.toString());
        String response = owner.sendCommand(sb.toString().getBytes());
        CastLogger.debug("－－－－－－sendBeantoJSon－－－－", response);
        if (response.contains("200 OK")) {
            EventReporter.report("弹幕发送数组数据", null);
            return true;
        }
        return false;
    }
}
