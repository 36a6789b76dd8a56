package com.ralmerex.argun_en.app_application;

import android.content.Intent;

import com.lanrotra.zmllibrary.application.ZmlApplication;
import com.ralmerex.argun_en.app_service.ARGunService;

import com.lzy.okgo.OkGo;

import org.xutils.x;

/**
 * The app's Application: starts xUtils and OkGo and keeps the app-wide state.
 */
public class ARGunApp extends ZmlApplication {

    public static boolean isProjectionConnected = false;

    @Override
    public void onCreate() {
        // super first, so ZmlApplication.getContext is set before xUtils, OkGo and the service
        // start.
        super.onCreate();
        x.Ext.init(this);
        OkGo.getInstance().init(this);
        // background music (and the room service), paused and resumed by the screens' visibility
        startService(new Intent(this, ARGunService.class));
    }
}
