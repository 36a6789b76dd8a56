/*
 * Checks the online-play chooser reached from Home. Its first entry should launch a partner app
 * that the package manager reports as installed. Its second entry, whose app is absent, should
 * open the download page in a browser. The shadow package manager is given the first app's main
 * activity together with a MAIN/LAUNCHER filter, so a launch lookup for that package can resolve
 * to it.
 */
package com.ralmerex.argun_en.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_home.activity.ChooseOnlineActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChooseOnlineTest {

    @Test
    public void launchesInstalledAppElseOpensDownloadPage() {
        // ButterKnife's click debounce is static: a test that ended between a click and the next frame leaves it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.ah_tv_online).performClick();
        // Robolectric does not start the recorded activity, so the chooser is built here from the
        // same intent Home issued.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ChooseOnlineActivity activity = Robolectric.buildActivity(ChooseOnlineActivity.class, intent).setup().get();
        // the first partner app is installed, the second is not
        ComponentName installed = new ComponentName("com.mgdd.hlqx.ar", "com.mgdd.hlqx.ar.MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter is needed as well as the activity, since a launch lookup for a
        // package matches only an activity that declares MAIN with the LAUNCHER category.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installed, launcher);

        activity.findViewById(R.id.acti_choose_online_1).performClick();
        // Idling runs any work the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(installed, shadowOf(activity).getNextStartedActivity().getComponent());

        activity.findViewById(R.id.acti_choose_online_2).performClick();
        // No activity exists for the second app, so the expected outcome is a VIEW intent whose
        // data is the download URL from the string resources.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.kb_load_url), browser.getDataString());
    }
}
