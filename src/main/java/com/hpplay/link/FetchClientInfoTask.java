/*
 * Loads client information from the control's Android context into the shared CastUtil.clientInfo,
 * which request builders send as a Client-Info header; a failure is printed and the old value
 * kept.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastUtil;

class FetchClientInfoTask extends ResultTask {
    final HpplayLinkControl control;

    FetchClientInfoTask(HpplayLinkControl control, ExecuteResultCallBack callback, int viewId) {
        super(callback, viewId);
        this.control = control;
    }

    @Override
    public Object computeResult() {
        try {
            CastUtil.clientInfo = CastUtil.loadClientInfo(control.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
