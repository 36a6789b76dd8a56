/*
 * Exercises the in-game screen while the app hosts a two-player room and a RoomClient named B
 * holds the second seat over the local room connection. setUp stores the host nickname and
 * registers a back-facing camera. It then creates the room through RealGameTest.createRoom and
 * waits for the room screen to start the play screen once B joins. It builds the play screen from
 * that intent and waits until the gun is connected and the score board lists both players. Tests
 * feed gun input through GunManager.receive and move time with the main looper. They read results
 * from views, shown dialogs, the sound pool and the application's broadcast log. tearDown destroys
 * the screen, closes B, and quits and closes the room.
 */
package com.ralmerex.argun_en.app_modules.module_home;

import static com.ralmerex.argun_en.AppTestSupport.await;
import static com.ralmerex.argun_en.app_modules.module_home.RealGameTest.click;
import static com.ralmerex.argun_en.app_modules.module_home.RealGameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_constant.Constant;
import com.ralmerex.argun_en.app_modules.module_home.activity.RealGameActy;
import com.ralmerex.argun_en.app_modules.module_home.activity.RealGamePlayActy;
import com.ralmerex.argun_en.app_utils.SoundPoolUtils;
import com.xq.xqbattlelib.ClientManager;
import com.xq.xqbattlelib.ServerManager;
import com.xq.xqbattlelib.model.LocalPlayer;
import com.xq.xqlib.bt.GunManager;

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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The battle, part 2: the app as host plays a 2-player room against a loopback client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHotspotWifiManager.class)
public class RealGamePlayTest {
    /**
     * The application context, used for preferences, string resources and the list of broadcasts
     * sent during the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private RoomClient other;
    private ActivityController<RealGamePlayActy> controller;
    private RealGamePlayActy acty;

    @Before
    public void setUp() throws Exception {
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("nickname", "Host").commit();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as the back camera; the first test expects id 0 to be the one
        // opened.
        ShadowCamera.addCameraInfo(0, back);
        // With room size "2", the room is full as soon as B joins, and that starts the play
        // screen.
        RealGameActy host = RealGameTest.createRoom("2");
        // The host must appear in its own room list before B connects.
        await(() -> RealGameTest.roomNames(host).equals("Host,"));
        other = new RoomClient("B", "player-B");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent play = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(RealGamePlayActy.class, play).setup();
        acty = controller.get();
        // Both conditions must hold before a test acts: GunManager must be connected for receive
        // to reach the screen, and two score rows show that both players are in the game.
        await(() -> GunManager.isConnected() && rows(R.id.agp_rcv_score) == 2);
    }

    @After
    public void tearDown() {
        controller.destroy();
        other.close();
        ClientManager.quitRoom();
        ServerManager.closeRoom();
    }

    /**
     * Counts the child views the RecyclerView has laid out, which matches its item count only
     * while every row fits.
     */
    private int rows(int id) {
        return ((RecyclerView) acty.findViewById(id)).getChildCount();
    }

    private View row(int id, int position) {
        return ((RecyclerView) acty.findViewById(id)).getChildAt(position);
    }

    /**
     * Reads the private static mSoundPool field of SoundPoolUtils by reflection and asks its
     * Robolectric shadow whether the raw resource was played. Renaming that field breaks every
     * sound assertion.
     */
    private static boolean played(int rawRes) throws Exception {
        Field pool = SoundPoolUtils.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(rawRes);
    }

