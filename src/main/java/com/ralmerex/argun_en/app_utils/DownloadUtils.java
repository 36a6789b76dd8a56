/*
 * Hands a file download to AppUpdateService. The package name, icon resource, URL, target path,
 * file name and notification ID are packed into an Intent, and the service is started with it; the
 * download itself runs in that service.
 */
package com.ralmerex.argun_en.app_utils;

import android.content.Context;
import android.content.Intent;

import com.ralmerex.argun_en.app_service.AppUpdateService;

/**
 * 功能描述： 启动后台服务进行下载
 */
public class DownloadUtils {

    private static DownloadUtils downloadUtils ;

    private DownloadUtils(){}
    /**
     * Lazy singleton without locking; the class holds no state, so a second instance from
     * concurrent calls would act the same.
     */
    public static DownloadUtils getInstance(){
        if (downloadUtils == null){
            downloadUtils = new DownloadUtils() ;
        }
        return downloadUtils ;
    }

    public void startDownLoad(Context context ,
                              String packageName ,
                              int iconId ,
                              String downloadUrl ,
                              String filePath ,
                              String fileName ,
                              int notificationID){
        Intent downloadIntent = new Intent(context , AppUpdateService.class) ;
        // The extra keys are literal strings, and whatever reads this Intent has to use exactly
        // these names.
        downloadIntent.putExtra("packageName" , packageName) ;
        downloadIntent.putExtra("iconId" , iconId) ;
        downloadIntent.putExtra("downloadUrl" , downloadUrl) ;
        downloadIntent.putExtra("filePath" , filePath) ;
        downloadIntent.putExtra("fileName" , fileName) ;
        downloadIntent.putExtra("notificationID" , notificationID) ;
        context.startService(downloadIntent) ;
    }

}
