/*
 * Serves as the start screen, which checks permissions and app updates and then routes the user
 * on. initViewData calls getPermission, which closes the screen if any of four permissions is
 * refused and otherwise calls judegVersion to query the update service. chooseGoTo then either
 * shows an update dialog whose confirm button opens a web page, or waits TIME_DELAYED and opens
 * the login or home screen based on the saved login flag and a 30-day age limit. A separate path
 * downloads an APK through OkDownload and installs it. Android O install permission is handled
 * through request codes 255 and 4090, and the fields task, mFile and numberFormat are shared by
 * download, DesListener and refreshUi.
 */
package com.ralmerex.argun_en;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_listener.LogDownloadListener;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.VersionBean;
import com.ralmerex.argun_en.app_modules.module_profile.activity.LoginActy;
import com.ralmerex.argun_en.app_utils.AppUtils;
import com.ralmerex.argun_en.app_utils.CustomCallBackNoLoading;
import com.ralmerex.argun_en.app_widget.RemideDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xq.xqlib.bt.bean.UpdateEntity;
import com.xq.xqlib.bt.bean.VersionEntity;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

/**
 * Startout.
 * <p>
 */
public class AppStartActivity extends AppBaseActivity {
    //延时时间
    private static final long TIME_DELAYED = 1200;
    /**
     * Whether the user has logged in to the app
     */
    private boolean isUserLogin = false;
    /**
     * Login time
     */
    private long lastLoginTime = 0;
    /**
     * Whether to exit
     */
    private boolean willExit = false;
    /**
     * The current time
     */
    private long currentTime = 0;
    /**
     * Created here but not called from this class.
     */
    private AppStartController mController;
    private ProgressBar pbProgress;
    private LinearLayout progressLL;
    private TextView progressJd,versionCode;
    /**
     * The download task found in download(); onDestroy pauses it and removes the listener tagged
     * "DesListener" from it.
     */
    private DownloadTask task;
    private LoadingDialog loadingDialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_appstart;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // These values are read once at startup, and chooseGoTo later uses them to pick between
        // the login and home screens. A missing key counts as logged out with a login time of 0.
        isUserLogin= dataSPF.getBoolean("isUserLogin",false);
        lastLoginTime=dataSPF.getLong("loginTime",0);

