/*
 * Sends app-wide broadcasts through ZmlApplication.getContext, with an action and optional extras.
 * The single-value overloads put the value under ZmlConstant.BROADCAST_VALUE, so receivers read it
 * from that one key. The key and map overloads use keys the caller gives instead. The value
 * overloads are spelled sendBoradcast; the keyed ones are spelled sendBroadcast.
 */
package com.lanrotra.zmllibrary.utils;

import android.content.Intent;

import com.lanrotra.zmllibrary.application.ZmlApplication;
import com.lanrotra.zmllibrary.constant.ZmlConstant;

import java.io.Serializable;
import java.util.Map;

public class BroadcastSender {

    /**
     * 发送广播
     *
     * @param actionString 广播主题字符串
     * @param pram         广播参数
     */
    public static void sendBoradcast(String actionString, String pram) {
        Intent intent = new Intent(actionString);
        intent.putExtra(ZmlConstant.BROADCAST_VALUE, pram);
        ZmlApplication.getContext().sendBroadcast(intent);
    }



    /**
     * Java picks the most specific overload, so a String argument goes to the String version and
     * this one only gets other Serializable values. The receiver must read the value with
     * getSerializableExtra.
     */
    public static void sendBoradcast(String actionString, Serializable value) {
        Intent intent = new Intent(actionString);
        intent.putExtra(ZmlConstant.BROADCAST_VALUE, value);
        ZmlApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 发送广播
     *
     * @param actionString 广播主题字符串
     * @param value        广播参数
     */
    public static void sendBoradcast(String actionString, int value) {
        // Stored as an int extra; the receiver reads it with getIntExtra.
        Intent intent = new Intent(actionString);
        intent.putExtra(ZmlConstant.BROADCAST_VALUE, value);
        ZmlApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 发送广播
     *
     * @param actionString 广播主题字符串
     */
    public static void sendBoradcast(String actionString) {
        Intent intent = new Intent(actionString);
        ZmlApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 发送广播
     *
     * @param actionString 广播主题字符串
     * @param key          广播参数key
     * @param value        广播参数
     */
    public static void sendBroadcast(String actionString, String key, Serializable value) {
        Intent intent = new Intent(actionString);
        intent.putExtra(key, value);
        ZmlApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 发送广播
     *
     * @param actionString 广播主题字符串
     * @param dataMap      数据Map
     */
    public static void sendBroadcast(String actionString, Map<String, String> dataMap) {
        Intent intent = new Intent(actionString);
        // Every entry becomes a String extra; an empty map sends the bare action.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        ZmlApplication.getContext().sendBroadcast(intent);
    }

}
