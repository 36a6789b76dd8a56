/*
 * Reports mirror state changes to HpplayLinkActivity. Connected sets mirrorState to 1,
 * disconnected to 2 and failed to 0. Each posts message -3 for the mirror panel and tells
 * playCallback whether playing succeeded, while starting changes nothing.
 */
package com.hpplay.link;

import com.hpplay.callback.MirrorStateCallback;

class MirrorStateListener implements MirrorStateCallback {
    final HpplayLinkActivity activity;

    MirrorStateListener(HpplayLinkActivity hpplayLinkActivity) {
        this.activity = hpplayLinkActivity;
    }
    @Override
    public void onMirrorConnected() {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(-3);
        }
        activity.mirrorState = 1;
        if (activity.playCallback != null) {
            // Only a connection counts as success; both disconnect and failure report false.
            activity.playCallback.onIsPlaySuccess(true);
        }
    }

    @Override
    public void onMirrorDisconnected() {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(-3);
        }
        activity.mirrorState = 2;
        if (activity.playCallback != null) {
            activity.playCallback.onIsPlaySuccess(false);
        }

    }
    @Override
    public void onMirrorFailed() {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(-3);
        }
        // Failure stores 0 rather than the 2 used for a disconnect.
        activity.mirrorState = 0;
        if (activity.playCallback != null) {
            activity.playCallback.onIsPlaySuccess(false);
        }

    }

    @Override
    public void onMirrorStarting() {
    }
}
