/*
 * Robolectric shadow of WifiManager whose getWifiApState returns the static apState, so tests set
 * the hotspot state directly; being static, it lasts across tests until reassigned.
 */
package com.ralmerex.argun_en.app_modules.module_home;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The hotspot state WifiHostBiz reads by reflection (13 = enabled, 11 = disabled).
 */
@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
    public static int apState = 11;

    @Implementation
    protected int getWifiApState() {
        return apState;
    }
}
