package com.ralmerex.argun_en;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanrotra.zmllibrary.widget.LoadingDialog;
import com.ralmerex.argun_en.app_application.ARGunApp;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull((ARGunApp) app);
        stubserver.StubServer.start();
        new LoadingDialog(app).show();
    }
}
