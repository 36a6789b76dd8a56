/*
 * Drives SettingActy as a user would from Home. It covers tab switching, the help mode, state kept
 * across recreation, the remembered switches, sending feedback, the version page, and logout and
 * quit. setUp starts and resets a local StubServer, then stores a token for a phone number and a
 * logged-in flag in the "data" preferences before Home is built. The screens therefore open as for
 * a signed-in user, and feedback requests carry that user. Each screen is reached by clicking a
 * Home entry and building SettingActy from the intent Home recorded.
 */
package com.ralmerex.argun_en.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.SettingActy;
import com.ralmerex.argun_en.app_modules.module_profile.activity.LoginActy;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.FeedbackRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActyTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debounce is static: a test that ended between a click and the next frame leaves it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        StubServer.start();
        StubServer.reset();
        // commit() writes synchronously, so the token and flag are in place before Home is created
        // and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("token", StubServer.newToken("8613800138000")).putBoolean("isUserLogin", true).commit();
        home = Robolectric.setupActivity(HomeActivity.class);
    }

    /** Taps the Home entry and opens the SettingActy it starts. */
    private SettingActy open(int entryId) {
        home.findViewById(entryId).performClick();
        // Robolectric only records the intent Home starts; the activity is built from it here, and
        // the looper is idled so its start-up work is done.
        Intent intent = shadowOf(home).getNextStartedActivity();
        SettingActy activity = Robolectric.buildActivity(SettingActy.class, intent).setup().get();
        idle();
        return activity;
    }

    private void click(SettingActy activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(SettingActy activity, int id) {
        // A view missing from the hierarchy counts as not shown. isShown also requires every
        // ancestor to be visible, so a hidden tab page hides all its children.
        return activity.findViewById(id) != null && activity.findViewById(id).isShown();
    }

    @Test
    public void settingsTabsSwitchAndHelpShowsOnlyItsTwoTabs() {
        // The settings entry opens on the on/off tab. Each tab click should show its own page and
        // hide the page before it, cycling back to on/off.
        SettingActy setting = open(R.id.ah_tv_setting);
        assertTrue(shown(setting, R.id.asfmof_cb_bg_music));
        click(setting, R.id.as_tv_feedback);
        assertTrue(shown(setting, R.id.asfmf_et_content));
        assertFalse(shown(setting, R.id.asfmof_cb_bg_music));
        click(setting, R.id.as_tv_version);
        assertTrue(shown(setting, R.id.version_code));
        assertFalse(shown(setting, R.id.asfmf_et_content));
        click(setting, R.id.as_tv_help);
        assertTrue(shown(setting, R.id.asfmh_tv_flg));
        assertFalse(shown(setting, R.id.version_code));
        click(setting, R.id.as_tv_on_off);
        assertTrue(shown(setting, R.id.asfmof_cb_bg_music));
        assertFalse(shown(setting, R.id.asfmh_tv_flg));

        // The same activity opened from the help entry shows the help guide title and no on/off
        // tab. It switches only between its flag and picture pages.
        SettingActy help = open(R.id.ah_tv_help);
        assertEquals(help.getString(R.string.help_guide), ((TextView) help.findViewById(R.id.as_tv_back)).getText().toString());
        assertFalse(shown(help, R.id.as_tv_on_off));
        assertTrue(shown(help, R.id.asfmh_ll_flg_container));
        click(help, R.id.asfmh_tv_picture);
        assertTrue(shown(help, R.id.asfmh_rl_picture));
        assertFalse(shown(help, R.id.asfmh_ll_flg_container));
        click(help, R.id.asfmh_tv_flg);
        assertTrue(shown(help, R.id.asfmh_ll_flg_container));
        assertFalse(shown(help, R.id.asfmh_rl_picture));
    }

    @Test
    public void recreatedSettingsKeepTheTabAndTheTextTyped() {
        home.findViewById(R.id.ah_tv_setting).performClick();
        ActivityController<SettingActy> controller = Robolectric.buildActivity(SettingActy.class,
                shadowOf(home).getNextStartedActivity()).setup();
        idle();
        click(controller.get(), R.id.as_tv_feedback);
        ((EditText) controller.get().findViewById(R.id.asfmf_et_content)).setText("The trigger sticks");
        // recreate() saves the instance state, destroys the activity and builds a new instance
        // from that state, as a configuration change would.
        controller.recreate();
        idle();
        SettingActy again = controller.get();
        assertTrue(shown(again, R.id.asfmf_et_content));
        assertFalse(shown(again, R.id.asfmof_cb_bg_music));
        assertEquals("The trigger sticks", ((EditText) again.findViewById(R.id.asfmf_et_content)).getText().toString());
        // each tab's page once: the restored ones, no new ones beside them
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void soundEffectAndVibrationSwitchesAreRemembered() {
        SettingActy setting = open(R.id.ah_tv_setting);
        // One click on each switch must leave both checked on the next screen, so each click flips
        // a switch from unchecked to checked.
        click(setting, R.id.asfmof_cb_sound_effect);
        click(setting, R.id.asfmof_cb_vibration);
        SettingActy reopened = open(R.id.ah_tv_setting);
        assertTrue(((CheckBox) reopened.findViewById(R.id.asfmof_cb_sound_effect)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.asfmof_cb_vibration)).isChecked());
        click(reopened, R.id.asfmof_cb_sound_effect);
        // Only the sound effect switch is turned back off, so the third screen must show the two
        // switches stored independently: sound off, vibration still on.
        SettingActy third = open(R.id.ah_tv_setting);
        assertFalse(((CheckBox) third.findViewById(R.id.asfmof_cb_sound_effect)).isChecked());
        assertTrue(((CheckBox) third.findViewById(R.id.asfmof_cb_vibration)).isChecked());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentOtherwise() throws Exception {
        SettingActy setting = open(R.id.ah_tv_setting);
        click(setting, R.id.as_tv_feedback);
        // Committing with empty text must not send; it shows the input hint as a toast.
        click(setting, R.id.asfmf_ll_commit);
        assertEquals(setting.getString(R.string.home_setting_feedback_input_hint), ShadowToast.getTextOfLatestToast());

        EditText content = setting.findViewById(R.id.asfmf_et_content);
        content.setText("The trigger needs two taps");
        click(setting, R.id.asfmf_ll_commit);
        // The request to the stub server does not finish within one idle. The loop polls up to 100
        // times at 50 ms, about five seconds, idling the looper each round, and stops as soon as
        // the text box is cleared.
        for (int i = 0; i < 100 && content.length() > 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("", content.getText().toString());
        assertEquals(setting.getString(R.string.result_setting_feedback_success), ShadowToast.getTextOfLatestToast());
        // The stub server records each feedback as the sender's phone number followed by the
        // content, so the first entry is checked field by field.
        List<String[]> stored = FeedbackRoutes.feedbacks();
        assertEquals(1, stored.size());
        assertEquals("8613800138000", stored.get(0)[0]);
        assertEquals("The trigger needs two taps", stored.get(0)[1]);
    }

    @Test
    public void versionPageShowsVersionNameAndSiteLink() {
        SettingActy setting = open(R.id.ah_tv_setting);
        click(setting, R.id.as_tv_version);
        assertEquals("version 1.0.0", ((TextView) setting.findViewById(R.id.version_code)).getText().toString());
        CharSequence describe = ((TextView) setting.findViewById(R.id.textView)).getText();
        // The description must be a Spanned text holding at least one URLSpan; the first link's
        // target is compared.
        URLSpan[] links = ((Spanned) describe).getSpans(0, describe.length(), URLSpan.class);
        assertEquals("http://www.gamesite.example", links[0].getURL());
    }

    @Test
    public void logoutForgetsLoginAndShowsLoginThenQuitNeedsTwoTaps() {
        SettingActy setting = open(R.id.ah_tv_setting);
        click(setting, R.id.apc_tv_logout);
        // Logout does not finish the screen at once; the work runs later.
        assertFalse(setting.isFinishing());
        // Advancing the looper clock two seconds runs the delayed logout work. After that, the
        // login flag is false, the login screen has been started, and both SettingActy and Home
        // are finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Read with a default of true, so only an explicit false written by logout passes.
        assertFalse(setting.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isUserLogin", true));
        assertEquals(LoginActy.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());

        // Home is rebuilt because the previous instance is already finishing.
        home = Robolectric.setupActivity(HomeActivity.class);
        SettingActy quit = open(R.id.ah_tv_setting);
        // The first quit tap only warns with a toast. A second tap straight after finishes the
        // screen and Home together.
        click(quit, R.id.as_tv_quit);
        assertEquals(quit.getString(R.string.again_back), ShadowToast.getTextOfLatestToast());
        assertFalse(quit.isFinishing());
        click(quit, R.id.as_tv_quit);
        assertTrue(quit.isFinishing());
        assertTrue(home.isFinishing());
    }
}