    /**
     * Scans every broadcast sent so far and keeps the last one with the background-music action,
     * or null if there is none. Callers dereference the result directly.
     */
    private Intent lastMusicBroadcast() {
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("action_start_bg_music".equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void playScreenShowsCameraCountdownHpAndScores() throws Exception {
        SurfaceView surface = acty.findViewById(R.id.agp_sfv_camera_surface);
        // Robolectric creates no real surface, so each registered callback is told the surface
        // exists, which is what leads the screen to open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals("00:05:00", text(acty.getWindow().getDecorView(), R.id.agp_tv_countdown));
        // Advancing the clock one second moves the countdown from 00:05:00 to 00:04:59, the
        // five-minute span picked by createRoom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:04:59", text(acty.getWindow().getDecorView(), R.id.agp_tv_countdown));
        assertEquals(99, ((ProgressBar) acty.findViewById(R.id.agp_pb_hp)).getProgress());
        assertEquals("Host", text(acty.getWindow().getDecorView(), R.id.agp_tv_nickname));
        // The order of the two score rows is not fixed, so the names are concatenated and both
        // orders are accepted.
        String names = text(row(R.id.agp_rcv_score, 0), R.id.aagps_tv_name) + text(row(R.id.agp_rcv_score, 1), R.id.aagps_tv_name);
        assertTrue(names.equals("HostB") || names.equals("BHost"));
    }

    @Test
    public void triggerFiresTheGunBandAndTwoMakeABurst() throws Exception {
        // The band byte mapped to the gun fire type in Constant.bdMap; the first fired band must
        // equal it.
        byte gunBand = Constant.bdMap.get(LocalPlayer.FireProps.GUN).byteValue();
        // receive(2, {0}) is treated as a trigger pull. Each pull adds one entry to firedBands,
        // and each is awaited before the next, so the second pull arrives after the first has been
        // handled.
        GunManager.receive(2, new byte[]{0});
        await(() -> GunManager.firedBands.size() == 1);
        GunManager.receive(2, new byte[]{0});
        await(() -> GunManager.firedBands.size() == 2);
        assertEquals(gunBand, (byte) GunManager.firedBands.get(0));
        assertTrue(played(R.raw.sound_game_gun_launch));
        assertTrue(played(R.raw.fire_gun_strafe));
        assertEquals(View.VISIBLE, acty.findViewById(R.id.agp_iv_gun_muzzle).getVisibility());
        assertEquals(View.VISIBLE, acty.findViewById(R.id.agp_ll_gun_hit_container).getVisibility());
        // After six idle seconds the muzzle image must be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, acty.findViewById(R.id.agp_iv_gun_muzzle).getVisibility());

        // Input on channel 4 with value 0x01 makes a third fire, whose band must be the grenade
        // band from Constant.bdMap.
        GunManager.receive(4, new byte[]{0x01});
        await(() -> GunManager.firedBands.size() == 3);
        assertEquals(Constant.bdMap.get(LocalPlayer.FireProps.GRENADES).byteValue(), (byte) GunManager.firedBands.get(2));
        assertTrue(played(R.raw.sound_game_grenade_hit));
        assertEquals(View.VISIBLE, acty.findViewById(R.id.agp_iv_grenade_hit).getVisibility());
    }

    @Test
    public void hitIsScoredByTheRoom() throws Exception {
        // B's last attackChannels message maps key "1" to a band number. Feeding that band on
        // channel 3 registers a hit on the host from B: the message list names Host and B, B's
        // total becomes 1, the host's becomes -1, and the room sends a gunAttack with Host as the
        // target.
        byte band = (byte) other.last("attackChannels").getJSONObject("info").getInt("1");
        GunManager.receive(3, new byte[]{band});
        await(() -> rows(R.id.agp_rcv_message) == 1);
        assertEquals(app.getString(R.string.game_attack_1, "Host", "B"), text(row(R.id.agp_rcv_message, 0), R.id.aagpm_tv_content));
        assertEquals(View.VISIBLE, acty.findViewById(R.id.agp_iv_attacked).getVisibility());
        assertEquals(99, ((ProgressBar) acty.findViewById(R.id.agp_pb_hp)).getProgress());
        // The board re-sorts after the hit, so wait until B, now ahead, fills row 0 before reading
        // totals.
        await(() -> text(row(R.id.agp_rcv_score, 0), R.id.aagps_tv_name).equals("B"));
        assertEquals("1", text(row(R.id.agp_rcv_score, 0), R.id.aagps_tv_total));
        assertEquals("-1", text(row(R.id.agp_rcv_score, 1), R.id.aagps_tv_total));
        JSONObject attack = other.last("gunAttack");
        assertEquals("Host", attack.getJSONObject("info").getJSONObject("toPlayer").getString("name"));
    }

    @Test
    public void timeRunsOutShowsTheResult() throws Exception {
        // 301 seconds runs one second past the five-minute span, so the countdown has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals(app.getString(R.string.home_rg_game_legal_over_hint), text(result.getWindow().getDecorView(), R.id.dqg_tv_hint));
        // The time-up result hides its cancel button, while the quit dialog shows it.
        assertEquals(View.GONE, result.findViewById(R.id.dqg_ll_cancel).getVisibility());
        RecyclerView board = result.findViewById(R.id.dqg_rcv_score);
        // Result board rows are laid out after the dialog appears, so wait for both players.
        await(() -> board.getChildCount() == 2);
        // time up shows the result alone, not the game-over dialog beside it
        assertFalse(gameOverShown());

        // Confirming the result disbands the room, which B sees as a disbandedRoom message,
        // finishes the screen and sends music value "1".
        result.findViewById(R.id.dqg_ll_confirm).performClick();
        await(() -> other.last("disbandedRoom") != null);
        assertTrue(acty.isFinishing());
        assertEquals("1", lastMusicBroadcast().getStringExtra("broadcast_value"));
    }

    @Test
    public void hpRunningOutFirstEndsTheGameAndStopsTheClock() throws Exception {
        // The same hit from B as in hitIsScoredByTheRoom, so the host starts losing HP before time
        // runs out.
        byte band = (byte) other.last("attackChannels").getJSONObject("info").getInt("1");
        GunManager.receive(3, new byte[]{band});
        await(() -> rows(R.id.agp_rcv_message) == 1);
        // one hit leaves 299 HP for 300 seconds: HP runs out with one second left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(305));
        assertTrue(gameOverShown());
        // The countdown stays at 00:00:01, so the clock stopped when HP reached 0 rather than
        // running to zero.
        assertEquals("00:00:01", text(acty.getWindow().getDecorView(), R.id.agp_tv_countdown));
        assertEquals(0, ((ProgressBar) acty.findViewById(R.id.agp_pb_hp)).getProgress());
        // No dialog with the result confirm button may still be showing, so the time-up result
        // never opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d.findViewById(R.id.dqg_ll_confirm) == null || !d.isShowing());
        }
    }

    @Test
    public void twoTriggersAtOnceBothFire() throws Exception {
        // Two trigger pulls with no wait between them; both must end up in firedBands.
        GunManager.receive(2, new byte[]{0});
        GunManager.receive(2, new byte[]{0});
        await(() -> GunManager.firedBands.size() == 2);
    }

    /**
     * A shown dialog counts as game-over when it holds the dgo_ll_confirm view and is still
     * showing. The |= keeps the result true once any dialog matches.
     */
    private static boolean gameOverShown() {
        boolean shown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown |= d.findViewById(R.id.dgo_ll_confirm) != null && d.isShowing();
        }
        return shown;
    }

