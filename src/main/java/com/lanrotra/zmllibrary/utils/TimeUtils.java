/*
 * Formats either the current moment or a given timestamp as text using a SimpleDateFormat pattern;
 * the no-argument form uses yyyy-MM-dd HH:mm:ss.
 */
package com.lanrotra.zmllibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 获取当前时间yyyy-MM-dd HH:mm:ss格式
     * @return 时间字符串
     */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取当前系统时间，并格式化为时间格式字符串
     * @return 时间字符串
     */
    public static String getCurrentTime(String timeFormat) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * 将时间戳格式化为时间字符串
     * @param timeFormat 时间格式
     * @param timeMills 时间戳
     * @param isSecondFlag timeMills是否以秒为单位
     * @return 时间格式化后的字符串
     */
    public static String getDateStringFromLong(String timeFormat, Long timeMills, boolean isSecondFlag) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        Date date;
        // With isSecondFlag true the value is read as seconds and multiplied by 1000, so
        // 1500000000 becomes 1500000000000 ms; a null timeMills fails when it is unboxed.
        if (isSecondFlag) {
            date = new Date(timeMills*1000);
        } else {
            date = new Date(timeMills);
        }
        return sdf.format(date);
    }
}
