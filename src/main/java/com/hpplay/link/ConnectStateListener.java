/*
 * Maps device connection events onto playCallback.onIsConnect. A connection reports true, and a
 * connect error or a disconnect reports false. A busy connection reports nothing, and every report
 * is skipped while playCallback is null.
 */
package com.hpplay.link;

import com.hpplay.callback.ConnectStateCallback;

class ConnectStateListener implements ConnectStateCallback {
    final HpplayLinkActivity activity;

    ConnectStateListener(HpplayLinkActivity hpplayLinkActivity) {
        this.activity = hpplayLinkActivity;
    }


    @Override
    public void onConnectError() {
        if (activity.playCallback != null) {
            activity.playCallback.onIsConnect(false);
        }
    }

    @Override
    public void onConnectionBusy() {
    }

    @Override
    public void onConnected() {
        if (activity.playCallback != null) {
            activity.playCallback.onIsConnect(true);
        }
    }

    @Override
    public void onDisConnect() {
        if (activity.playCallback != null) {
            activity.playCallback.onIsConnect(false);
        }
    }
}
