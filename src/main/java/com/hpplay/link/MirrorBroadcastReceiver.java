/*
 * Turns mirror broadcasts into HpplayLinkActivity state. The mirrors-connected action sets
 * mirrorState to 1, and any other delivered action sets 2. Both post message -3 so that the mirror
 * panel shows the state.
 */
package com.hpplay.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MirrorBroadcastReceiver extends BroadcastReceiver {
    final HpplayLinkActivity activity;

    MirrorBroadcastReceiver(HpplayLinkActivity hpplayLinkActivity) {
        this.activity = hpplayLinkActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.hpplaysdk.happycast.mirrorsconnected".equals(intent.getAction())) {
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(-3);
            }
            activity.mirrorState = 1;
            return;
        }
        // State 2 is the same value MirrorStateListener stores on a disconnect.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(-3);
        }
        activity.mirrorState = 2;

    }
}
