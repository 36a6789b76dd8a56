/*
 * Checks that the music service's player follows the app. It should play while an activity is in
 * front, stop when the app goes to the background, and turn off and on from the settings screen,
 * with that choice kept in the "data" preferences. Before each test, setUp resets static flags
 * that earlier tests in the same JVM may have left. It then takes the service start the
 * application issued, runs that service through create and one start command, and reads its
 * MediaPlayer so the tests can ask whether it is playing. The main looper is idled after every
 * lifecycle step or click, so posted work finishes before each check.
 */
package com.ralmerex.argun_en.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckBox;

import com.lanrotra.zmllibrary.utils.SharedPreferencesUtils;
import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.BaseActivity;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.SettingActy;
import com.ralmerex.argun_en.app_service.ARGunService;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    private MediaPlayer player;

    /** Runs the service the app started, as the system would. */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // static state other tests in this JVM may have left behind
        ReflectionHelpers.setStaticField(BaseActivity.class, "startedCount", 0);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ARGunService.class, "isMusicPlaying", false);
        ReflectionHelpers.setStaticField(SharedPreferencesUtils.class, "spfUtils", null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ARGunService.class.getName(), started.getComponent().getClassName());
        // the sound file's length, as the media engine would report it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The service is built from the very intent the application sent, then created and given
        // one start command with no flags and start id 1.
        ARGunService service = Robolectric.buildService(ARGunService.class, started).create().startCommand(0, 1).get();
        // The player is read from the service's private field, so its playing state is checked
        // directly rather than through the service's own flags.
        player = ReflectionHelpers.getField(service, "mediaPlayer");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsWhileTheAppIsInFront() {
        // setup() drives the activity to resumed, which puts the app in front.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertTrue(player.isPlaying());

        // Pausing and stopping without destroying sends the app to the background, and the music
        // is expected to stop there.
        home.pause().stop();
        idle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void musicSwitchTurnsItOffAndOnAndIsRemembered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActy.class).putExtra("fromType", "1");
        ActivityController<SettingActy> setting = Robolectric.buildActivity(SettingActy.class, intent).setup();
        idle();
        assertTrue(player.isPlaying());
        // A click toggles the checkbox, here from on to off.
        setting.get().findViewById(R.id.asfmof_cb_bg_music).performClick();
        idle();
        assertFalse(player.isPlaying());
        // The first screen is fully destroyed, so the next one is a new instance that can only
        // learn the choice from what was stored.
        setting.pause().stop().destroy();
        idle();

        // off is remembered: a new settings screen shows it off and the music stays off
        setting = Robolectric.buildActivity(SettingActy.class, intent).setup();
        idle();
        CheckBox music = setting.get().findViewById(R.id.asfmof_cb_bg_music);
        assertFalse(music.isChecked());
        assertFalse(player.isPlaying());
        music.performClick();
        idle();
        assertTrue(player.isPlaying());
        // The stored flag is read with a default of false, so only a true written by the app
        // passes.
        assertTrue(setting.get().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isBGMusicOn", false));
    }
}
