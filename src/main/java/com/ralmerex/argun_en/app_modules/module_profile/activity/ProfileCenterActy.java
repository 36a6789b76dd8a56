/*
 * Hosts the profile center, where two tabs switch a ProfileFragment and a DeviceFragment in one
 * container. A battery indicator follows battery broadcasts, and a logout button clears the saved
 * login state and returns to LoginActy. Tab changes in this class go through setTabSelected, which
 * creates each fragment once and then hides and shows them; currentIndex is kept across
 * instance-state save and restore. Changing the avatar starts from ProfileFragment's callback and
 * passes through a camera-and-storage permission check, the image selector with cropping, and an
 * upload whose returned address is broadcast. Logout waits two seconds before the main-thread
 * handler clears preferences and leaves.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.module_profile.fragment.DeviceFragment;
import com.ralmerex.argun_en.app_modules.module_profile.fragment.ProfileFragment;
import com.ralmerex.argun_en.app_modules.module_profile.item.UploadImageItem;
import com.ralmerex.argun_en.app_utils.GlideSelectorImageLoader;
import com.ralmerex.argun_en.app_utils.net_request.DataCallback;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.utils.FileSizeUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 个人中心界面
 */

public class ProfileCenterActy extends AppBaseActivity {

    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private static final int CHOOSE_IMAGE = 0x01;//选择头像
    @BindView(R.id.apc_tv_back)
    TextView backTV;
    @BindView(R.id.apc_rl_titlebar)
    RelativeLayout titlebarRL;
    @BindView(R.id.apc_ll_rootview)
    public LinearLayout rootView;
    @BindView(R.id.apc_rl_battery)
    RelativeLayout batteryRL;
    @BindView(R.id.apc_iv_battery)
    ImageView batteryIV;
    @BindView(R.id.apc_pb_battery)
    ProgressBar batteryPB;
    @BindView(R.id.apc_ll_wifi)
    LinearLayout wifiLL;
    @BindView(R.id.apc_tv_diamond)
    TextView diamondTV;
    @BindView(R.id.apc_tv_gold_coin)
    TextView goldCoinTV;
    @BindView(R.id.apc_ll_content)
    LinearLayout contentLL;
    @BindView(R.id.apc_tv_profile)
    TextView profileTV;
    @BindView(R.id.apc_tv_device)
    TextView deviceTV;
    @BindView(R.id.apc_tv_logout)
    TextView logoutTV;

    /**
     * 1 is the profile tab and 2 the device tab; the starting value of 1 makes onCreate open the
     * profile tab.
     */
    private int currentIndex = 1;
    private FragmentManager mFragmentManager;
    private ProfileFragment profileFragment;
    private DeviceFragment devicesFragment;
    private LoadingDialog loadingDialog;

    /**
     * The message sent by the delayed runnable in startLogout.
     */
    private static final int CODE_LOGOUT_SUCCESS = 0x101;

