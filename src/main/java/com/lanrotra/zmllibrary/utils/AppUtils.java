/*
 * Gathers app and package facts through PackageManager, Settings.Secure and ActivityManager. It
 * uses ZmlApplication.getContext as the context, except where a context is passed in. Failures are
 * absorbed rather than thrown: version lookups fall back to defaults, a file that is not a package
 * gives null, and installApk starts nothing when no activity can handle the install intent.
 */
package com.lanrotra.zmllibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lanrotra.zmllibrary.application.ZmlApplication;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * 获得应用程序当前版本信息versionCode
     * @return
     */
    public static int getVersionCode() {
        // Returned when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {

            PackageManager packageManager = ZmlApplication.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ZmlApplication.getContext().getPackageName(), 0);
            versionCode = packInfo.versionCode;


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return versionCode;
    }

    /**
     * 获得应用程序当前版本信息versionName
     * @return
     */
    public static String getVersionName() {
        // Kept when the lookup throws NameNotFoundException.
        String versionName = "version";
        try {

            PackageManager packageManager = ZmlApplication.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ZmlApplication.getContext().getPackageName(), 0);
            // Concatenating "" turns a null versionName into the string "null".
            versionName = packInfo.versionName + "";


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return versionName;
    }

    public static String getDeviceId(){
        String m_szAndroidID = Settings.Secure.getString(ZmlApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);//Settings.Secure.ANDROID_ID：64位整数

        // The UUID's high 64 bits are the ANDROID_ID string's hashCode widened to long. The low 64
        // bits come from hashCodes of a fixed string, so they are the same on every device. Two
        // devices differ only in the high part, and ANDROID_ID values with equal hashCodes map to
        // the same UUID.
        UUID deviceUuid = new UUID(m_szAndroidID.hashCode(), ((long) "1111".hashCode() << 32) | "1111".hashCode());
        m_szAndroidID = deviceUuid.toString();
        Log.i(TAG,"获取的设备信息识别号AndroidId："+m_szAndroidID);

        return m_szAndroidID;

    }

    /**
     * processName must equal packageName exactly, so a sub-process named like "com.example:push"
     * does not count.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for(int i = 0; i < processInfos.size(); i++) {
            if(processInfos.get(i).processName.equals(packageName)) {
                CustomLog.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        CustomLog.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    /**
     * 获取APK安装包的信息
     * @param filePath
     * @return the archive's info, or null when the file is no readable package archive
     */
    public static AppPackageItem getAppPackageInfo(String filePath){
        AppPackageItem appPackageItem=new AppPackageItem();
        PackageManager pm = ZmlApplication.getContext().getPackageManager();
        CustomLog.i(TAG, "获取的应用保存地址--:>"+filePath);
        // GET_ACTIVITIES also fills the archive's activity list, but that list is not copied into
        // the item.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            // The file is no readable package archive.
            return null;
        }
        appPackageItem.setPackageName(packageInfo.packageName);
        // sharedUserId is null when the APK declares none.
        appPackageItem.setUid(packageInfo.sharedUserId);
        appPackageItem.setVersionName(packageInfo.versionName);
        appPackageItem.setVersionCode(packageInfo.versionCode);
        return appPackageItem;
    }

    /**
     * 安装应用
     * @param context
     * @param apkFile
     */
    public static void installApk(Context context, File apkFile) {

        Intent installApkIntent = new Intent();
        installApkIntent.setAction(Intent.ACTION_VIEW);
        installApkIntent.addCategory(Intent.CATEGORY_DEFAULT);
        installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //通过FileProvider创建一个content类型的Uri
            Uri fileUri = FileProvider.getUriForFile(ZmlApplication.getContext(), context.getPackageName()+".appfileProvider", apkFile);
            installApkIntent.setDataAndType(fileUri,"application/vnd.android.package-archive");
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            installApkIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        // queryIntentActivities checks that some activity handles the intent. With none,
        // startActivity would throw ActivityNotFoundException, so nothing is started.
        List<ResolveInfo> list = ZmlApplication.getContext().getPackageManager().queryIntentActivities(installApkIntent, 0);
        if(list.size() > 0){
            context.startActivity(installApkIntent);
        }
    }

}
