/*
 * Reconnect task built by setCastDeviceCallback. It closes the socket first because initSocket
 * only connects while the output stream is null, then sets the state to 1 and reconnects.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;

class SetCallbackConnectTask extends ResultTask {
    final ReversedControl reversedControl;

    SetCallbackConnectTask(ReversedControl reversedControl, ExecuteResultCallBack callback, int viewId) {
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
