package com.ralmerex.argun_en.app_utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Description : 应用信息, the app's version and the APK install.
 */
public class AppUtils {

    /**
     * @return the app's versionName, or "" when its own package can't be found
     */
    public static String getVerName(Context context) {
        try {
            // Flags 0: only the basic package info is needed to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void installApk(Context context, File apkFile) {
        // Hands the install to the library's helper of the same name.
        com.lanrotra.zmllibrary.utils.AppUtils.installApk(context, apkFile);
    }
}
