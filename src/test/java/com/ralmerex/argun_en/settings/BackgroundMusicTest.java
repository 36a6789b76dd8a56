package com.ralmerex.argun_en.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.ralmerex.argun_en.app_base.BaseActivity;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_service.ARGunService;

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

    @Test
    public void playsWhileTheAppIsInFront() {
        Application app = RuntimeEnvironment.getApplication();
        // static state other tests in this JVM may have left behind
        ReflectionHelpers.setStaticField(BaseActivity.class, "startedCount", 0);
        ReflectionHelpers.setStaticField(ARGunService.class, "isMusicPlaying", false);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ARGunService.class.getName(), started.getComponent().getClassName());
        // the sound file's length, as the media engine would report it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ARGunService service = Robolectric.buildService(ARGunService.class, started).create().startCommand(0, 1).get();
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
    }
}
