package com.lanrotra.zmllibrary.application;

import android.app.Application;
import android.content.Context;

/**
 * The library's Application: keeps the application context for the helpers that have none of their own.
 */
public class ZmlApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this runs; subclasses must call super.onCreate first, as
        // ARGunApp does.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
