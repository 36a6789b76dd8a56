/*
 * Serializable record of one downloadable package: its URL, name and icon URL, plus a priority
 * from 0 to 99 drawn at random for each instance.
 */
package com.ralmerex.argun_en.app_utils;

import java.io.Serializable;
import java.util.Random;

public class ApkModel implements Serializable {
    private static final long serialVersionUID = 2072893447591548402L;
    public String url;
    public String name;
    public String iconUrl;
// 随机生成优先级
    public int priority = new Random().nextInt(100);
}
