/*
 * Walks registration from the login screen. LoginActy starts RegisterActy for a result, and the
 * register screen checks the phone before asking for an SMS code. It then registers and finishes
 * with RESULT_OK, and the login form is filled from the result intent. A second registration of
 * the same number checks that the server's refusal is shown and the screen stays open. Unlike the
 * login test, setUp registers no account, so the first registration succeeds.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import static com.ralmerex.argun_en.AppTestSupport.click;
import static com.ralmerex.argun_en.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.argun_en.AppTestSupport;
import com.ralmerex.argun_en.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActyTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void registerFillsTheLoginForm() {
        LoginActy login = Robolectric.buildActivity(LoginActy.class).setup().get();
        click(login.findViewById(R.id.al_tv_register));
        // Kept so the register screen's result can later be handed back to this same login
        // activity, with the request it answers.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActy.class.getName(), forResult.intent.getComponent().getClassName());
        // Built with the intent the login screen sent, so RegisterActy gets the same extras it
        // would get on a device.
        RegisterActy register = Robolectric.buildActivity(RegisterActy.class, forResult.intent).setup().get();
        TextView getCode = register.findViewById(R.id.ar_tv_get_verti_code);

        // the SMS code: an empty or malformed phone is refused
        click(getCode);
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.ar_et_phone)).setText("12345");
        // "12345" is non-empty but not a valid number, so validation reaches the second message
        // rather than the first.
        click(getCode);
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.ar_et_phone)).setText("13800138000");
        click(getCode);
        assertTrue(waitFor(() -> "The code has been sent".equals(ShadowToast.getTextOfLatestToast())));
        // Once the code is sent, the button shows a countdown of digits followed by s, such as
        // 59s; the exact number depends on timing, so only the pattern is checked.
        assertTrue(getCode.getText().toString().matches("\\d+s"));

        ((EditText) register.findViewById(R.id.ar_et_pass)).setText("secret1");
        click(register.findViewById(R.id.ar_tv_register));
        // Registration completes asynchronously; waiting for isFinishing means the toast and the
        // result have been set before they are read.
        assertTrue(waitFor(register::isFinishing));
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("https", StubServer.SCHEMES.get("/api/sms/code/send"));
        assertEquals("https", StubServer.SCHEMES.get("/api/user/regist"));

        // The register result is passed back by hand; onActivityResult on the login screen must
        // copy the phone and password into its fields.
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("13800138000", ((EditText) login.findViewById(R.id.al_et_phone)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.al_et_pass)).getText().toString());

        // the same number a second time: the server's message
        RegisterActy again = Robolectric.buildActivity(RegisterActy.class).setup().get();
        ((EditText) again.findViewById(R.id.ar_et_phone)).setText("13800138000");
        ((EditText) again.findViewById(R.id.ar_et_pass)).setText("other");
        click(again.findViewById(R.id.ar_tv_register));
        assertTrue(waitFor(() -> "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!again.isFinishing());
    }
}
