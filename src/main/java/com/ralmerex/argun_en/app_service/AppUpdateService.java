/*
 * Downloads an APK and installs it while showing download progress in a notification.
 * onStartCommand reads the URL, target directory, file name, icon, title and notification ID from
 * the intent's extras and creates the helper objects on first use. startDownload then installs a
 * file already on disk, or calls HttpUtils.downLoadApk, whose callbacks update the notification,
 * install the result, and stop the service when the request finishes.
 */
package com.ralmerex.argun_en.app_service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_utils.net_request.HttpUtils;
import com.lanrotra.zmllibrary.utils.AppUtils;
import com.lanrotra.zmllibrary.utils.CustomLog;
import com.lanrotra.zmllibrary.widget.MyNotification;

import java.io.File;

/**
 * @describe：服务-下载安装包
 */
public class AppUpdateService extends Service {
    private static final String TAG = "AppUpdateService";

    /**
     * Built once with the notification ID of the first start; later starts only redefine its icon,
     * title and layout.
     */
    private MyNotification myNotification;
    private PendingIntent pendingIntent;
    /**
     * Overwritten on every start by the notificationID extra, defaulting to 1.
     */
    private int notificationID = 1;
    private Context mContext;
    private HttpUtils httpUtils;


    @Override
    /*****************************************************************************************
     * @describe：创建服务
     ****************************************************************************************/
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    /*****************************************************************************************
     * @describe：绑定服务
     ****************************************************************************************/
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    /*****************************************************************************************
     * @describe：启动服务
     ****************************************************************************************/
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;

        // filePath names a directory and fileName the APK inside it; startDownload joins them with
        // "/".
        String appName = intent.getStringExtra("packageName");//appName 用来显示标题
        int iconId = intent.getIntExtra("iconId", R.drawable.ic_launcher);//notification图标
        String downloadUrl = intent.getStringExtra("downloadUrl");//下载链接
        String filePath = intent.getStringExtra("filePath");//下载地址
        String fileName = intent.getStringExtra("fileName");//文件名
        notificationID = intent.getIntExtra("notificationID", 1);//Notification的ID
        CustomLog.i(TAG, "获取的更新配置参数--》downloadUrl：" + downloadUrl + "\nfilePath:" + filePath + "\nfileName:" + fileName);
        // Created lazily so repeated start requests share one HttpUtils and one notification.
        if (httpUtils == null) httpUtils = new HttpUtils(mContext, "");
        if (myNotification == null)
            myNotification = new MyNotification(mContext, pendingIntent, notificationID);
        myNotification.defineNotification(iconId, appName, R.layout.widget_mynotification);
        startDownload(downloadUrl, filePath, fileName);
        // If the process is killed before stopSelf, the system restarts the service with this same
        // intent, so the download is requested again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        stopSelf();
        super.onDestroy();
    }

    //下载文件
    private void startDownload(final String downloadUrl, final String filePath, final String fileName) {
        // An APK already at this path is installed at once, with no download and no check of its
        // contents, and the notification is removed.
        File file = new File(filePath + "/" + fileName);
        if (file.exists()) {
            AppUtils.installApk(mContext, file);
            myNotification.removeNotification();
        } else {
            httpUtils.downLoadApk(downloadUrl, filePath, fileName, new HttpUtils.OnUpdateListener<File>() {
                @Override
                public void onSuccess(File result) {
                    CustomLog.i(TAG, "文件下载成功，执行自动安装");
                    AppUtils.installApk(mContext, result);      //下载完成后，安装APK到手机
                }

                @Override
                public void onError(Throwable e) {
                    CustomLog.i(TAG, "下载失败-->" + e.toString());
                }

                @Override
                public void onProgress(long total, long current) {
                    CustomLog.i(TAG, "正在下载：" + current + "/" + total);
                    // For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 =
                    // 25. The multiplication is done in long before the int cast, so large files
                    // do not overflow.
                    int progress = (int) (current * 100 / total);
                    CustomLog.i(TAG, "正在下载完成度：" + progress);
                    myNotification.updateProgress(progress);        //更新通知的下载进度
                }

                @Override
                public void onFinish() {
                    // Stops the service and removes the progress notification; installation itself
                    // happens in onSuccess.
                    stopSelf();
                    myNotification.removeNotification();            //取消通知
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                }
            });
        }
    }
}