    /**
     * Created as a field while the activity is built on the main thread, so it runs messages on
     * the main looper and can touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_LOGOUT_SUCCESS://退出登录成功//把本地保存的登录状态置为false
                    // commit writes synchronously, so the cleared flag and a loginTime of 0 are
                    // stored before the logout broadcast goes out and LoginActy opens.
                    dataSPF.edit()
                            .putBoolean("isUserLogin", false)
                            .putLong("loginTime", 0)
                            .commit();
                    loadingDialog.dismiss();
                    BroadcastSender.sendBoradcast("action_user_logout", "0");//发送退出登录广播
                    skipToOtherAcitivity(LoginActy.class);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_profile_center;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // Built once here; startLogout and the avatar upload both use it, so it has to exist
        // before either runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before setTabSelected, which sets text colors and backgrounds on
        // the tab views.
        ButterKnife.bind(this);
        setTabSelected(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    @OnClick({R.id.apc_tv_back, R.id.apc_tv_profile, R.id.apc_tv_device, R.id.apc_tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apc_tv_back:
                finish();
                break;
            case R.id.apc_tv_profile://个人信息
                setTabSelected(1);
                break;
            case R.id.apc_tv_device://绑定设备
                setTabSelected(2);
                break;
            case R.id.apc_tv_logout://退出登录
                startLogout();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        showLog(TAG + "执行onSaveInstanceState()方法");
        // The saved index is read back in onRestoreInstanceState to reselect the same tab.
        outState.putInt("currentIndex", currentIndex);
    }

    /**
     * 屏蔽系统返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // setTabSelected runs before super; a bundle without the key gives getInt's default of 0,
        // which matches no tab.
        if (savedInstanceState != null) {
            showLog(TAG + "执行onRestoreInstanceState()方法");
            int savedIndex = savedInstanceState.getInt("currentIndex");
            setTabSelected(savedIndex);//设置selected
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 接收返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when an intent comes back, and super is also called only in
        // that case.
        if (data != null) {
            if (requestCode == CHOOSE_IMAGE) {//选择图片
                if (resultCode == RESULT_OK) {
                    ArrayList<String> imagePathLS = data.getStringArrayListExtra("result");
                    // The selector is set to a single image, so the first path is the chosen one.
                    String userHeadPath = imagePathLS.get(0);
                    showLog("选择图片的地址-->" + userHeadPath + "\n获取的文件大小-->" + FileSizeUtils.getAutoFileOrFilesSize(userHeadPath));
                    uploadUserHead(token, userHeadPath, loadingDialog);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one chooseHeadImage passes to requestPermissions.
        if (requestCode == 1) {
            // Both results must be granted, in the order CAMERA then READ_EXTERNAL_STORAGE as
            // requested; an empty array from a cancelled request falls through to the explanation
            // dialog.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                chooseHeadImage();
            } else {//如果用户拒绝授权，弹出一个dialog，提示用户到系统设置界面到打开授权
                AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.setTitle(getStr(R.string.premission_request_fail));
                dialog.setMessage(getStr(R.string.premission_request_fail_re1));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getStr(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showToast(getStr(R.string.premission_request_fail_re2));
                        //跳转到系统应用管理
                        Intent intent = new Intent();
                        // Opens the system app management list, where the user can grant the
                        // permissions by hand.
                        intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getStr(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void onGlaobalReceive(Intent intent) {
        super.onGlaobalReceive(intent);
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {//接收电池变化广播，获取当前手机电量
            // Missing extras default to 0, which shows an empty bar and the low-battery icon.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            showLog("电池信息-->" + level + "\nscale:" + scale);
            // Progress is set from the raw level; scale is only logged.
            batteryPB.setProgress(level);
            // Example: a level of 21 shows the enough icon and style, while a level of 20 shows
            // the low ones.
            if (level > 20) {//电量大于20%
                batteryIV.setImageResource(R.drawable.ic_home_battery_enough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_enough_style));
            } else {//电量小于等于20%
                batteryIV.setImageResource(R.drawable.ic_home_battery_unenough);
                batteryPB.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_battery_unenough_style));
            }
        }
    }

    /**
     * 设置选择
     *
     * @param index
     */
    private void setTabSelected(int index) {
        // Stored first, so onSaveInstanceState records the latest choice even for an index that
        // has no tab.
        currentIndex = index;//设置当前选择的tab下标
        resetTabBgColor();//重置tab背景颜色
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();//获取事务
        hideAllFragment(mFragmentTransaction);
        // For an index other than 1 or 2 no case runs: the colors are reset, but this transaction
        // is never committed, so its hides do not take effect.
        switch (index) {
            case 1://个人信息
                profileTV.setTextColor(Color.parseColor("#B5E9FA"));
                profileTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_selected);
                // Each fragment is created and added once; later selections only hide and show it,
                // so it keeps its state.
                if (profileFragment == null) {//如果这个fragment没有被创建
                    profileFragment = new ProfileFragment();
                    // The avatar callback is wired here, so an avatar change from the profile
                    // fragment goes through chooseHeadImage on this activity.
                    profileFragment.setUpdateHeadListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Object o, int position) {
                            showLog("准备更新头像--》");
                            chooseHeadImage();
                        }
                    });
                    mFragmentTransaction.add(R.id.apc_ll_content, profileFragment);//则在事务中添加该fragment
                }
                mFragmentTransaction.show(profileFragment);
                // commitAllowingStateLoss does not throw when called after onSaveInstanceState,
                // but the change may be lost if the activity is recreated.
                mFragmentTransaction.commitAllowingStateLoss();//提交事务
                break;
            case 2://绑定设备
                deviceTV.setTextColor(Color.parseColor("#B5E9FA"));
                deviceTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_selected);
                if (devicesFragment == null) {//如果这个fragment没有被创建
                    devicesFragment = new DeviceFragment();
                    mFragmentTransaction.add(R.id.apc_ll_content, devicesFragment);//则在事务中添加该fragment
                }
                mFragmentTransaction.show(devicesFragment);
                mFragmentTransaction.commitAllowingStateLoss();//提交事务
                break;
        }
    }

    /**
     * 重置tab背景颜色
     */
    private void resetTabBgColor() {
        profileTV.setTextColor(Color.parseColor("#0E49D3"));//默认颜色
        profileTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_unselected);
        deviceTV.setTextColor(Color.parseColor("#0E49D3"));//默认颜色
        deviceTV.setBackgroundResource(R.mipmap.ic_setting_function_bg_unselected);
    }

    /**
     * 隐藏所有fragment
     *
     * @param mFragmentTransaction
     */
    private void hideAllFragment(FragmentTransaction mFragmentTransaction) {
        // Only fragments already created are hidden; a null one has never been added to the
        // container.
        if (profileFragment != null) {
            mFragmentTransaction.hide(profileFragment);
        }
        if (devicesFragment != null) {
            mFragmentTransaction.hide(devicesFragment);
        }
    }

    /**
     * 退出登录
     */
    private void startLogout() {
        // The dialog stays up for the 2000 ms delay; the runnable then hands off to mHandler,
        // which dismisses it and does the logout work.
        loadingDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CODE_LOGOUT_SUCCESS);
            }
        }, 2000);
    }

    /**
     * 选择头像
     */
    private void chooseHeadImage() {
        showLog("选择图片开始-->");
        // If either permission is missing, both are requested; the answer arrives in
        // onRequestPermissionsResult with request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//调用相机或读存储的权限没有被授予
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            // Single selection with cropping and a camera entry; the chosen path comes back in the
            // "result" extra under CHOOSE_IMAGE.
            ImgSelConfig config = new ImgSelConfig.Builder(new GlideSelectorImageLoader())
                    // 是否多选
                    .multiSelect(false)
                    // 确定按钮背景色
                    .btnBgColor(Color.parseColor("#00FFFFFF"))
                    // 确定按钮文字颜色
                    .btnTextColor(0)
                    // 状态栏颜色
                    .statusBarColor(Color.parseColor("#2880E3"))
                    // 标题
                    .title(getStr(R.string.choose_picture))
                    // 标题背景颜色
                    .titleBgColor(Color.parseColor("#2880E3"))
                    // 标题颜色
                    .titleColor(0XFFFFFFFF)
                    // 设置切割的宽高
                    .cropSize(1, 1, 200, 200)
                    // 是否需要裁剪
                    .needCrop(true)
                    // 第一个是否显示相机
                    .needCamera(true)
                    // 最大选择图片数量
                    .maxNum(1)
                    .build();
            // 跳转到图片选择器
            ImgSelActivity.startActivity(this, config, CHOOSE_IMAGE);
        }
    }

    /**
     * 上传用户头像
     *
     * @param token
     * @param userHeadPath
     * @param loadingDialog
     */
    private void uploadUserHead(String token, String userHeadPath, LoadingDialog loadingDialog) {
        // The headers carry the token and the language string as locale, and the image parameter
        // is the local file path that uploadFile sends.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        headerMap.put("locale", getStr(R.string.language));
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("image", userHeadPath);
        httpUtils.uploadFile("https://api.app.example/api//image/image", headerMap, requestParamsMap, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                UploadImageItem uploadItem = (UploadImageItem) result;
                // On code 200 the result field is broadcast as the new avatar address; otherwise
                // the message and the result are shown together in a toast.
                if (uploadItem.getCode() == 200) {//上传成功
                    BroadcastSender.sendBoradcast("action_update_user_head", uploadItem.getResult());//发送广播返回新头像地址
                } else {//上传失败
                    showToast(uploadItem.getMsg() + uploadItem.getResult());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFinish() {

            }
        }, UploadImageItem.class, loadingDialog);
    }
}