        // The current time is captured once here, so the 30-day check in chooseGoTo measures
        // against the moment the screen was set up, not the moment the server answered.
        currentTime = System.currentTimeMillis();
       showLog("上次登录时间：" + lastLoginTime + "\n当前时间：" + currentTime);
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        pbProgress = findViewById(R.id.pbProgress);
        progressLL = findViewById(R.id.progress_ll);
        progressJd = findViewById(R.id.progress_jd);
        versionCode= findViewById(R.id.version_code);
        mController = new AppStartController();
        // The label shows the version name, which is also the value judegVersion sends to the
        // update service.
        versionCode.setText(getStr(R.string.version)+ AppUtils.getVerName(mContext));
 /*
         * 进入首页
*/
        getPermission(this);




    }

    @Override
    protected void initLoadingDialog() {
        super.initLoadingDialog();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // //restore the paused task
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);//设置线程池的大小
        List<Progress> progressList = DownloadManager.getInstance().getAll();
        OkDownload.restore(progressList);
        if (willExit == true) {
            this.finish();
        }

    }

    /**
     * 初始化进度提示框
     */
    private void initLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setLoadingHint("Loading");
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }




    /**
     * 进入首页
     */
    private void checkToken(long lastLoginTime, long currentTime) {

                // Finishing right after the jump removes the start screen from the back stack, so
                // Back from the home screen does not return here.
                skipToOtherAcitivity(HomeActivity.class);
                finish();


    }




    /**
     * RxPermissions
     * @param activity
     */
    public void getPermission(final Activity activity){
    // RxPermissions emits a single true only when all four permissions are granted. A refusal of
    // any one of them closes the activity before the update check runs.
    new RxPermissions(activity)
            .request(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {

                    if (aBoolean!=true){
                        activity.finish();
                    }else {
                        judegVersion(activity);
                    }
                }
            });

}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.pause();
            task.unRegister("DesListener");
        }

    }

    private String description;
    private File mFile;
    NumberFormat numberFormat;
    private String globalUrl;
    /**
     * This method feeds chooseGoTo on every outcome: success, a non-200 code, or a network error.
     * Navigation therefore always continues after the request completes.
     */
    public void judegVersion(final Context mContext)
    {

        String name =AppUtils.getVerName(mContext);
        VersionEntity versionEntity = new VersionEntity();
        versionEntity.version=name;
        versionEntity.appId=mContext.getPackageName();
        // The query carries the package name and the current version name.
        OkGo.<VersionBean>get("http://api.sample-host.example/updateapi/?app_id="+mContext.getPackageName()+"&version="+name).execute(new CustomCallBackNoLoading<VersionBean>(){

            @Override
            public void onSuccess(Response<VersionBean> response) {
                super.onSuccess(response);
                VersionBean bean=response.body();
                if (bean.getCode()==200) {

                    chooseGoTo(bean);
                }else{

                    // For a non-200 code, the server message is shown as a toast and routing goes
                    // on with the same bean. Its data, if present, still decides whether the
                    // update dialog appears.
                    Toast.makeText(mContext,      bean.getMsg(),Toast.LENGTH_SHORT).show();
                    chooseGoTo(bean);
                }
            }

            @Override
            public void onError(Response<VersionBean> response) {
                super.onError(response);
                Toast.makeText(mContext, getStr(R.string.network_error_try_again), Toast.LENGTH_LONG).show();
                // An empty VersionBean has no data, so chooseGoTo falls back to a fresh
                // UpdateEntity.
                chooseGoTo(new VersionBean());
            }
        });
    }

    /**
     * This method either shows the update dialog or schedules navigation. Cancelling the dialog
     * clears hasUpdate and calls this method again, so the second pass takes the navigation
     * branch.
     */
    private void chooseGoTo(final VersionBean bean) {
        View remindView = LayoutInflater.from(mContext).inflate(R.layout.remind_dialog, null);
        TextView updataRemind = remindView.findViewById(R.id.updata_remind);
        final RemideDialog setdialog = new RemideDialog(mContext, remindView);
        setdialog.setConfirm(getStr(R.string.confirm));
        // A null data object is replaced with a default entity so that the hasUpdate check below
        // never reads from null.
        final UpdateEntity entity =bean.getData() != null ? bean.getData() : new UpdateEntity();

        if (entity.hasUpdate){
            if (entity.forceUpdate == false){
                // This is called only when the update is not forced.
                setdialog.cancleShow();
            }
            description=bean.getData().description;

            // Both null and empty descriptions leave the dialog hint unchanged.
            if (description!=null&&!"".equals(description)) {
                setdialog.setHint(description);
            }
            updataRemind.setText(getStr(R.string.check_new_version) + entity.newVersion);
            setdialog.setOnConfirmListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item, int position) {
                    setdialog.dismiss();
                    // Confirm opens a web page in an external viewer instead of starting
                    // download().
                    Uri uri = Uri.parse ("http://game.sample-host.example/index.php") ;
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri) ;
                    startActivity(intent);
                }
            });
            setdialog.setOnCancelListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item, int position) {
                    entity.hasUpdate = false;
                    chooseGoTo(bean);
                }
            });
            setdialog.show();
        }else {
            if (isUserLogin == true) {
                /**
                 * 时间差计算：将时间转换为毫秒作单位，方便比较
                 */
                if (currentTime - lastLoginTime > 30L * 24 * 60 * 60 * 1000) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            skipToOtherAcitivity(LoginActy.class);
                            finish();
                        }
                    }, TIME_DELAYED);
                    //超过三十天就不用检验Token
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Within 30 days of the last login, the home screen opens after the
                            // same delay.
                            checkToken(lastLoginTime, currentTime);
                        }
                    }, TIME_DELAYED);
                }
            } else {
                // If the saved flag says the user never logged in, the login screen opens after
                // the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skipToOtherAcitivity(LoginActy.class);
                        finish();
                    }
                }, TIME_DELAYED);
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on every stop means leaving this screen, for example by opening the update
        // page, ends the activity instead of keeping it in the background.
        finish();
    }

    /**
     * 255 is matched in onRequestPermissionsResult, and 4090 is matched in onActivityResult.
     */
    private final int INSTALL_PACKAGES_REQUESTCODE = 255;
    private final int GET_UNKNOWN_APP_SOURCES = 4090;

    @TargetApi(Build.VERSION_CODES.M)
    private void checkIsAndroidO() {
        // Runs download() again after the unknown-sources settings screen returns. Its FINISH
        // branch then checks the install permission again for a file already on disk.
        download(globalUrl);
    }

    @Override

    @RequiresApi(api = Build.VERSION_CODES.O)

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case INSTALL_PACKAGES_REQUESTCODE:

                // If the grant succeeds, the installer opens for mFile, which DesListener.onFinish
                // set. If it is refused, the user is sent to the system settings screen, whose
                // result returns as GET_UNKNOWN_APP_SOURCES.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    AppUtils.installApk(mContext, mFile);

                } else {

                    startInstallPermissionSettingActivity();

                }

                break;

            default:

                break;

        }

    }

    public void download(String apkurl) {
        Date d = new Date();
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // The task key is the URL plus today's date in medium format. The same URL downloaded on
        // two different days therefore gets two separate tasks, while repeated calls on one day
        // reuse the same task.
        String today = df.format(d);
        //下载逻辑代码
        numberFormat = NumberFormat.getPercentInstance();
        // A percent format with two decimals shows a fraction of 0.4567 as 45.67%, though the
        // exact symbol and separator depend on the locale.
        numberFormat.setMinimumFractionDigits(2);
        if (OkDownload.getInstance().hasTask(apkurl + today)) {
            task = OkDownload.getInstance().getTask(apkurl + today)
                    .register(new DesListener("DesListener"))
                    .register(new LogDownloadListener());
            // The action taken depends on the task's stored status. An unfinished task resumes, a
            // finished task installs its file if the file still exists, and a task that is already
            // loading is left alone.
            switch (task.progress.status) {
                case Progress.PAUSE:
                case Progress.NONE:
                case Progress.ERROR:
                    progressLL.setVisibility(View.VISIBLE);
                    File filetemp = new File(task.progress.filePath);
                    // start() continues from the partial file. When that file has been deleted,
                    // restart() downloads from zero.
                    if (filetemp.exists()) {
                        task.start();
                    } else {
                        task.restart();
                    }
                    break;
                case Progress.FINISH:
                    File file = new File(task.progress.filePath);
                    if (file.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From Android O on, installing requires the unknown-sources
                            // permission. Without it, the request result arrives in
                            // onRequestPermissionsResult.
                            if (getPackageManager().canRequestPackageInstalls()) {
                                AppUtils.installApk(mContext, file);
                            }else{
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                            }



                        }else{
                            AppUtils.installApk(mContext, file);
                        }
                    } else {
                        progressLL.setVisibility(View.VISIBLE);
                        task.restart();

                    }

                    break;
                case Progress.LOADING:

                    break;

            }

        }

        // task stays null only when no task existed under today's key. In that case a new request
        // is built, saved so that onStart can restore it later, and started with both listeners
        // attached.
        if (task==null){
            progressLL.setVisibility(View.VISIBLE);
            GetRequest<File> request = OkGo.<File>get(apkurl)
                    .headers("headers", "headers")
                    .params("params", "czy");
            OkDownload.request(apkurl + today, request)
                    .save()
                    .register(new LogDownloadListener())
                    .register(new DesListener("DesListener"))
                    .start();
        }

    }

    /**
     * 用自定义的监听器
     */
    private class DesListener extends DownloadListener {

        /**
         * The tag is the name onDestroy passes to unRegister to detach this listener.
         */
        DesListener(String tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            refreshUi(progress);
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // The file is kept in mFile so that onRequestPermissionsResult can install it after
            // the user grants the install permission.
            mFile = file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    AppUtils.installApk(mContext, file);
                } else {

                    ActivityCompat.requestPermissions(AppStartActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);

                }
            } else {
                AppUtils.installApk(mContext, file);
            }
        }

        @Override
        public void onRemove(Progress progress) {

        }

        @Override
        public void onError(Progress progress) {
            // On error, only the stack trace is printed, and the progress UI is left at its last
            // value.
            Throwable throwable = progress.exception;
            if (throwable != null) throwable.printStackTrace();
        }

    }

    private void refreshUi(Progress progress) {
        String fromData = Formatter.formatFileSize(this, progress.currentSize);
        String toData = Formatter.formatFileSize(this, progress.totalSize);
        String data = fromData + "/" + toData;
        String speed = Formatter.formatFileSize(this, progress.speed);
        String speeds = String.format("%s/s", speed);
        // progress.fraction runs from 0 to 1, and numberFormat must already be set up by
        // download() before this line runs.
        progressJd.setText(getStr(R.string.download_progress)+numberFormat.format(progress.fraction)+"   "+speeds);
        // A maximum of 10000 gives the bar hundredths of a percent, matching the text. For
        // example, a fraction of 0.4567 becomes progress 4567.
        pbProgress.setMax(10000);
        pbProgress.setProgress((int) (progress.fraction * 10000));
        switch (progress.status) {
            case Progress.PAUSE:
                break;
            case Progress.NONE:
                break;
            case Progress.ERROR:
                break;
            case Progress.LOADING:
                break;
            case Progress.FINISH:
                break;
        }
    }



@RequiresApi(api = Build.VERSION_CODES.O)

    private void startInstallPermissionSettingActivity() {

        //注意这个是8.0新API
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);

        // The result comes back to onActivityResult under GET_UNKNOWN_APP_SOURCES, whatever the
        // user chose in settings.
        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case GET_UNKNOWN_APP_SOURCES:

                // This runs whenever the settings screen closes, and download() checks
                // canRequestPackageInstalls again for a finished file.
                checkIsAndroidO();

                break;

            default:

                break;

        }

    }

}
