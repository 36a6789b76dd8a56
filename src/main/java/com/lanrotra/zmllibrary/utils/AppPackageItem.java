package com.lanrotra.zmllibrary.utils;

/**
 * What an APK file says of itself: package, shared uid and version.
 */
public class AppPackageItem {

    private String packageName;
    private String uid;
    private String versionName;
    /**
     * Defaults to 0 until set; the string fields default to null.
     */
    private int versionCode;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
