/*
 * Initializes the statistics reporter with the stored context as a result task, which connect
 * creates for each device it accepts; the result is always null.
 */
package com.hpplay.link;

import android.content.Context;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.stats.EventReporter;
import com.hpplay.thread.ResultTask;

class InitTask extends ResultTask {
    final LinkConnectControl owner;
    final Context context;

    InitTask(LinkConnectControl owner, ExecuteResultCallBack callback, int viewId, Context context) {
        super(callback, viewId);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Object computeResult() {
        EventReporter.init(context);
        return null;
    }
}
