package com.ralmerex.argun_en.app_application;

import com.lanrotra.zmllibrary.application.ZmlApplication;

import com.lzy.okgo.OkGo;

import org.xutils.x;

/**
 * The app's Application: starts xUtils and OkGo and keeps the app-wide state.
 */
public class ARGunApp extends ZmlApplication {

    public static boolean isProjectionConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        OkGo.getInstance().init(this);
    }
}
