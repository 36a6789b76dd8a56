package com.ralmerex.argun_en.app_constant;

/**
 * Description : 全局常量, the app-wide values the screens share (each part of the app adds its own).
 */
public class Constant {
}
