/*
 * Checks that logging in on the login screen hands its result to the home screen. The home screen
 * shows seven labelled entries, keeps the login token in the "data" preferences and marks the user
 * as logged in. It finishes when a logout broadcast arrives. Before the test, setUp resets the app
 * through AppTestSupport, registers one account and reports the default Bluetooth adapter as
 * enabled. The intent that the login screen starts is then used to build the home activity.
 */
package com.ralmerex.argun_en.app_modules;

import static com.ralmerex.argun_en.AppTestSupport.click;
import static com.ralmerex.argun_en.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralmerex.argun_en.AppTestSupport;
import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_modules.module_profile.activity.LoginActy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // The phone number and password typed into the login form must match this account, or no
        // login result is produced for the home screen.
        AppTestSupport.registerAccount("13800138000", "secret1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void homeKeepsTheLoginAndShowsItsEntries() {
        LoginActy login = Robolectric.buildActivity(LoginActy.class).setup().get();
        ((EditText) login.findViewById(R.id.al_et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.al_et_pass)).setText("secret1");
        click(login.findViewById(R.id.al_tv_login));
        // nextStarted returns the intent the login screen started; its "loginData" extra is later
        // parsed for the token.
        Intent intent = nextStarted(login);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // ids and words are parallel arrays: entry i must be visible and read words[i], so both
        // keep the same seven items in the same order.
        int[] ids = {R.id.ah_tv_battle, R.id.ah_tv_forum, R.id.ah_tv_setting, R.id.ah_tv_help,
                R.id.ah_tv_profile, R.id.ah_tv_projection, R.id.ah_tv_online};
        String[] words = {"Battle", "Forum", "Settings", "Help", "Profile", "Casting", "Partner apps"};
        for (int i = 0; i < ids.length; i++) {
            TextView entry = home.findViewById(ids[i]);
            assertEquals(View.VISIBLE, entry.getVisibility());
            assertEquals(words[i], entry.getText().toString());
        }
        // the token of the login is where the base classes read it
        String token = new JsonParser().parse(intent.getStringExtra("loginData")).getAsJsonObject().get("token").getAsString();
        SharedPreferences data = home.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals(token, data.getString("token", ""));
        assertTrue(data.getBoolean("isUserLogin", false));

        // The logout broadcast is only queued here; idling the main looper delivers it before the
        // finishing check.
        home.sendBroadcast(new Intent("action_user_logout").putExtra("broadcast_value", "0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
