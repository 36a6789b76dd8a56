/*
 * Replaces the connectivity manager's networks with a single connected mobile network. It then
 * calls NetMonitorReceiver.onReceive directly with a connectivity-change intent, without going
 * through a registered receiver. Finally it checks that the latest broadcast the application sent
 * carries ACTION_NET_CHANGE and the value "1,2" under ZmlConstant.BROADCAST_VALUE.
 */
package com.lanrotra.zmllibrary.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrotra.zmllibrary.constant.ZmlConstant;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetMonitorReceiverTest {

    @Test
    public void mobileDataAloneSendsOneCommaTwo() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connMgr = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Drops the networks Robolectric starts with, so the receiver sees only the mobile one
        // added next.
        shadowOf(connMgr).clearAllNetworks();
        // The arguments are detailed state CONNECTED, type TYPE_MOBILE, subtype 0, available true,
        // and state CONNECTED.
        shadowOf(connMgr).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));

        new NetMonitorReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked; any recorded earlier in the list are ignored.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(NetMonitorReceiver.ACTION_NET_CHANGE, last.getAction());
        assertEquals("1,2", last.getStringExtra(ZmlConstant.BROADCAST_VALUE));
    }
}
