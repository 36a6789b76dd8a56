/*
 * Drives the login screen under Robolectric against the account that setUp registers, checking the
 * successful path into HomeActivity and two paths that keep the user on the login screen.
 * loginWith builds a fresh activity, fills the phone and password fields and clicks login. Each
 * test sets the Bluetooth adapter state before logging in, because the outcome depends on it as
 * well as on the password.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import static com.ralmerex.argun_en.AppTestSupport.click;
import static com.ralmerex.argun_en.AppTestSupport.nextStarted;
import static com.ralmerex.argun_en.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralmerex.argun_en.AppTestSupport;
import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_modules.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActyTest {

    @Before
    public void setUp() throws Exception {
        // AppTestSupport.setUp runs first so the account is registered into freshly prepared
        // state; every test can then log in with this phone and secret1.
        AppTestSupport.setUp();
        AppTestSupport.registerAccount("13800138000", "secret1");
    }

    /**
     * Returns right after the click, because the login answer arrives later; callers wait through
     * nextStarted or waitFor instead of asserting at once.
     */
    private static LoginActy loginWith(String phone, String pass) {
        LoginActy login = Robolectric.buildActivity(LoginActy.class).setup().get();
        ((EditText) login.findViewById(R.id.al_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.al_et_pass)).setText(pass);
        click(login.findViewById(R.id.al_tv_login));
        return login;
    }

    @Test
    public void loginOpensHome() {
        // Bluetooth must be on; the second test shows that with it off, the same correct login
        // opens a dialog instead of home.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LoginActy login = loginWith("13800138000", "secret1");

        Intent home = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("isLogin"));
        // loginData is a JSON string extra; only that its token is non-empty is checked, not its
        // value.
        String token = new JsonParser().parse(home.getStringExtra("loginData")).getAsJsonObject().get("token").getAsString();
        assertFalse(token.isEmpty());
        assertTrue(login.isFinishing());
        assertEquals("13800138000", login.getSharedPreferences("data", Context.MODE_PRIVATE).getString("phone", ""));
        // SCHEMES records the scheme each path was requested with, so this checks that the login
        // request went over https.
        assertEquals("https", StubServer.SCHEMES.get("/api/user/login"));
    }

    @Test
    public void aWrongPasswordOrBluetoothOffStaysOnLogin() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LoginActy login = loginWith("13800138000", "wrong");
        assertTrue(waitFor(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(login.findViewById(R.id.al_tv_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The second login uses the correct password, so the dialog below can only come from
        // Bluetooth being off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        login = loginWith("13800138000", "secret1");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bluetooth is off: turn it on to play",
                ((TextView) dialog.findViewById(R.id.diabt_tv_hint)).getText().toString());
        click(dialog.findViewById(R.id.diabt_tv_confirm));
        // Confirming the dialog opens the system Bluetooth settings, while the login activity
        // stays open.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
        assertFalse(login.isFinishing());
    }
}
