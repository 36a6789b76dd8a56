/*
 * Switches the device's Wi-Fi hotspot and reads its state by calling hidden WifiManager methods
 * through reflection. Turning the hotspot on first turns Wi-Fi off, and turning it off turns Wi-Fi
 * back on. A WPA-PSK configuration with the fixed SSID and key is then passed to setWifiApEnabled.
 * State reads map the platform's integer hotspot state onto WIFI_AP_STATE, and reflection failures
 * come back as a failed or closed state rather than being thrown.
 */
package com.ralmerex.argun_en.app_utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiHostBiz {

    private String WIFI_HOST_SSID = "AndroidAP";
    private String WIFI_HOST_PRESHARED_KEY = "12345678";
    private Context mContext ;

    //wifi热点状态
    public enum  WIFI_AP_STATE{
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
    }

    private WifiManager wifiManager;
    private final String TAG = "WifiHostBiz";

    public WifiHostBiz(Context mContext){
        this.mContext = mContext;
        wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @return true:wifi热点开启
     */
    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    /**
     * Unlike getWifiApState, this compares against the WIFI_AP_STATE_ENABLED value read from
     * WifiManager itself, not an enum ordinal. Any of the caught reflection failures gives false.
     */
    public static boolean isWifiApOpen(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method method = manager.getClass().getDeclaredMethod("getWifiApState");
            int state = (int) method.invoke(manager);
            Field field = manager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
            int value = (int) field.get(manager);
            if (state == value) {
                return true;
            } else {
                return false;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * wifi 热点状态
     * @return
     */
    private WIFI_AP_STATE getWifiApState() {
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            int state = ((Integer) method.invoke(wifiManager)).intValue();
            // Values above 10 are shifted down by 10, so 13 maps to ordinal 3, ENABLED. An index
            // outside 0 to 4 throws, is caught below and gives FAILED.
            if(state>10){
                state-=10;
            }
            return WIFI_AP_STATE.class.getEnumConstants()[state];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
    }

    /**
     * wifi 热点开关
     * @param enabled
     * @return
     */
    public boolean setWifiApEnabled(boolean enabled) {
        System.out.println(TAG+":开启热点");
        if (enabled) {
            //wifi和热点不能同时打开，所以打开热点的时候需要关闭wifi
            wifiManager.setWifiEnabled(false);
            System.out.println(TAG+":关闭wifi");
        }else{
            wifiManager.setWifiEnabled(true);
        }
        try {
            //热点的配置类
            WifiConfiguration apConfig = new WifiConfiguration();
            //配置热点的名称(可以在名字后面加点随机数什么的)
            apConfig.SSID = WIFI_HOST_SSID;
            apConfig.preSharedKey = WIFI_HOST_PRESHARED_KEY;
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            Method method = wifiManager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // Returns the hidden method's boolean result; any exception, including a missing
            // method, returns false instead.
            return (Boolean) method.invoke(wifiManager, apConfig, enabled);
        } catch (Exception e) {
            return false;
        }
    }
}
