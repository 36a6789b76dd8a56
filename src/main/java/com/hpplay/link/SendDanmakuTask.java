/*
 * Wraps one WebPushInfo in an immutable list of one; a null info passes a null list instead of a
 * list holding null.
 */
package com.hpplay.link;

import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.ExecuteResultCallBack;

import java.util.Collections;

/**
 * One danmaku, sent as a list of one.
 */
class SendDanmakuTask extends SendDanmakuListTask {
    SendDanmakuTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, WebPushInfo pushInfo, int type) {
        super(owner, callback, viewId, pushInfo == null ? null : Collections.singletonList(pushInfo), type);
    }
}
