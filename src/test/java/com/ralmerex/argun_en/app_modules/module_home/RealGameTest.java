/*
 * Tests the steps before a battle: finding the gun over Bluetooth, then creating, joining, filling
 * and leaving a WiFi room. RoomClient instances act as the other players over the local
 * connection. The static value ShadowHotspotWifiManager.apState controls the create path: with 11
 * the create button shows a reminder dialog, and with 13 it goes on to the room settings. The
 * static helpers (click, rows, text, createRoom, chooseAndCreate, roomNames, names) are shared
 * with RealGamePlayTest. tearDown closes any clients, quits and closes the room, clears the chosen
 * time span and disconnects the gun, so static state does not carry into the next test.
 */
package com.ralmerex.argun_en.app_modules.module_home;

import static com.ralmerex.argun_en.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_constant.Constant;
import com.ralmerex.argun_en.app_item.GunCallBackUtils;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.BluetoothDialogActy;
import com.ralmerex.argun_en.app_modules.module_home.activity.RealGameActy;
import com.ralmerex.argun_en.app_modules.module_home.activity.RealGamePlayActy;
import com.ralmerex.argun_en.app_modules.module_home.item.TimeSpanItem;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.ServerManager;
import com.xq.xqlib.bt.GunManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


/**
 * The battle, part 1: the gun, and a room over WiFi with the app as host or joiner and a loopback client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHotspotWifiManager.class)
public class RealGameTest {
    /**
     * other and third stay null unless a test opens them; tearDown closes only those that are set.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private RoomClient other;
    private RoomClient third;

    @Before
    public void setUp() {
        // apState is static and some tests raise it to 13, so each test starts again from 11.
        ShadowHotspotWifiManager.apState = 11;
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("nickname", "Host").commit();
    }

    @After
    public void tearDown() {
        if (other != null) {
            other.close();
        }
        if (third != null) {
            third.close();
        }
        ClientManager.quitRoom();
        ServerManager.closeRoom();
        // The chosen time span is static on RealGameActy; clearing it means a later test must pick
        // a span again.
        RealGameActy.choosedTimeSpanItem = null;
        GunManager.disconnect(app);
    }

    /** Port 7777 is fixed and the machine is shared: wait until no other run holds it. */
    static void awaitRoomPort() throws Exception {
        for (int i = 0; i < 600; i++) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket(7777)) {
                return;
            } catch (java.io.IOException busy) {
                Thread.sleep(500);
            }
        }
    }

    /**
     * After the click, the main looper is run until idle so work posted by the click finishes
     * before the caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts laid-out child views, which equals the item count only while every row fits on
     * screen.
     */
    static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getChildCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drives the home page's create path up to the room page: hotspot on, the player count, the first time span. */
    static RealGameActy createRoom(String players) throws Exception {
        awaitRoomPort();
        ShadowHotspotWifiManager.apState = 13;
        BluetoothDevice gun = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        GunCallBackUtils.sBluetoothDevice = gun;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealGameActy.class).putExtra("bluetoothDevice", gun);
        RealGameActy acty = Robolectric.buildActivity(RealGameActy.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(acty, R.id.argfmh_ll_create);
        chooseAndCreate(acty, players);
        return acty;
    }

    /**
     * Clicks only the radio button whose text equals players, so a count matching neither button
     * selects nothing. The first create click opens the time-span list, the first span is
     * selected, and the second create click creates the room.
     */
    static void chooseAndCreate(RealGameActy acty, String players) throws Exception {
        for (int id : new int[]{R.id.choose_num_2, R.id.choose_num_3}) {
            RadioButton rb = acty.findViewById(id);
            if (rb.getText().toString().equals(players)) {
                rb.performClick();
            }
        }
        click(acty, R.id.argfmts_tv_create);
        await(() -> rows(acty, R.id.argfmts_rcv_timespan) > 0);
        ((RecyclerView) acty.findViewById(R.id.argfmts_rcv_timespan)).getChildAt(0)
                .findViewById(R.id.aargfmts_ll_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(acty, R.id.argfmts_tv_create);
    }

    /**
     * Joins the nicknames of the laid-out player rows in order, each followed by a comma, giving
     * for example "Host,B," for two players.
     */
    static String roomNames(Activity acty) {
        RecyclerView rv = acty.findViewById(R.id.argfmgr_rcv_playsers);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.append(text(rv.getChildAt(i), R.id.aargfmgrp_tv_player_nickname)).append(',');
        }
        return names.toString();
    }

    /**
     * Builds the same comma-ended list from the "info" array of a playerList message, so screen
     * and message lists compare directly.
     */
    static String names(JSONObject playerList) throws Exception {
        JSONArray info = playerList.getJSONArray("info");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < info.length(); i++) {
            names.append(info.getJSONObject(i).getString("name")).append(',');
        }
        return names.toString();
    }

    @Test
    public void connectGunOpensTheBattle() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The battle entry starts the gun search screen with gameType "1".
        click(home, R.id.ah_tv_battle);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("1", search.getStringExtra("gameType"));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDialogActy acty = Robolectric.buildActivity(BluetoothDialogActy.class, search).setup().get();
        // Discovery is checked only after one second; the last test shows that closing the screen
        // within that second starts no scan.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(adapter.isDiscovering());
        BluetoothDevice gun = adapter.getRemoteDevice("00:11:22:33:44:55");
        // A found-device broadcast for the gun address must add exactly one row to the search
        // list.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, gun));
        await(() -> rows(acty, R.id.abtd_rcv_bluetooth) == 1);
        View row = ((RecyclerView) acty.findViewById(R.id.abtd_rcv_bluetooth)).getChildAt(0);
        assertEquals("00:11:22:33:44:55", text(row, R.id.aabtdbt_tv_bluetooth));

        // Picking the row starts RealGameActy with the device, stores it in GunCallBackUtils and
        // finishes the search screen.
        row.findViewById(R.id.aabtdbt_ll_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent battle = shadowOf(acty).getNextStartedActivity();
        assertEquals(RealGameActy.class.getName(), battle.getComponent().getClassName());
        assertEquals(gun, battle.getParcelableExtra("bluetoothDevice"));
        assertEquals(gun, GunCallBackUtils.sBluetoothDevice);
        assertTrue(acty.isFinishing());

        // A second search screen built from the same intent must close when cancel is tapped.
        BluetoothDialogActy second = Robolectric.buildActivity(BluetoothDialogActy.class, search).setup().get();
        click(second, R.id.abtd_ll_cancel);
        assertTrue(second.isFinishing());
    }

    @Test
    public void createRoomAsHost() throws Exception {
        RealGameActy acty = Robolectric.buildActivity(RealGameActy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(acty, R.id.argfmh_ll_create);
        // apState is still 11 here, so create shows the reminder dialog instead of the room
        // settings; cancelling dismisses it.
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind.isShowing());
        assertEquals(app.getString(R.string.connect_game_content_1), text(remind.getWindow().getDecorView(), R.id.diabt_tv_hint));
        remind.findViewById(R.id.diabt_tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowHotspotWifiManager.apState = 13;
        click(acty, R.id.argfmh_ll_create);
        // Creating with no player count chosen shows the count toast.
        click(acty, R.id.argfmts_tv_create);
        assertEquals(app.getString(R.string.choose_game_people_num), ShadowToast.getTextOfLatestToast());
        ((RadioButton) acty.findViewById(R.id.choose_num_3)).performClick();
        // The first click moves to the time-span list; the second, with no span selected, shows
        // the span toast.
        click(acty, R.id.argfmts_tv_create);
        click(acty, R.id.argfmts_tv_create);
        assertEquals(app.getString(R.string.home_rg_choose_timespan_choose_hint), ShadowToast.getTextOfLatestToast());
        ((RecyclerView) acty.findViewById(R.id.argfmts_rcv_timespan)).getChildAt(0)
                .findViewById(R.id.aargfmts_ll_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(acty, R.id.argfmts_tv_create);

        // The host alone is listed and the static choosedNum holds the chosen count of 3.
        await(() -> roomNames(acty).equals("Host,"));
        assertEquals(3, RealGameActy.choosedNum);
    }

    @Test
    public void joinRoomBothWays() throws Exception {
        RealGameActy host = createRoom("3");
        await(() -> roomNames(host).equals("Host,"));
        other = new RoomClient("B", "player-B");
        // Only the length is compared, so this wait does not depend on where B's row lands.
        await(() -> roomNames(host).length() == "Host,B,".length());
        third = new RoomClient("C", "player-C");
        // join order, creator first: row 0 is the room owner
        await(() -> roomNames(host).equals("Host,B,C,"));
        View owner = ((RecyclerView) host.findViewById(R.id.argfmgr_rcv_playsers)).getChildAt(0);
        // The owner row in position 0 carries the first entry of remark_arr.
        assertEquals(app.getResources().getStringArray(R.array.remark_arr)[0], text(owner, R.id.aargfmgrp_tv_player_remark));
        // C's latest playerList message must list the players in the same order as the host's
        // screen.
        await(() -> names(third.last("playerList")).equals("Host,B,C,"));
    }

    @Test
    public void joinRoomAsJoinerSeesTheHostsList() throws Exception {
        awaitRoomPort();
        // The room is created directly for 3 players and 5 minutes in milliseconds, and Owner
        // joins it before the app does.
        ServerManager.createRoom(3, 5 * 60 * 1000);
        other = new RoomClient("Owner", "player-owner");
        // WiFi is reported as connected and a DHCP server address is set; without these, joining
        // shows the connect reminder toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007F;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);

        RealGameActy acty = Robolectric.buildActivity(RealGameActy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(acty, R.id.argfmh_ll_join);
        Dialog join = ShadowDialog.getLatestDialog();
        // In the join dialog, the button with id diabt_tv_cancel carries the join-room text, so
        // clicking it is the join action.
        assertEquals(app.getString(R.string.join_room), text(join.getWindow().getDecorView(), R.id.diabt_tv_cancel));
        join.findViewById(R.id.diabt_tv_cancel).performClick();
        // Owner joined first, so the app's own nickname comes second.
        await(() -> roomNames(acty).equals("Owner,Host,"));
        assertEquals(2, names(other.last("playerList")).split(",").length);
    }

    @Test
    public void gameBeginsWhenTheRoomIsFull() throws Exception {
        RealGameActy host = createRoom("2");
        await(() -> roomNames(host).equals("Host,"));
        other = new RoomClient("B", "player-B");
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(RealGamePlayActy.class.getName(), play.getComponent().getClassName());
        // The host's play intent marks it as room keeper and carries the 300-second span and the
        // stored gun device.
        assertEquals(1, play.getIntExtra("isRoomKeeper", 0));
        assertEquals(5 * 60, ((TimeSpanItem) play.getSerializableExtra("timeSpan")).getTimespan());
        assertEquals(GunCallBackUtils.sBluetoothDevice, play.getParcelableExtra("bluetoothDevice"));
        assertTrue(host.isFinishing());
        await(() -> other.last("gameBegin") != null);
        // B's gameBegin message carries the same 300-second total.
        assertEquals(300, other.last("gameBegin").getJSONObject("info").getInt("totalTime"));
        assertNotNull(Constant.bdMap.get(com.xq.xqbattlelib.model.LocalPlayer.FireProps.GRENADES));
    }

    @Test
    public void leavingTheRoomAndClosingIt() throws Exception {
        RealGameActy host = createRoom("3");
        await(() -> roomNames(host).equals("Host,"));
        other = new RoomClient("B", "player-B");
        await(() -> other.last("playerList") != null && names(other.last("playerList")).split(",").length == 2);

        // the creator leaving the room page closes the room
        click(host, R.id.arg_tv_back);
        await(() -> other.last("disbandedRoom") != null);
        // The host screen stays open and returns to the time-span page, so two more back taps are
        // needed.
        assertTrue(!host.isFinishing());

        // back from the time-span page, then from the battle home, which closes the screen
        click(host, R.id.arg_tv_back);
        click(host, R.id.arg_tv_back);
        assertTrue(host.isFinishing());
    }

    @Test
    public void joiningWithoutWifiSaysSo() throws Exception {
        RealGameActy acty = Robolectric.buildActivity(RealGameActy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(acty, R.id.argfmh_ll_join);
        ShadowDialog.getLatestDialog().findViewById(R.id.diabt_tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No WiFi connection is set up here, so the join attempt shows the connect reminder toast.
        assertEquals(app.getString(R.string.connect_game_remind_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gunSearchClosedWithinASecondStartsNoScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Intent search = new Intent(app, BluetoothDialogActy.class).putExtra("gameType", "1");
        ActivityController<BluetoothDialogActy> controller = Robolectric.buildActivity(BluetoothDialogActy.class, search).setup();
        click(controller.get(), R.id.abtd_ll_cancel);
        // The screen is cancelled and destroyed at once, then two seconds are idled, past the
        // one-second mark at which discovery would start.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(adapter.isDiscovering());
    }
}
