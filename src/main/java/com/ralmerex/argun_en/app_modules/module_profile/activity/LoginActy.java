/*
 * Signs a user in: a login tap checks the phone and password fields, posts them with the device id
 * to the login endpoint, and on a reply code of 200 keeps the returned user record and then checks
 * Bluetooth before opening the home screen. At start, the phone and password saved in shared
 * preferences prefill the form, and the register screen can refill it when it returns. The login
 * view is disabled while a request is running and re-enabled on every path that stays on this
 * screen. Only the path with Bluetooth switched on saves the credentials, passes the user record
 * to HomeActivity as JSON and finishes.
 */
package com.ralmerex.argun_en.app_modules.module_profile.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmerex.argun_en.R;
import com.ralmerex.argun_en.app_base.AppBaseActivity;
import com.ralmerex.argun_en.app_listener.OnItemSelectedListener;
import com.ralmerex.argun_en.app_modules.HomeActivity;
import com.ralmerex.argun_en.app_modules.module_profile.item.LoginItem;
import com.ralmerex.argun_en.app_utils.CustomCallBackNoLoading;
import com.ralmerex.argun_en.app_widget.RemideDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lanrotra.zmllibrary.utils.AppUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 登录
 */

public class LoginActy extends AppBaseActivity {

    /**
     * Request code used to open RegisterActy; onActivityResult matches it to read back the phone
     * and password that the register screen returns.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    @BindView(R.id.al_et_phone)
    EditText phoneET;
    @BindView(R.id.al_et_pass)
    EditText passET;
    @BindView(R.id.al_tv_login)
    TextView loginTV;
    @BindView(R.id.al_tv_register)
    TextView registerTV;
    private String mPhone = "";
    private String mPass = "";
    private LoadingDialog loadingDialog;
    private boolean isUserLogin = false;
    /**
     * Set from the login reply in startLogin and read by checkBluetooth, which serializes it for
     * HomeActivity; it stays null until a reply with code 200 arrives.
     */
    LoginItem.ResultBean userInfo;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private RemideDialog bluetoothHintDialog;
    private Handler mainHandler;
    private Runnable mainRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initialLayoutId() {
        return R.layout.acty_login;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        isUserLogin = dataSPF.getBoolean("isUserLogin", false);
        mPhone = dataSPF.getString("phone", "");
        mPass = dataSPF.getString("pass", "");
        // The saved password is restored only when a phone is also saved, so an empty saved phone
        // leaves both fields as the layout defines them.
        if (!TextUtils.isEmpty(mPhone)) {
            phoneET.setText(mPhone);
            passET.setText(mPass);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // A true "timeout" extra on the starting intent shows a reminder dialog asking the user to
        // reconnect Bluetooth; its confirm button only dismisses the dialog.
        boolean timeout = getIntent().getBooleanExtra("timeout", false);
        if (timeout) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.remind_dialog, null);
            TextView updateRemind = rootView.findViewById(R.id.updata_remind);
            updateRemind.setText(getStr(R.string.remind));
            final RemideDialog remideDialog = new RemideDialog(this, rootView);
            remideDialog.setConfirm(getStr(R.string.reconnect_bluetooth));
            remideDialog.setHint(getStr(R.string.reconnect_bluetooth_remind));
            remideDialog.setOnConfirmListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object o, int position) {
                    remideDialog.dismiss();
                }
            });
            remideDialog.show();
        }
    }

    @Override
    protected void addListener() {
        super.addListener();
    }

    @Override
    protected void initLoadingDialog() {
        super.initLoadingDialog();
        initLoading();
    }

    private void initLoading() {
        // The dialog is built only once; later calls keep the existing instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginActy.this);
            loadingDialog.setLoadingHint("loading...");
            loadingDialog.setLoadingDataWhenCancel(false);
        }
    }

    @Override
    protected void onGlaobalReceive(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any returned intent with the register request code
        // overwrites both fields with whatever extras it carries.
        if (data != null) {
            if (requestCode == REQUEST_CODE_REGISTER) {//如果是注册界面关闭的话
                String phone = data.getStringExtra("phone");
                String pass = data.getStringExtra("pass");
                phoneET.setText(phone);
                passET.setText(pass);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听点击事件
     *
     * @param view
     */
    @OnClick({R.id.al_tv_login, R.id.al_tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.al_tv_login://登录
                // The fields are read at tap time, so any edits made up to the tap are what gets
                // sent.
                String phone = phoneET.getText().toString();
                String pass = passET.getText().toString();
                startLogin(phone, pass, view);
                break;
            case R.id.al_tv_register://注册
                skipToOtherAcitivity(RegisterActy.class, REQUEST_CODE_REGISTER);
                break;
        }
    }

    /**
     * 开始登录
     */
    private void startLogin(String phone, String pass, final View view) {
        // The phone is checked first, so when both fields are empty only the phone hint is shown.
        if (TextUtils.isEmpty(phone)) {
            showToast(getResources().getString(R.string.profile_login_phone_hint));
        } else if (TextUtils.isEmpty(pass)) {
            showToast(getResources().getString(R.string.profile_login_pass_hint));
        } else {
            // Disabling the view stops repeated taps from sending parallel login requests until a
            // reply or an error re-enables it.
            view.setEnabled(false);
            view.setClickable(false);
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("deviceToken", AppUtils.getDeviceId());
            Map<String, String> requestParamsMap = new HashMap<>();
            requestParamsMap.put("os", "android");
            // The username is the literal "86" followed by the phone formatted through the
            // profile_cn_phone_format string pattern.
            requestParamsMap.put("username", "86" + MessageFormat.format(getStr(R.string.profile_cn_phone_format), phone));
            requestParamsMap.put("password", pass);
            OkGo.<LoginItem>post("https://api.app.example/api//user/login")
                    .headers("deviceToken", AppUtils.getDeviceId())
                    .params(requestParamsMap)
                    .execute(new CustomCallBackNoLoading<LoginItem>() {
                        @Override
                        public void onSuccess(Response<LoginItem> response) {
                            super.onSuccess(response);
                            LoginItem loginItem = response.body();
                            // Only code 200 counts as success; any other code re-enables the view
                            // and shows the server's message.
                            if (loginItem.getCode() == 200) {
                                userInfo = loginItem.getResult();
                                checkBluetooth(view);
                            } else {
                                view.setEnabled(true);
                                view.setClickable(true);
                                showToast(loginItem.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<LoginItem> response) {
                            // A failed request re-enables the view and shows the no-connection
                            // message instead of the server's text.
                            super.onError(response);
                            view.setEnabled(true);
                            view.setClickable(true);
                            showToast(getStr(R.string.network_no_connect));
                        }
                    });
        }
    }

    private void checkBluetooth(View view) {//检查蓝牙可不可以
        // The manager and adapter are fetched on the first check and reused on later login taps.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {//获取不到蓝牙适配器的情况下，证明设备不支持蓝牙，首页不能用
            view.setEnabled(true);
            view.setClickable(true);
            showLog("该设备不支持蓝牙==》");
            showToast(getStr(R.string.bluetooth_device_unsupport_bt));
        } else {//能获取到蓝牙适配器的情况
            if (!bluetoothAdapter.isEnabled()) {//如果蓝牙开关没开的话
                view.setEnabled(true);
                view.setClickable(true);
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.remind_dialog, null);
                TextView updateRemind = rootView.findViewById(R.id.updata_remind);
                updateRemind.setText(getStr(R.string.remind));
                // Nothing resumes the login after the user turns Bluetooth on in settings, so they
                // must tap login again, which sends the whole request again.
                bluetoothHintDialog = new RemideDialog(mContext, rootView);
                bluetoothHintDialog.setConfirm(getStr(R.string.setting));
                bluetoothHintDialog.cancleShow();//设置可以取消的
                bluetoothHintDialog.setOnCancelListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object o, int position) {

                    }
                });
                bluetoothHintDialog.setOnConfirmListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object o, int position) {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);//跳到蓝牙界面
                        startActivity(intent);
                        bluetoothHintDialog.dismiss();
                    }
                });
                bluetoothHintDialog.setHint(getString(R.string.bluetooth_device_bt_closed));
                bluetoothHintDialog.show();
            }else{//如果能获取到蓝牙适配器且蓝牙开关开启
                // commit writes synchronously, so the phone, the password and the login time are
                // stored before HomeActivity starts; the values come from the fields as they are
                // now.
                dataSPF.edit()
                        .putString("phone", phoneET.getText().toString())
                        .putString("pass", passET.getText().toString())
                        .putLong("loginTime", System.currentTimeMillis())
                        .commit();
                Gson gson = new Gson();
                // The user record is serialized to JSON and sent with isLogin "1", so HomeActivity
                // receives the signed-in user inside the intent.
                String loginData = gson.toJson(userInfo);
                Map<String, String> map = new HashMap<>();
                map.put("isLogin", "1");
                map.put("loginData", loginData);
                skipToOtherAcitivity(HomeActivity.class, map);
                // Finishing removes the login screen from the back stack, so pressing back from
                // home does not return here.
                finish();
            }
        }
    }
}
