/*
 * Reconnect task built by setCastDevice. Closing comes before initSocket, which skips connecting
 * while a stream is open, and the state is set to 1 in between.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;

class SetDeviceConnectTask extends ResultTask {
    final ReversedControl reversedControl;

    SetDeviceConnectTask(ReversedControl reversedControl, ExecuteResultCallBack callback, int viewId) {
        super(callback, viewId);
        this.reversedControl = reversedControl;
    }

    @Override
    public Object computeResult() {
        reversedControl.closeConnection();
        reversedControl.connectState=1;
        reversedControl.initSocket();
        return null;
    }
}