    @Test
    public void quitAsksThenLeavesAndDisbandsTheRoom() throws Exception {
        // Tapping quit opens the quit dialog with cancel visible and sends music value "0".
        click(acty, R.id.agp_ll_quit);
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.home_rg_game_play_quit_hint), text(quit.getWindow().getDecorView(), R.id.dqg_tv_hint));
        assertEquals(View.VISIBLE, quit.findViewById(R.id.dqg_ll_cancel).getVisibility());
        assertEquals("0", lastMusicBroadcast().getStringExtra("broadcast_value"));

        // cancel, then quit again: the board still lists both players
        quit.findViewById(R.id.dqg_ll_cancel).performClick();
        // The dismiss runs on the main looper, so it is idled before checking that the dialog
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!quit.isShowing());
        click(acty, R.id.agp_ll_quit);
        quit = ShadowDialog.getLatestDialog();
        RecyclerView board = quit.findViewById(R.id.dqg_rcv_score);
        // The reopened dialog's board still fills with two rows, so cancelling did not drop a
        // player.
        await(() -> board.getChildCount() == 2);

        // Confirming quit disbands the room, finishes the screen, disconnects the gun and sends
        // music value "1".
        quit.findViewById(R.id.dqg_ll_confirm).performClick();
        await(() -> other.last("disbandedRoom") != null);
        assertTrue(acty.isFinishing());
        assertTrue(!GunManager.isConnected());
        assertEquals("1", lastMusicBroadcast().getStringExtra("broadcast_value"));
    }
}
