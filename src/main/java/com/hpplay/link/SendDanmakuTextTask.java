package com.hpplay.link;

import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ExecuteResultCallBack;

import java.util.Collections;

/**
 * One user's text danmaku, sent as a list of one.
 */
class SendDanmakuTextTask extends SendDanmakuTextListTask {
    SendDanmakuTextTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, WebPushInfo pushInfo, int type) {
        // A null pushInfo gives a null list, so computeResult returns false without sending.
        super(owner, callback, viewId, pushInfo == null ? null : Collections.singletonList(pushInfo), type);
    }
}
