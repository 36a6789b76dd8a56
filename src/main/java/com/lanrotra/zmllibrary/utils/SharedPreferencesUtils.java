/*
 * Hands out SharedPreferences objects by file name from one shared instance, opening each file
 * once in private mode through the application context and keeping it in a map, so later requests
 * for the same name return the stored object.
 */
package com.lanrotra.zmllibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrotra.zmllibrary.application.ZmlApplication;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtils {

    /**
     * Keyed by file name; entries are only added and never removed, so each opened file stays
     * cached for as long as the singleton lives.
     */
    private Map<String, SharedPreferences> spfMaps = new HashMap<>();
    private static SharedPreferencesUtils spfUtils;

    private SharedPreferencesUtils(){}

    /**
     * 获取SharedPreferencesUtils对象
     * @return SharedPreferencesUtils单例
     */
    public static SharedPreferencesUtils getInstance() {
        if (spfUtils == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (spfUtils == null) {
                    spfUtils = new SharedPreferencesUtils();
                }
            }
        }
        return spfUtils;
    }

    /**
     * 获取SharedPreferences对象
     * @param spfName 保存数据的文件名
     * @return SharedPreferences对象
     */
    public SharedPreferences getSharedPreferences(String spfName) {
        SharedPreferences spf;
        if (spfMaps.containsKey(spfName)) {
            spf = spfMaps.get(spfName);
        } else {
            spf = ZmlApplication.getContext().getSharedPreferences(spfName, Context.MODE_PRIVATE);
            spfMaps.put(spfName, spf);
        }
        return spf;
    }
}
